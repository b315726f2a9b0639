/*
 * Opens the home page's settings dialog, taps rate, privacy, terms and share, and checks what each
 * one starts. The PlayStore shadow replaces ReviewManagerFactory.create with a FakeReviewManager
 * that notes each activity a review card is launched on. instrumentedPackages lets Robolectric
 * shadow that package. Links and the share chooser are read back, in tap order, as the next
 * started intents.
 */
package art.games.color.princess.coloring.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import art.games.color.princess.coloring.MainActivity;

import com.app.newziyou.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRun;

/** The settings dialog of the home page: rate (Play in-app review), privacy policy, terms of service, share the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReviewPrivacyShareTest.PlayStore.class, instrumentedPackages = "com.google.android.play.core.review")
public class ReviewPrivacyShareTest {
    /**
     * Static because the shadow's create is static; the test reads it after the rate tap.
     */
    static final List<Activity> reviewCards = new ArrayList<>();

    /** The Play Store's review service, as Play Review's own FakeReviewManager, noting where the review card shows. */
    @Implements(ReviewManagerFactory.class)
    public static class PlayStore {
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    // The activity is noted first, then the fake's own review flow runs.
                    reviewCards.add(activity);
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    @Test
    public void settingsRateOpensReviewPrivacyAndTermsOpenPagesShareSendsText() throws Exception {
        MainActivity main = AppRun.start();
        // There is no earlier click, so this first tap needs no wait.
        main.findViewById(R.id.setting_iv).performClick();
        AppRun.idle(300);
        Dialog settings = ShadowDialog.getLatestDialog();

        tap(settings, R.id.view_evalution);
        // Exactly one card, shown on the main activity.
        assertEquals(List.of(main), reviewCards);

        tap(settings, R.id.tv_private);
        // getNextStartedActivity consumes the intent, so the terms tap below reads its own.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/privacy.html"));
        tap(settings, R.id.tv_user_argreement);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/terms.html"));

        tap(settings, R.id.view_share_icon);
        // The chooser is read from the application's shadow, where a start through the application
        // context is recorded, rather than from the activity's shadow.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.free_color_0), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sleeps past the 200 ms guard, then lets the click's work run for 300 ms of looper time.
     */
    static void tap(Dialog dialog, int id) throws InterruptedException {
        Thread.sleep(250); // ClickThrottle drops clicks closer than 200 ms
        dialog.findViewById(id).performClick();
        AppRun.idle(300);
    }
}
