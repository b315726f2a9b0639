package art.games.color.princess.coloring.pay;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.model.pay.net.PayRequestManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import callback.RequestCallback;
import testsupport.AppRun;

/** Shared steps of the purchase tests: a device of their own, the parental gate, the pay server's paid goods. */
final class PayFlow {
    static final String PKG = "art.games.color.princess.coloring.";

    private PayFlow() {
    }

    /**
     * A device of the test's own: a fresh device id, so the pay server's records of other runs (kept per device) don't
     * count here; and Retrofit calling back on the main thread as on Android (it only does when java.vm.name is Dalvik).
     */
    static void newDevice() {
        AppRun.retrofitOnMainThread();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
    }

    static void until(String what, BooleanSupplier done) {
        assertTrue("timed out waiting: " + what, AppRun.until(done));
    }

    /** A user's tap: slower than the app's rapid-click guard (200 ms of real time), then the UI runs. */
    static void tap(View v) {
        try {
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        AppRun.idle(300);
    }

    /** Taps buy on a purchase dialog and answers the parental gate that opens, rightly or not; returns the gate. */
    static Dialog buy(Dialog offer, boolean rightAnswer) {
        tap(offer.findViewById(R.id.pay_submit_ll));
        Dialog gate = ShadowDialog.getLatestDialog();
        String[] q = ((TextView) gate.findViewById(R.id.question_timu_tv)).getText().toString().split("\\+");
        int sum = Integer.parseInt(q[0].trim()) + Integer.parseInt(q[1].trim());
        String keys = rightAnswer ? String.valueOf(sum) : sum < 10 ? "0" : "00";
        RecyclerView pad = gate.findViewById(R.id.question_rv);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                View bg = pad.getChildAt(i).findViewById(R.id.question_item_bg);
                if (String.valueOf(key).equals(bg.getTag())) tap(bg);
            }
        }
        return gate;
    }

    /** The goods the pay server holds as paid for this device's user (api queryOrders, through the app's client). */
    static String paidOnServer() {
        AtomicReference<String> reply = new AtomicReference<>();
        PayRequestManager.getInstance().queryOrders(new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                reply.set(String.valueOf(data));
            }

            @Override
            public void onFailure(int code, String msg) {
                reply.set("failure " + code);
            }
        });
        until("queryOrders", () -> reply.get() != null);
        return reply.get();
    }
}
