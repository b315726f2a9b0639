/*
 * Shows a full-screen dialog that asks for the sum of two random numbers and takes the answer from
 * a 3-column digit keypad. The callback gets true only for a right answer. Each key tap goes
 * through checkAnswer, which shows the typed digits and holds the first digit in pendingDigit when
 * the sum needs two. A right answer ends the dialog; a wrong one shows the result panel, which
 * clears the input two seconds later.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.etpadar.FreeColorQuestionAdapter;
import com.app.newziyou.views.FreeColorRectItemDecoration;
import com.model.base.BaseApp;

import app.analytics.Analytics;

import java.util.ArrayList;

import data.KeypadKey;
import app.ads.ResultCallback;
import app.task.AppUtil;
import app.util.ClickThrottle;
import app.util.DensityUtil;
import app.util.UiHelper;

public class MathQuestionDialog extends BaseDialog {
    public final ResultCallback<Boolean> callback;

    public MathQuestionDialog(@NonNull Context context, ResultCallback<Boolean> callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Does nothing when there is no current activity or it is finishing; the callback is then
     * never called.
     */
    public static void showDialog(ResultCallback<Boolean> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        new MathQuestionDialog(BaseApp.getActivity(), callback).show();
    }

    public RecyclerView keypad;
    public TextView questionText;
    public TextView answerText;
    public View resultView;
    /**
     * Sum of the current question, compared against the typed digits by checkAnswer.
     */
    public int expectedSum;
    /**
     * First digit of a two-digit answer, or -1 while no digit is held; clearAnswer sets it back to
     * -1.
     */
    public int pendingDigit = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_math_question);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 居中显示
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Analytics.logDialogShow("pay_question_dialog");

        initViews();

        // Must run after initViews, because it writes into questionText, which is looked up there.
        generateQuestion();
    }

    public void generateQuestion() {
        // Each operand comes from AppUtil.randomInt(1, 9); the resulting sum decides whether one
        // or two key taps are needed.
        int num1 = AppUtil.randomInt(1, 9);
        int num2 = AppUtil.randomInt(1, 9);
        expectedSum = 0;
        questionText.setText(num1 + "  +  " + num2);
        expectedSum = num1 + num2;
    }

    public final void initKeypad() {
        ArrayList<KeypadKey> keyList = new ArrayList<>();
        // Builds twelve keys that the 3-column grid lays out as 1 to 9, then blank, 0, blank, so 0
        // sits under 8.
        for (int i = 1; i < 10; i++) {
            keyList.add(new KeypadKey(i + ""));
        }

        keyList.add(new KeypadKey(""));
        keyList.add(new KeypadKey("0"));
        keyList.add(new KeypadKey(""));

        FreeColorQuestionAdapter adapter = new FreeColorQuestionAdapter(keyList);
        adapter.setListener(new FreeColorQuestionAdapter.QuestionClickListener() {
            @Override
            public void onQuestionClick(String keyVal) {
                // The two blank keys give an empty value and are ignored, so Integer.parseInt only
                // sees a single digit.
                if (!TextUtils.isEmpty(keyVal)) {
                    checkAnswer(Integer.parseInt(keyVal));
                }
            }
        });

        int spacing = DensityUtil.dp2px(10);

        keypad.setAdapter(adapter);
        keypad.setLayoutManager(new GridLayoutManager(BaseApp.getActivity(), 3, RecyclerView.VERTICAL, false));
        keypad.addItemDecoration(new FreeColorRectItemDecoration(
                new Rect(0, 0, 0, spacing)
        ));
    }

    public final void initViews() {
        findViewById(R.id.question_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClick()) return;
                dismiss();
                UiHelper.playClickSound();
            }
        });

        resultView = findViewById(R.id.question_result_ll);
        // Tapping the panel hides it early, but the runnable posted by showWrongAnswer still
        // clears the answer when its delay ends.
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultView.setVisibility(View.GONE);
                UiHelper.playClickSound();
            }
        });

        questionText = findViewById(R.id.question_timu_tv);
        answerText = findViewById(R.id.question_daan_tv);

        keypad = findViewById(R.id.question_rv);
        initKeypad();
    }

    public void showWrongAnswer() {
        resultView.setVisibility(View.VISIBLE);
        // After 2000 ms the panel is hidden and the answer and pendingDigit are reset, so the next
        // tap starts a fresh answer.
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.setVisibility(View.GONE);
                clearAnswer();
            }
        }, 2000);
    }

    /**
     * Trace for 7 + 5 = 12: a tap on 1 shows "1", stores pendingDigit = 1 and returns. A tap on 2
     * then shows "12" and passes, because 2 == 12 % 10 and 1 == 12 / 10. For 3 + 4 = 7, one tap on
     * 7 passes.
     */
    public final void checkAnswer(int digit) {
        if (pendingDigit == -1) {
            answerText.setText("" + digit);
        } else {
            answerText.setText("" + pendingDigit + digit);
        }
        // 需要输入两个数字
        if (expectedSum >= 10) {
            if (pendingDigit == -1) {
                pendingDigit = digit;
                return;
            }
            if (digit == expectedSum % 10 && pendingDigit == expectedSum / 10) {
                onAnswerCorrect();
            } else {
                showWrongAnswer();
            }
        } else {
            // Single-digit sums are judged on one tap; pendingDigit stays -1 in this branch.
            if (digit == expectedSum) {
                onAnswerCorrect();
            } else {
                showWrongAnswer();
            }
        }
    }

    public void clearAnswer() {
        answerText.setText("");
        pendingDigit = -1;
    }

    public void onAnswerCorrect() {
        // This is the only place the callback fires, so closing by the close button or an outside
        // touch reports nothing.
        dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
