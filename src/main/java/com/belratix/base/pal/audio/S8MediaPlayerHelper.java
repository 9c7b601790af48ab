package com.belratix.base.pal.audio;

import android.content.Context;
import android.media.AudioManager;

import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/*
 * This class handles the helper functions related to handling media content, such as the
 * MediaPlayer class and the MPMediaItem collections returned by media library queries.
 */

/*
 * Please note that this class is incomplete and implements a method signature
 * for mapping Cocos2D-x to iPhone features. Dummy methods return values that
 * result in no operation.
 */
public class S8MediaPlayerHelper {
    private static AudioManager audioManager = null;


    /**
     * Fetched on first use and reused for every later call.
     */
    private static AudioManager getAudioManager(){
        if(audioManager == null){
            audioManager = (AudioManager) AppDelegatePal.instance().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
    /*
     * This will abandon the audio focus that was granted to the application by the OS.
     * This should only be called if the application was previously granted audio focus.
     */
    public static boolean abandonFocus(){
        // The null listener matches the null listener passed in requestFocus.
        int result = getAudioManager().abandonAudioFocus(null);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    /*
     * Dummy: would check if the current state is playing media.
     */
    public static boolean currentStatePlaying(){
        // assertTrue(false) throws AssertionFailedError, so the return is never reached.
        Assert.assertTrue("DUMMY FUNCTION SHOULD NOT BE CALLED", false);
        return true;
    }

    /*
     * Dummy: would check if the current state is stopped.
     */
    public static boolean currentStateStopped(){
        Assert.assertTrue("DUMMY FUNCTION SHOULD NOT BE CALLED", false);
        return true;
    }

    /*
     * Dummy: would check if the current state is paused.
     */
    public static boolean currentStatePaused(){
        Assert.assertTrue("DUMMY FUNCTION SHOULD NOT BE CALLED", false);
        return true;
    }

    /*
     * This will handle the changes to the audio session based on the flags that
     * have been received; these valid flags include the following:
     * - AudioManager.AUDIOFOCUS_GAIN
     * - AudioManager.AUDIOFOCUS_LOSS
     * - AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
     * - AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
     * 
     * AudioManager.AUDIOFOCUS_GAIN means that the previously stopped media can be resumed
     * AudioManager.AUDIOFOCUS_LOSS means that media playback should be cancelled
     * AudioManager.AUDIOFOCUS_LOSS_TRANSIENT means that media pause that we paused will
     * need to be resumed
     */
    public static void handleAudioStateChangeWithFlags(S8MediaPlayer mediaPlayer, int flags){

        // Flags not listed here leave the player untouched.
        switch (flags){
            case AudioManager.AUDIOFOCUS_GAIN :
                if (!mediaPlayer.playing()){
                    mediaPlayer.play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS :
                if (mediaPlayer.playing()){
                    mediaPlayer.stop();
                }
                // Released even when not playing. S8AudioPlayer.play() then creates and reloads a
                // new player.
                mediaPlayer.release();
                break;
            // Ducking is treated as a full transient loss. Playback is paused, not lowered.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
                if (mediaPlayer.playing()){
                    mediaPlayer.pause();
                }
                break;
        } 
        // KNOWN ISSUE: WE DO NOT HANDLE AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        
    }

    /*
     * notifies the OS that we are asking for audio focus and allows us to define what
     * the session should be used for this application
     */
    public static boolean requestFocus(Object sessionDelegate){
        // sessionDelegate is ignored. Because of the null listener, no focus-change callbacks come
        // back from this request. It asks for permanent focus on the music stream.
        int result = getAudioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }

    /*
     * Placeholder for loading the user's media items; always returns null.
     */
    public static ArrayList<Object> loadMediaItemsFromDisk(List<?>pidList){
        return null;
    }

    /*
     * returns if another audio signal is already been played in the background that our application
     * isn't aware of; always false here.
     */
    public static boolean otherAudioPlaying(){
        return false;
    }

    /*
     * Dummy: would turn the audio session on or off.
     */
    public static void setSessionActive(boolean enable){
        // Like the other asserting methods, any call throws AssertionFailedError.
        Assert.assertTrue("DUMMY FUNCTION SHOULD NOT BE CALLED", false);
    }

    public static void setSessionActiveWithFlags(boolean enable, int flags){
        Assert.assertTrue("DUMMY FUNCTION SHOULD NOT BE CALLED", false);
    }


    /*
     * No-op placeholders for observing the system's music player state.
     */
    public static void registerMusicPlaybackStateChange(Object handler){

    }

    public static void removeMusicPlaybackStateChange(Object handler){

    }

    // we need a mapping from .caf file name to resource id.
    // We assume that the sound files all have the same name with
    // case converted from camel case to underscore.  For example,
    // SoundMainTheme => sound_main_theme
    public static int getResourceIdFromFilename(String filename)
    {
        // With no "/" in the name, lastIndexOf gives -1 and the whole string is kept. The first
        // dot ends the base, so "a.b.caf" gives "a".
        String base = filename.substring(filename.lastIndexOf("/") + 1);
        int length = base.indexOf(".");
        if (length >= 0)
        {
            base = base.substring(0, length);
        }
        String in = base.toLowerCase();
        // The plain lowercase name is tried first. A result above zero counts as found.
        if (ResourceHelper.getRaw(in) > 0)
            return ResourceHelper.getRaw(in);

        in = base.replaceAll("(\\p{Ll})(\\p{Lu})", "$1_$2");
        in = in.toLowerCase();
        return ResourceHelper.getRaw(in);
    }
}
