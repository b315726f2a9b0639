/*
 * Thin wrappers around MediaPlayer. They create a player on the music stream and pause, start,
 * stop or release it, and print and swallow any exception so that illegal-state errors do not
 * reach the caller.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaHelper {

    
    /**
     * Null is ignored. stop runs before release, and once released the player must not be passed
     * to the other helpers.
     */
    public static void releasePlayer(MediaPlayer mediaPlayer) {
        if (null != mediaPlayer) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    public static MediaPlayer createPlayer(Context context, int rawId) throws IOException {
        // MediaPlayer.create returns an already prepared player, so startPlayer can be called on
        // it without a separate prepare step.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mediaPlayer;
    }

    public static void pausePlayer(MediaPlayer mediaPlayer) {
        try {
            // There is no null check here; a NullPointerException is caught and printed like any
            // other failure, and the same holds for startPlayer.
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void startPlayer(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
