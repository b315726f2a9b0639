package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.platform.app.InstrumentationRegistry;

import art.games.color.princess.coloring.MainActivity;
import art.games.color.princess.coloring.StartActivity;

import com.app.newziyou.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Runs the app from its launcher activity to the main screen, as the tests' common start. */
public final class AppRun {
    private AppRun() {
    }

    /** Splash → start-up plug-ins → MainActivity showing the home page. Never destroy it (the app exits). */
    public static MainActivity start() {
        // frames wait for the clock instead of advancing it, so endless animations can't run the clock away
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the splash did not open the main screen");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /** Advances the main looper's clock in small steps, running what falls due. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Idles in steps, letting real time pass for background work and server replies, until done holds (10 s at most). */
    public static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Retrofit then calls back on the main thread as on Android (it does so only when java.vm.name is "Dalvik"). */
    public static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The app leaves the screen (another activity covers it) ... */
    public static void pause(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        idle(100);
    }

    /** ... and comes back, as Robolectric's ActivityController resumes an activity. */
    public static void resume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, true), ClassParameter.from(String.class, "back"));
        idle(500);
    }

    public static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }
}
