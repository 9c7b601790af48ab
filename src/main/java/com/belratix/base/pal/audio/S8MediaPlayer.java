package com.belratix.base.pal.audio;

import android.media.MediaPlayer;
import android.util.Log;

import com.belratix.base.model.ConfigManager;

import java.io.FileDescriptor;
import java.io.IOException;

/*
 * A class meant to represent a media file stored locally or remotely
 * specific audio or video players inherit from this class. This is not
 * intended to be used directly but rather inhereted.
 */
public abstract class S8MediaPlayer {

    private MediaPlayer mediaPlayer;
    private boolean audioPrepared;
    private int resumePosition; // position to seek to the next time playback starts

    protected MediaPlayer mediaPlayer() {
        return mediaPlayer;
    }

    protected void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * True only after prepare() succeeded in setDataSource. release() clears it.
     */
    protected final boolean audioPrepared() {
        return audioPrepared;
    }

    protected final void setAudioPrepared(boolean audioPrepared) {
        this.audioPrepared = audioPrepared;
    }

    public void setResumePosition(int resumePosition) {
        this.resumePosition = resumePosition;
    }

    //Overload these
    public void setDataSource(int resId, Object object) {
    }

    /*
     * Sets the mediaPlayer data source from the given descriptor. When useOffsetAndLength is
     * true, only the section of the descriptor given by offset and length is used
     * (a bundled asset); otherwise the whole file is used.
     */
    public void setDataSource(FileDescriptor fileDescriptor, long offset, long length, boolean useOffsetAndLength)
            throws IllegalArgumentException, IllegalStateException, IOException {

        // Creates the player on first use and applies looping before the source is set.
        MediaPlayer mediaPlayer = prepareMediaPlayer();

        if (useOffsetAndLength)
            mediaPlayer.setDataSource(fileDescriptor, offset, length);
        else
            mediaPlayer.setDataSource(fileDescriptor);

        /*
         * after all datesources are set, the media is then prepared and ready
         * to be played
         */
        mediaPlayer.prepare();

        // Reached only after prepare() returns. Any exception above leaves the flag false.
        setAudioPrepared(true);
    }

    protected MediaPlayer prepareMediaPlayer() {
        MediaPlayer mediaPlayer = mediaPlayer();
        if (mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();
            setMediaPlayer(mediaPlayer);
        }

        // Only -1 turns looping on. Any other value turns it off on a reused player.
        mediaPlayer.setLooping(numberOfLoops == -1);
        return mediaPlayer;
    }

    private float startingVolume;
    public float volume;
    private double fadeDuration;
    private double fadeTimeLeft;
    private boolean fadeOut;
    /**
     * Read by prepareMediaPlayer, where -1 means loop forever.
     */
    public int numberOfLoops;

    /* Instance Methods */
    public void play() {
        // Does nothing without a player or while it is already playing.
        if (mediaPlayer != null && !playing()) {
            try {
                mediaPlayer.start();
                /*
                 * seek to the saved position once, then clear it
                 */
                if (resumePosition > 0) {
                    // A saved position at or past the duration is discarded instead of sought.
                    if (resumePosition < mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(resumePosition);
                    }
                    resumePosition = 0;
                }
            } catch (Exception e) {
                Log.d(ConfigManager.instance().LOG_TAG(), "S8AudioPlayer.start: starting failed", e);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // Saved before stopping so the next play() can seek back to it. Errors are
                // swallowed.
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                audioPrepared = false;
                mediaPlayer.prepare();
                audioPrepared = true;
            } catch (Exception exception) {
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception exception) {
            }
        }
    }

    public void release() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Cleared so that S8AudioPlayer.play() loads the source into the next new player.
            audioPrepared = false;
        }
    }

    public boolean playing() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        else
            return false;
    }

    public int currentPosition() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * dt uses the same unit as fadeDuration. interp falls from 1 to 0. In a fade out over 2 with
     * startingVolume 1, after 0.5 the volume is 0.75. In a fade in from 0.2 halfway, it is 0.2 +
     * 0.8 * 0.5 = 0.6.
     */
    public void handleFrame(double dt) {
        // Without a player there is nothing to fade, so a pending fade is cancelled.
        if (mediaPlayer == null)
            fadeTimeLeft = 0;
        if (fadeTimeLeft > 0) {

            fadeTimeLeft -= dt;
            // Clamped so the last frame lands exactly on the end volume, with interp 0.
            if (fadeTimeLeft < 0)
                fadeTimeLeft = 0;

            boolean last = fadeTimeLeft <= 0;

            double interp = fadeTimeLeft / fadeDuration;

            if (fadeOut) {
                volume = (float) (startingVolume * interp);
                mediaPlayer.setVolume(volume, volume);
                // A finished fade out also stops and releases the player.
                if (last) {
                    stop();
                    release();
                }
            } else {
                volume = startingVolume + ((1 - startingVolume) * (1 - (float) interp));
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    public void fadeOutIn(double fadeDuration) {
        // A fade out always starts from full volume, not from the current volume.
        startingVolume = 1.0f;

        // A duration of zero or less leaves fadeTimeLeft not positive, so handleFrame never runs
        // the fade.
        fadeTimeLeft = this.fadeDuration = fadeDuration;

        fadeOut = true;
    }

    public void fadeInIn(double fadeDuration) {
        // While a fade is running, a fade in continues from the current volume instead of jumping
        // to silence.
        if (fadeTimeLeft > 0) {
            startingVolume = volume;
        } else {
            volume = startingVolume = 0;
            if (mediaPlayer != null)
                mediaPlayer.setVolume(volume, volume);
        }
        fadeTimeLeft = this.fadeDuration = fadeDuration;

        fadeOut = false;

    }

    public int getNumberOfLoops() {
        return numberOfLoops;
    }

    public void setNumberOfLoops(int numberOfLoops) {
        this.numberOfLoops = numberOfLoops;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Only stores the value. The MediaPlayer volume changes only through the fades.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

}
