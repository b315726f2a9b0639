/*
 * Wraps a ProgressDialog: show creates an indeterminate, non-cancelable dialog with the given text
 * and no title, and dismiss closes the one last shown.
 */
package dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    public ProgressDialog dialog;

    public void show(Activity activity, String text) {
        dialog = ProgressDialog.show(activity, null, text, true, false);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
