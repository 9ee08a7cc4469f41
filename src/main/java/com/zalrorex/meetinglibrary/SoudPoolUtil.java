/*
 * Keeps one shared SoundPool loaded with four raw audio clips and plays, pauses or stops them by
 * 1-based clip number or by MusicType. init must run before getInstance returns anything but null;
 * it builds the pool, and SpInit loads each clip into spMap under keys 1 to 4. streamIds remembers
 * the stream started most recently for each clip, so a replay first halts that clip's previous
 * stream. Playback volume follows the device's current music-stream level.
 */
package com.zalrorex.meetinglibrary;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoudPoolUtil {
    private static SoudPoolUtil instance;
    /**
     * Static and replaced on every SpInit call, but init constructs only once, so in practice one
     * pool exists.
     */
    private static SoundPool soundPool;
    private final Context con;

    /**
     * Each value is the 1-based key into spMap and streamIds, so it must match the position of its
     * clip in soundArray (Call is the first clip, Wait the fourth).
     */
    public enum MusicType {
        Call(1),
        Waiting(2),
        dd3055(3),
        Wait(4);
        private int value = 0;
        private MusicType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    private HashMap<Integer, Integer> spMap;

    /**
     * The order here fixes the keys: index i is stored under key i + 1.
     */
    private final int[] soundArray = {
            R.raw.classicring,
            R.raw.waiting,
            R.raw.dd,
            R.raw.wait
    };
    /**
     * One slot per clip holding the stream ID from its last play; every slot is zero until that
     * clip is first played.
     */
    private int[] streamIds;
    /**
     * Only the first call builds the instance; contexts passed on later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SoudPoolUtil(context);
        }
    }
    public static SoudPoolUtil getInstance() {
        return instance;
    }

    private SoudPoolUtil(Context context) {
        con = context;
        // 16 is the most streams the pool will play at once.
        SpInit(16, soundArray);
    }

    private Boolean SpInit(int numbers, int[] sounds) {
        soundPool = new SoundPool(numbers, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < sounds.length; i++) {
            // For example, R.raw.wait at index 3 is stored under key 4, the value of
            // MusicType.Wait.
            spMap.put(i + 1, soundPool.load(con, sounds[i], 1));
        }
        streamIds = new int[sounds.length];
        return true;
    }

    /**
     * Loads clips from file paths and routes them to the alarm stream instead of music.
     */
    private Boolean SpInit(int numbers, String[] sounds) {
        soundPool = new SoundPool(numbers, AudioManager.STREAM_ALARM, 0);
        spMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < sounds.length; i++) {
            spMap.put(i + 1, soundPool.load(sounds[i], 1));
        }
        streamIds = new int[sounds.length];
        return true;
    }

    /**
     * sound must be 1 to 4, or the streamIds lookup throws ArrayIndexOutOfBoundsException; number
     * is SoundPool's loop count, so 0 plays once and -1 loops until stopped.
     */
    public void SpPlaySounds(int sound, int number) {
        if (soundPool != null) {
            soundPool.pause(streamIds[sound - 1]);
            AudioManager am = (AudioManager) con
                    .getSystemService(Context.AUDIO_SERVICE);
            float audioMaxVolume = am
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumeCurrent = am
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // For example, level 7 of a maximum of 15 gives about 0.47, used for both left and
            // right channels.
            float volume = volumeCurrent / audioMaxVolume;
            streamIds[sound - 1] = soundPool.play(spMap.get(sound), volume, volume,
                    1, number, 1);
        }
    }

    public void SpPlaySounds(MusicType sounds, int number) {
        if (soundPool != null) {
            // Unlike the int overload, this stops the previous stream rather than pausing it.
            soundPool.stop(streamIds[sounds.getValue() - 1]);
            AudioManager am = (AudioManager) con
                    .getSystemService(Context.AUDIO_SERVICE);
            float audioMaxVolume = am
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumeCurrent = am
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float volume = volumeCurrent / audioMaxVolume;
            streamIds[sounds.getValue() - 1] = soundPool.play(spMap.get(sounds.getValue()), volume, volume,
                    1, number, 1);
        }
    }

    public void SpPauseSound(int sound) {
        if (soundPool != null) {
            soundPool.pause(streamIds[sound - 1]);
        }
    }

    /**
     * Despite its name, this overload stops the stream instead of pausing it.
     */
    public void SpPauseSound(MusicType sound) {
        if (soundPool != null) {
            soundPool.stop(streamIds[sound.getValue() - 1]);
        }
    }
}
