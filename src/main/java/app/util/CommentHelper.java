/*
 * Shows the review dialog at most once, and only after the finished flag has been set in
 * PrefsStore.
 */
package app.util;

import app.dialog.ReviewDialog;
import app.task.PrefsStore;

public class CommentHelper {

    public static void promptCommentIfFinished() {
        boolean hadComment = PrefsStore.getInstance().getBoolean("Had_Comment", false);
        boolean finished = PrefsStore.getInstance().getBoolean("HAD_FINSH", false);
        if (hadComment) {
            return;
        }
        if (finished) {
            // The flag is stored before the dialog opens, so the prompt never comes back, however
            // the dialog is closed.
            PrefsStore.getInstance().putBoolean("Had_Comment", true);
            ReviewDialog.showReviewDialog();
        }
    }
}
