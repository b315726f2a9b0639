/*
 * Base game activity that reports play time in one-minute slices and switches ads on for its
 * lifetime. onResume stamps colorInStartTime and posts gamingTask. Every 60 seconds the task
 * reports the seconds since the stamp, restamps and posts itself again. onPause removes the task
 * and reports the remainder since the last stamp. Slices that are not above zero or are longer
 * than two hours are dropped.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.ad.QuitDialog;
import app.ads.ResultCallback;
import app.core.AdManager;

import app.stats.DownloadStats;

public abstract class ComMainAct extends AppBaseAct {
    public Runnable gamingTask;
    public long colorInStartTime = System.currentTimeMillis();

    /**
     * Stored in DownloadStats.gameName during onCreate.
     */
    public abstract String getGameName();

    public void actionGamingTime(int time) {
        DownloadStats.recordGamingTime(null,time);
    }

    /**
     * A non-null savedInstanceState means the activity is being recreated. It then starts the
     * package's launch activity by class name, finishes itself and returns true so the caller can
     * stop its own setup. Lookup failures are printed, and the activity still finishes.
     */
    public boolean checkAndRestart(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
                if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                    Intent intent2 = new Intent();
                    intent2.setClassName(this, intent.getComponent().getClassName());
                    startActivity(intent2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return false;
    }
    /**
     * Subclasses return false to skip all play-time timing and reporting.
     */
    public boolean enableGamingEvent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadStats.gameName = getGameName();
        AdManager.getInstance().enable();
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().disable();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enableGamingEvent()) {
            if (this.gamingTask != null) {
                this.getHandler().removeCallbacks(this.gamingTask);
            }
            // Milliseconds since the last stamp; e.g. pausing 45,500 ms after a stamp reports 45
            // seconds, since integer division drops the rest. The range check rejects negative
            // gaps and gaps over two hours.
            int leave = (int) (System.currentTimeMillis() - this.colorInStartTime);
            if (leave > 0 && leave <= 2 * 60 * 60 * 1000) {
                this.actionGamingTime(leave / 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enableGamingEvent()) {
            // Removing before reposting leaves a single pending copy of the task.
            if (this.gamingTask != null) {
                this.getHandler().removeCallbacks(this.gamingTask);
            } else {
                this.gamingTask = new Runnable() {
                    @Override
                    public void run() {
                        int diff = (int) (System.currentTimeMillis() - colorInStartTime);
                        if (diff > 0 && diff <= 2 * 60 * 60 * 1000) {
                            actionGamingTime(diff / 1000);
                        }
                        // Restamping after each report makes the next slice count only new time,
                        // so no minute is reported twice.
                        colorInStartTime = System.currentTimeMillis();
                        getHandler().postDelayed(this, 60 * 1000);
                    }
                };
            }
            // Restamped on resume so the time spent paused is not counted.
            this.colorInStartTime = System.currentTimeMillis();
            this.getHandler().postDelayed(this.gamingTask, 60 * 1000);
        }
    }

    public void showExitGame() {
        new QuitDialog(this, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Only a result of 1 finishes the activity; any other result leaves the game
                // running.
                if (result == 1) {
                    finish();
                }
            }
        }).show();
    }
}
