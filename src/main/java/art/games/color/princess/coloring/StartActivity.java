/*
 * Launch screen built on ComStartAct; when startup completes, it opens MainActivity through
 * AppUtil, with true and null as the remaining arguments.
 */
package art.games.color.princess.coloring;

import android.os.Bundle;

import app.task.AppUtil;

import com.base.app.combasic.ComStartAct;

public class StartActivity extends ComStartAct {

    @Override
    public void onStartupComplete() {
        AppUtil.startActivity(this, MainActivity.class, true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
