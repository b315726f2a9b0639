/*
 * Base for the app's full-screen dialogs: it applies the shared dialog theme and the enter/exit
 * animation, and keeps the navigation bar hidden while the dialog is up. Dialog.show() runs
 * onCreate before the window is added, so this setup is in place before the dialog appears.
 * Subclasses must call super.onCreate to get it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.app.newziyou.R;

/**
 * 自定义dialog的父类
 */
public class BaseDialog extends Dialog {

    public void applyAnimation(Window dialogWindow) {
        dialogWindow.setWindowAnimations(R.style.anim_dialog_in_out);  //添加动画
    }

    /**
     * Returns quietly when there is no window yet. The window is made non-focusable before it
     * appears, and focus is restored in the show listener. This replaces any show listener set
     * earlier, and a later setOnShowListener call would drop the restore step.
     */
    public static void applyImmersive(Dialog dlg) {
        Window w = dlg.getWindow();
        if (w == null || w.getDecorView() == null) return;

        // 显示前设为不可获取焦点
        w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // 初始隐藏
        hideNavigation(dlg);

        // 显示后恢复可获取焦点
        dlg.setOnShowListener(dialog -> clearNotFocusableFlag(w, dialog));

        // 系统 UI 改变监听
        w.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiChanged(dlg, visibility));
    }

    public static void hideNavigation(Dialog dlg) {
        View decor = dlg.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR-ing keeps whatever system UI flags the decor view already had.
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(flags);
    }

    public static void clearNotFocusableFlag(Window w, DialogInterface dialog) {
        w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void onSystemUiChanged(Dialog dlg, int visibility) {
        hideNavigation(dlg);
    }

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            applyAnimation(window);
        }
        applyImmersive(this);
    }
}
