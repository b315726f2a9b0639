/*
 * Full-screen dialog that shows one material cover with a numbered message and two buttons that
 * only close it. The constructor looks up the cover's position in MaterialManager. bindViews then
 * formats that position into the content text and draws the cover into a CoverCardView. No result
 * is passed back to the caller.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.material.MaterialManager;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.dorratro.view.CoverCardView;
import com.sabe.tada.bean.MaterialEntity;

public class CoverDialog extends BaseDialog {

    public MaterialEntity cover;
    /**
     * Position of cover as returned by MaterialManager; the constructor always overwrites the 0
     * initializer, and the value appears in the message text.
     */
    public int count = 0;

    public CoverDialog(@NonNull Context context, MaterialEntity cover) {
        super(context);
        this.cover = cover;
        // Looked up when the dialog is built rather than in onCreate, so the number reflects the
        // material list at construction time.
        this.count = MaterialManager.getInstance().getMaterialPosition(cover);
    }

    public static void showCover(Context context, MaterialEntity cover) {
        CoverDialog dialog = new CoverDialog(context, cover);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx090510642);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置居中显示
        window.setGravity(Gravity.CENTER);
        // 隐藏状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bindViews();
    }


    public final void bindViews() {
        // The close icon and the sure button behave identically: they are throttled, play the
        // click sound and dismiss.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClick()) return;
                UiHelper.playClickSound();
                dismiss();
            }
        });
        TextView textView = findViewById(R.id.content_tv);
        // The position is passed as the format argument of the string resource, so a position of 5
        // fills the string's placeholder with 5.
        textView.setText(BaseApp.app().getString(R.string.number_string_27, count));

        CoverCardView imageView = findViewById(R.id.cover_iv);
        // With a null cover the card view keeps its layout default and only the text is shown.
        if (cover != null) {
            // The card is drawn 140 dp square, converted to pixels for the screen density, and
            // hideInfo(true) is applied after binding.
            imageView.bindFirstLevel(cover, DensityUtil.dp2px(140.0F), DensityUtil.dp2px(140.0F));
            imageView.hideInfo(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
