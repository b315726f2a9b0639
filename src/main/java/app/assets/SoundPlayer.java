/*
 * Plays short sound effects by raw resource id through one SoundPool, built lazily and limited to
 * two simultaneous streams. loadedSounds maps a resource id to the pool's sample id after its
 * first load. loadedStreams maps a resource id to the stream id of its latest playback, so that
 * playback can be stopped or given a new volume. A single loading flag drops every play request
 * while any load is pending, instead of queuing it. release discards the pool and both maps, so
 * the next call builds a new pool and loads samples again.
 */
package app.assets;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 音效播放器
 *
 * 主要功能：
 * 1. 使用SoundPool播放音效资源
 * 2. 管理音效的加载和缓存
 * 3. 处理音量控制和播放状态
 */
public class SoundPlayer {

    // 单例实例
    public static SoundPlayer instance;

    // 音效池，用于播放短音效
    public SoundPool soundPool;

    // 存储各音效资源对应的音频流ID
    public Map<Integer, Integer> loadedStreams = new HashMap<>();

    // 存储已加载音效的音效ID
    public Map<Integer, Integer> loadedSounds = new HashMap<>();

    // 标记音效是否正在加载
    public boolean loading = false;

    /**
     * 获取单例实例（双重检查锁定）
     */
    public static SoundPlayer getInstance() {
        // Created on first use. The pool itself is created later by getPool.
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 获取音效池，如果未初始化则创建
     */
    public SoundPool getPool() {
        // Recreates the pool after release() has set it to null.
        if (soundPool == null) {
            soundPool = createPool();
        }
        return soundPool;
    }

    /**
     * 创建音效池
     */
    public SoundPool createPool() {
        // The pool plays on the media usage, which matches the music stream volume that
        // playWithVolume reads.
        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        // At most two sounds play at once.
        builder.setMaxStreams(2);
        builder.setAudioAttributes(audioAttrib);

        return builder.build();
    }

    /**
     * 播放已加载的音效
     */
    public void playLoaded(SoundPool soundPool, int soundId) {
        try {
            // Plays at full volume on both channels, priority 1, with no loop and normal rate.
            // Exceptions are printed and ignored.
            soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音效，未加载时先加载再播放
     */
    public void preload(int resId) {
        // Plays the sound as well as loading it, and does nothing while another load is pending.
        if (loading) {
            return;
        }
        try {
            if (loadedSounds.containsKey(resId)) {
                // 音效已加载，直接播放
                Integer soundId = loadedSounds.get(resId);
                playLoaded(getPool(), soundId);

            } else {
                // 加载音效
                loading = true;
                // The completion listener belongs to the whole pool, so each new load replaces the
                // previous handler. The load status is not checked; the sample id is stored and
                // played regardless.
                getPool().load(BaseApp.getActivity(), resId, 1);
                getPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Clearing the flag here is what lets later play requests run again.
                        loading = false;
                        loadedSounds.put(resId, sampleId);
                        playLoaded(getPool(), sampleId);
                    }
                });
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * 播放指定资源ID的音效
     *
     * @param resId 音效资源ID
     * @param volume 音量大小(0.0-1.0)
     * @param loop 是否循环播放
     */
    public void play(int resId, float volume, boolean loop) {
        // Public entry point that delegates directly to playSound.
        playSound(resId, volume, loop);
    }

    /**
     * 播放音效的内部实现
     *
     * @param resId 音效资源ID
     * @param volume 音量大小(0.0-1.0)
     * @param loop 是否循环播放
     */
    public final void playSound(final int resId, final float volume, final boolean loop) {
        // Requests made during any pending load return without playing or queuing.
        if (loading) {
            return;
        }
        try {
            // Stops this resource's previous stream first, so the sound restarts instead of
            // overlapping itself within the two-stream limit.
            if (loadedSounds.containsKey(resId) && loadedSounds.get(resId) != null) {
                // 如果音效已经在播放，先停止旧的流
                if (loadedStreams.containsKey(resId) && loadedStreams.get(resId) != null) {
                    stopStream(loadedStreams.get(resId));
                }
                // 音效已加载，直接播放
                Integer soundId = loadedSounds.get(resId);
                playWithVolume(resId, getPool(), soundId, volume, loop);
            } else {
                // 加载音效
                loading = true;
                // Loads with the application context, where preload uses the current activity.
                getPool().load(BaseApp.app(), resId, 1);
                getPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        loading = false;
                        loadedSounds.put(resId, sampleId);
                        // Plays once loading finishes, using the volume and loop values captured
                        // when the request was made.
                        startPlayback(SoundPlayer.this, resId, getPool(), sampleId, volume, loop);
                    }
                });
            }
        } catch (Exception e) {
            loading = false;
            e.printStackTrace();
        }
    }

    /**
     * 按音量播放已加载的音效
     */
    public static void startPlayback(SoundPlayer me, Integer resId, SoundPool pool, int soundId, float volume, boolean loop) {
        // A static bridge that the anonymous listener calls to reach playWithVolume on the outer
        // instance.
        me.playWithVolume(resId, pool, soundId, volume, loop);
    }

    /**
     * 根据设备音量调整音量后播放音效
     *
     * @param streamId 存储音频流ID的键值
     * @param pool 音效池
     * @param soundId 音效ID
     * @param volume 音量比例
     * @param loop 是否循环播放
     */
    public final void playWithVolume(Integer streamId, SoundPool pool, int soundId, float volume, boolean loop) {
        // Scales volume by the device's current music level and caps it at 1. For example, level 6
        // of 15 with volume 0.5 gives 0.4 × 0.5 = 0.2 on both channels.
        try {
            AudioManager am = ((AudioManager) BaseApp.getActivity().getSystemService(Context.AUDIO_SERVICE));
            float volumeIndex = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    * volume;
            volumeIndex = Math.min(volumeIndex, 1.0f);
            // A loop count of -1 repeats until the stream is stopped; 0 plays once.
            int id = pool.play(soundId, volumeIndex, volumeIndex, 1, loop ? -1 : 0, 1.0f);
            // Keyed by resource id, so stopSound and setVolume2 can find the latest stream for
            // that sound.
            loadedStreams.put(streamId, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Does nothing if no pool exists. Otherwise it clears both maps and the flag, because
        // sample ids are no longer valid once their pool is released.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            loadedSounds.clear();
            loadedStreams.clear();
            loading = false;
        }
    }

    /**
     * 设置指定音效的音量
     *
     * @param streamId 音效资源ID
     * @param volume 音量大小(0.0-1.0)
     */
    public void setVolume2(int streamId, float volume) {
        // The argument is a resource id key into loadedStreams, not a pool stream id. The volume
        // uses the same device-level scaling as playWithVolume.
        if (loadedStreams.containsKey(streamId) && loadedStreams.get(streamId) != null) {
            Integer id = loadedStreams.get(streamId);
            AudioManager am = ((AudioManager) BaseApp.getActivity().getSystemService(Context.AUDIO_SERVICE));
            float volumeIndex = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
                    / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    * volume;
            volumeIndex = Math.min(volumeIndex, 1.0f);
            getPool().setVolume(id, volumeIndex, volumeIndex);
        }
    }

    /**
     * 停止指定的音频流
     *
     * @param streamId 音频流ID
     */
    public void stopStream(int streamId) {
        // Takes an actual pool stream id, unlike stopSound, which takes a resource id.
        try {
            getPool().stop(streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止指定音效的播放
     *
     * @param streamId 音效资源ID
     */
    public void stopSound(int streamId) {
        // Looks up the resource's latest stream and stops it. The entry stays in loadedStreams, so
        // a later playSound also calls stop on that same stream id.
        try {
            if (loadedStreams.containsKey(streamId) && loadedStreams.get(streamId) != null) {
                Integer id = loadedStreams.get(streamId);
                getPool().stop(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
