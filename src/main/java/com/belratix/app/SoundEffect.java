/*
 * Plays short sound clips by name through one lazily created shared instance. Each clip is loaded
 * from the main bundle's "caf" resources on first use and cached in a map keyed by that name. Both
 * the static and instance paths first check the current GameContext's UserInfo, so nothing is
 * loaded or played when sound is off or no user info exists. This class only adds to the cache.
 */
package com.belratix.app;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.Deallocable;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.audio.S8SoundEffect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.StormHashMap;

public class SoundEffect implements Deallocable {
    /**
     * Created on the first call to instance() and reused by every later static call.
     */
    private static SoundEffect sharedInstance = null;

    /**
     * get the singleton instance
     */
    public static SoundEffect instance() {
        if (sharedInstance == null) {
            // The Never constructor skips init, so init() is called here to create the cache map;
            // it returns this, so the instance is assigned fully set up.
            sharedInstance = new SoundEffect(S8InitType.Never).init();
        }
        return sharedInstance;
    }

    /**
     * play a sound
     */
    public static void play(String fileName) {
        final SoundEffect instance_ = instance();
        if (instance_ != null) {
            instance_.playSound(fileName);
        }
    }

    /**
     * precache a sound
     */
    public static void precacheSound(String fileName) {
        final SoundEffect instance_ = instance();
        if (instance_ != null) {
            instance_.preCacheSound(fileName);
        }
    }

    /**
     * make the device vibrate
     */
    public static void vibrate() {
        // Unlike play, this does not check the user's sound setting.
        S8SoundEffect.vibrate();
    }

    /**
     * Guards init so its body runs once, even though the no-arg constructor already calls it.
     */
    private boolean _SoundEffect_init;
    /**
     * Cache from the requested file name to its loaded S8SoundEffect.
     */
    protected StormHashMap soundEffects;

    // initializer
    public SoundEffect(S8InitType t) {
    }

    public SoundEffect() {
        init();
    }

    public SoundEffect init() {
        if (!_SoundEffect_init) {
            _SoundEffect_init = true;
            setSoundEffects(new StormHashMap());
        }
        return this;
    }

    /**
     * public interfaces
     */
    public void preCacheSound(final String fileName) {
        // Loads and caches the clip, then calls prepareToPlay, so a later playSound with the same
        // name finds it in the map and skips the bundle lookup. While sound is off, nothing is
        // loaded, so the clip is loaded on its first play instead.
        final GameContext context_ = GameContext.instance();
        final UserInfo userInfo_ = (context_ != null ? context_.userInfo() : null);
        if ( ((userInfo_ != null ? userInfo_.soundEnabled() : false)) ) {
             {
                final StormHashMap soundEffects_ = soundEffects();
                S8SoundEffect se_ = (S8SoundEffect)((soundEffects_ != null ? soundEffects_.get(fileName) : null));
                if (se_ == null) {
                     {
                        final NSBundle bundle_ = NSBundle.mainBundle();
                        final String path_ = (bundle_ != null ? bundle_.pathForResourceOfType(fileName, "caf") : null);
                        // A null or empty path leaves se_ null. A missing resource is then skipped
                        // silently and looked up again on every call, because nothing is cached
                        // for it.
                        se_ = (((path_ != null ? path_.length() : 0)) > 0 ? S8SoundEffect.soundEffectWithContentsOfFile(path_) : null);
                        if (se_ != null) {
                            final StormHashMap soundEffects__1 = soundEffects();
                            if (soundEffects__1 != null)
                                soundEffects__1.setObjectForKey(se_, fileName);
                        }
                    }
                }
                
                {
                    if (se_ != null)
                        se_.prepareToPlay();
                }
            }
        }
    
    }

    /**
     * Follows the same lookup-and-cache path as preCacheSound but ends in play(). Any change to
     * how clips are found or cached must be made in both methods.
     */
    public void playSound(final String fileName) {
        final GameContext context_ = GameContext.instance();
        final UserInfo userInfo_ = (context_ != null ? context_.userInfo() : null);
        if ( ((userInfo_ != null ? userInfo_.soundEnabled() : false)) ) {
             {
                final StormHashMap soundEffects_ = soundEffects();
                S8SoundEffect se_ = (S8SoundEffect)((soundEffects_ != null ? soundEffects_.get(fileName) : null));
                if (se_ == null) {
                     {
                        final NSBundle bundle_ = NSBundle.mainBundle();
                        final String path_ = (bundle_ != null ? bundle_.pathForResourceOfType(fileName, "caf") : null);
                        se_ = (((path_ != null ? path_.length() : 0)) > 0 ? S8SoundEffect.soundEffectWithContentsOfFile(path_) : null);
                        if (se_ != null) {
                            final StormHashMap soundEffects__1 = soundEffects();
                            if (soundEffects__1 != null)
                                soundEffects__1.setObjectForKey(se_, fileName);
                        }
                    }
                }
                
                {
                    if (se_ != null)
                        se_.play();
                }
            }
        }
    
    }

    @Override
    public void dealloc() {
    }

    public StormHashMap soundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(final StormHashMap v_) {
        // Release and retain happen only when the map actually changes, so setting the same map
        // again leaves its retain count as it was.
        if (soundEffects != v_) {
            
            {
                NSObject.release(soundEffects);
                NSObject.retain(v_);
            }
        }
        soundEffects = v_;
    
    }

}
