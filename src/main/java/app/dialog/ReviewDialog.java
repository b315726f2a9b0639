/*
 * Asks for a rating of one to five stars and routes by the tap: four or five stars open the rating
 * page, while fewer stars open the feedback dialog. Each star tap fills that many stars, hides the
 * submit view and closes this dialog, so a single tap ends the interaction. onCreate sets up a
 * transparent full-screen window, and initViews binds the close button and the five stars.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.analytics.Analytics;
import app.util.ClickThrottle;
import app.util.UiHelper;

public class ReviewDialog extends BaseDialog {
    public ImageView star1View;
    public ImageView star2View;
    public ImageView star3View;
    public ImageView star4View;
    public ImageView star5View;
    public TextView submitView;

    /**
     * Does nothing unless a current activity exists and is not finishing.
     */
    public static void showReviewDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new ReviewDialog(BaseApp.getActivity()).show();
        }
    }

    public Context context;

    public ReviewDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets all five stars to the unfilled image so that showStars can fill from a clean state.
     */
    public final void resetStars() {
        star1View.setImageResource(R.mipmap.zx1133189572);
        star2View.setImageResource(R.mipmap.zx1133189572);
        star3View.setImageResource(R.mipmap.zx1133189572);
        star4View.setImageResource(R.mipmap.zx1133189572);
        star5View.setImageResource(R.mipmap.zx1133189572);
    }

    /**
     * Fills stars 1 through ordinal and leaves the rest unfilled. For ordinal 3, stars 1 to 3 are
     * filled and stars 4 and 5 are reset. Zero or less leaves all five unfilled, and any value
     * above 5 fills all five.
     */
    public final void showStars(int ordinal) {
        resetStars();
        if (ordinal >= 1) {
            star1View.setImageResource(R.mipmap.zx0559179501);
        }
        if (ordinal >= 2) {
            star2View.setImageResource(R.mipmap.zx0559179501);
        }
        if (ordinal >= 3) {
            star3View.setImageResource(R.mipmap.zx0559179501);
        }
        if (ordinal >= 4) {
            star4View.setImageResource(R.mipmap.zx0559179501);
        }
        if (ordinal >= 5) {
            star5View.setImageResource(R.mipmap.zx0559179501);
        }
    }

    /**
     * The argument is not used. The submit view becomes INVISIBLE, so it keeps its space in the
     * layout.
     */
    public final void hideSubmitButton(final int ordinal) {
        submitView.setVisibility(View.INVISIBLE);
    }

    /**
     * The stars are drawn before the branch, so the chosen rating stays visible during the 100 ms
     * wait on the high-rating path. The Handler is bound to the calling thread's looper, which for
     * a click handler is the UI thread. Ratings of 1 to 3 close the dialog at once.
     */
    public final void submitRating(int star) {
        showStars(star);
        hideSubmitButton(star);
        if (star >= 4) {
            // open rating after short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Analytics.openRating(BaseApp.getActivity());
                    dismiss();
                }
            }, 100);
        } else {
            // close review dialog
            dismiss();
            // open feedback dialog
            FeedbackDialog.showFeedback();
        }
    }

    public final void initViews() {
        // The close button has no click throttle and dismisses only while the dialog is still
        // showing.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });

        star1View = findViewById(R.id.review_star_one);
        // Every star handler drops rapid taps, submits its own fixed rating and then plays the
        // click sound.
        star1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                submitRating(1);
                UiHelper.playClickSound();
            }
        });

        star2View = findViewById(R.id.review_star_two);
        star2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                submitRating(2);
                UiHelper.playClickSound();
            }
        });

        star3View = findViewById(R.id.review_star_three);
        star3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                submitRating(3);
                UiHelper.playClickSound();
            }
        });

        star4View = findViewById(R.id.review_star_four);
        star4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                submitRating(4);
                UiHelper.playClickSound();
            }
        });
        star5View = findViewById(R.id.review_star_five);
        star5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) {
                    return;
                }

                submitRating(5);
                UiHelper.playClickSound();
            }
        });
        // submitView is found last. It is only needed once a star is tapped, which can only happen
        // after initViews returns.
        submitView = this.findViewById(R.id.tv_submit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx1139922025);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.logEvent("review_dialog");
        initViews();
    }
}
