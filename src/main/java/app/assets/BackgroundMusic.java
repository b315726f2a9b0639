/*
 * Wraps one MediaPlayer for background music as a lazily created singleton and tracks its state in
 * flags instead of querying the player. playResource reuses the existing player when asked for the
 * same resource; otherwise it releases that player and creates a new one through MediaHelper.
 * pause and pauseForResume differ only in pausedByApp. canResume checks that flag, so only a pause
 * made by pauseForResume is offered for resuming; resumeFromPause clears the flag again, while
 * resume leaves it set.
 */
package app.assets;

import android.media.MediaPlayer;

import app.util.MediaHelper;

import com.model.base.BaseApp;

/** 封装背景音乐 */
public class BackgroundMusic {
    public MediaPlayer player;
    public static BackgroundMusic instance;
    public int currentResId;
    public boolean hasLoaded = false;
    public boolean playing = false;
    public boolean released = false;
    public boolean paused = false;
    public boolean pausedByApp = false;

    public BackgroundMusic() {
    }

    public static BackgroundMusic getInstance() {
        if (instance == null) {
            synchronized (BackgroundMusic.class) {
                if (instance == null) {
                    instance = new BackgroundMusic();
                }
            }
        }
        return instance;
    }

    /**
     * The released flag makes repeated calls harmless. With no player there is nothing to release,
     * and the flags stay as they are.
     */
    public void release() {
        if (player != null) {
            if (released) {
                return;
            }
            MediaHelper.releasePlayer(player);
            playing = false;
            released = true;
        }
    }

    public void play(int raw) {
        playResource(raw, true);
    }

    public void playResource(int res, boolean loop) {
        try {
            // For the same resource with a live player, a stopped player is restarted and a
            // playing one is left alone. Every other case, including a released player, falls
            // through to rebuilding the player.
            if (currentResId == res) {
                if (player != null) {
                    if (!released && !playing) {
                        MediaHelper.startPlayer(player);
                        playing = true;
                        paused = false;
                        return;
                    } else if (!released && playing) {
                        return;
                    }
                }
            }
            // Set before the player is created, so isLoaded reports true even if creating the
            // player throws into the catch below.
            hasLoaded = true;
            release();
            currentResId = res;
            released = false;
            playing = false;
            paused = false;
            pausedByApp = false;
            // currentResId starts at 0 and player starts as null, so the first call always reaches
            // this rebuild path.
            player = MediaHelper.createPlayer(BaseApp.getActivity(), res);
            player.setLooping(loop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after pauseForResume, and only if nothing has restarted or released the player
     * since.
     */
    public boolean canResume() {
        if (player != null) {
            boolean playing = isPlaying();
            return !playing && !released && pausedByApp;
        }
        return false;
    }

    public boolean isPlaying() {
        return (player != null && playing && !released);
    }

    public boolean isLoaded() {
        return hasLoaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (player != null) {
            if (released) {
                return;
            }
            if (!playing) {
                return;
            }
            MediaHelper.pausePlayer(player);
            playing = false;
            paused = true;
            pausedByApp = false;
        }
    }

    public void pauseForResume() {
        if (player != null) {
            if (released) {
                return;
            }
            if (!playing) {
                return;
            }

            MediaHelper.pausePlayer(player);
            playing = false;
            paused = true;
            pausedByApp = true;
        }
    }

    public void resume() {
        if (player != null) {
            if (released) {
                return;
            }
            if (playing) {
                return;
            }
            MediaHelper.startPlayer(player);
            playing = true;
            paused = false;
        }
    }

    public void resumeFromPause() {
        if (player != null) {
            if (released) {
                return;
            }
            if (playing) {
                return;
            }
            MediaHelper.startPlayer(player);
            playing = true;
            paused = false;
            pausedByApp = false;
        }
    }
}
