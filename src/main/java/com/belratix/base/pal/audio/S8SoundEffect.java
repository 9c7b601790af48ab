/*
 * Plays short sound effects through one SoundPool shared by all instances. Sounds load from
 * bundled assets or file paths, and their pool ids are cached by name in loadedSounds. Play and
 * stop calls run as tasks on one shared single-thread executor, so a play finishes before any
 * later stop looks up its stream in soundStreamIDs. Playback is skipped while the screen is off or
 * the app is not visible.
 */
package com.belratix.base.pal.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.FileManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class S8SoundEffect {
    /**
     * One worker thread runs pool play and stop calls in submission order; soundStreamIDs is
     * touched only inside its tasks.
     */
    private static ExecutorService soundService = Executors.newSingleThreadExecutor();
    /**
     * Shared by every instance and allows 10 simultaneous streams.
     */
    public static SoundPool soundPool = new SoundPool(10/* Max streams */, AudioManager.STREAM_MUSIC, 0);
    /**
     * Maps a sound id to the stream id from its latest play. A replay overwrites the entry, so a
     * stop halts only the newest stream of that sound.
     */
    private static Map<Integer, Integer> soundStreamIDs = new HashMap<Integer, Integer>();

    private static S8SoundEffect instance = null;
    protected float maxSoundEffect = 1.0f;
    public double currentTime;
    /**
     * Guards init so each object loads its sound at most once.
     */
    private boolean _S8SoundEffect_init = false;
    public int numberOfLoops;
    /**
     * Maps a name to its pool sound id; a failed load stores no entry.
     */
    public Hashtable<String, Integer> loadedSounds = new Hashtable<String, Integer>();
    public int priority;
    private int soundId;

    public static S8SoundEffect instance() {
        return instance;
    }

    /**
     * soundId stays 0 until init(String) runs.
     */
    public S8SoundEffect(S8InitType t) {

    }

    public S8SoundEffect(String aPath) {
        init(aPath);
    }

    public S8SoundEffect init() {
        return this.init("");
    }

    public S8SoundEffect init(String aPath) {

        if (!_S8SoundEffect_init) {
            _S8SoundEffect_init = true;

            // instance ends up pointing at the most recently initialized object, not the first.
            instance = this;
            soundId = loadSound(aPath);
            numberOfLoops = 0;
            currentTime = 0.0d;
            priority = 0;
        }

        return this;
    }

    public static S8SoundEffect soundEffectWithContentsOfFile(String aPath) {
        return new S8SoundEffect(aPath);
    }

    public static void vibrate() {
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) AppDelegatePal.instance().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        v.vibrate(500);
    }

    public boolean play() {
        if(canPlaySound()) {
            soundService.execute(new Runnable() {
                @Override
                public void run() {
                    // Left and right volume both use maxSoundEffect and rate 1 is normal speed.
                    // numberOfLoops follows SoundPool rules, where 0 plays once and -1 loops
                    // forever.
                    int streamID = soundPool.play(soundId, maxSoundEffect, maxSoundEffect, priority, numberOfLoops, 1);
                    soundStreamIDs.put(soundId, streamID);
                }
            });
        }
        // Returns true even when canPlaySound blocked playback.
        return true;
    }

    public int loadSound(String sound) {
        int soundId = 0;
        if (sound == null)
            return soundId;
        // Bundled files load through an asset descriptor and others by path; either way the id is
        // cached under the given path.
        if (FileManager.isBundled(sound)) {
            try {
                AssetFileDescriptor afd = AppDelegatePal.instance().getApplicationContext().getAssets().openFd(sound);
                // SoundPool decodes asynchronously, so this id can come back before the sample is
                // ready to play.
                soundId = soundPool.load(afd, 1);
                afd.close();
                loadedSounds.put(sound, soundId);
                Log.d(ConfigManager.instance().LOG_TAG(), "loaded sound from bundle " + sound);
            } catch (Exception e) {
                Log.e(ConfigManager.instance().LOG_TAG(), "Unable to load the sound from bundle named " + sound);
                // A returned 0 tells callers the load failed.
                soundId = 0;
            }
        } else {
            try {
                soundId = soundPool.load(sound, 1);
                loadedSounds.put(sound, soundId);
                Log.d(ConfigManager.instance().LOG_TAG(), "loaded sound from sd card " + sound);
            } catch (Exception e) {
                Log.e(ConfigManager.instance().LOG_TAG(), "Unable to load the sound from file path named " + sound);
                soundId = 0;
            }

        }
        return soundId;
    }
    /*
     * Once the cached sound has been fully downloaded, we get the local file and load the sound
     */
    public void loadSoundFromCache(String sound, String name) {
        if (sound == null) {
            return;
        }
        // Cached under name rather than the file path, so getSoundId and stopSound find it by that
        // name.
        int soundId = soundPool.load(sound, 1);
        loadedSounds.put(name, soundId);
    }
    
    protected Integer getSoundId(String name){
        Integer soundId = loadedSounds.get(name);
        // Loads on a cache miss. A failed load returns 0 and caches nothing, so the next lookup
        // tries again.
        if (soundId == null) {
            soundId = loadSound(name);
        }
        return soundId;
    }
    
    public void stopSound(String name) {
        Integer soundId = loadedSounds.get(name);
        // Unknown names are ignored.
        if (soundId != null) {
            stopSound(soundId);
        }
        return;
    }
    
    public void stopAllSounds() {
        Iterator<String> soundNames = loadedSounds.keySet().iterator();
        // Queues one stop per loaded name; the stops themselves run later on the executor.
        while (soundNames.hasNext()) {
            String soundName = soundNames.next();
            stopSound(soundName);
        }
    }
    
    public void stopSound(final int soundId) {
        soundService.execute(new Runnable() {
            @Override
            public void run() {
                // A sound that was never played has no stream entry and is skipped.
                if (soundStreamIDs.containsKey(soundId)) {
                    soundPool.stop(soundStreamIDs.get(soundId));
                }
            }
        });
    }

    public boolean isPlaying() {
        // Always false: playback state is not tracked.
        return false;
    }

    /**
     * Stops the newest stream of this object's own sound id.
     */
    public void stop() {
        soundService.execute(new Runnable() {
            @Override
            public void run() {
                if (soundStreamIDs.containsKey(soundId)) {
                    soundPool.stop(soundStreamIDs.get(soundId));
                }
            }
        });
    }

    public void prepareToPlay() {
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
    }

    public int getNumberOfLoops() {
        return this.numberOfLoops;
    }

    public void setNumberOfLoops(int numberOfLoops) {
        this.numberOfLoops = numberOfLoops;
    }

    public boolean canPlaySound() {
        // Both checks go to AppDelegatePal; play proceeds only when the screen is on and the app
        // is visible.
        return AppDelegatePal.instance().isScreenOn() && AppDelegatePal.instance().visible();
    }
}
