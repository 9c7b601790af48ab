/*
 * Audio player that records a resource path through its init methods and loads it lazily on play.
 * Each play first ensures a MediaPlayer exists. If nothing is prepared yet and the path is
 * non-empty, setDataSource opens the path, either as a bundled asset or as a file. It hands the
 * descriptor to the base class, which sets the source and prepares the player. The base play then
 * starts playback. Load failures are only logged, so the next play tries the load again.
 */
package com.belratix.base.pal.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.AppDelegatePal;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.util.FileManager;
import com.belratix.base.pal.util.NSURL;

import java.io.FileInputStream;

public class S8AudioPlayer extends S8MediaPlayer {
    private String resourceFilePath;

    public S8AudioPlayer() {
        this(0);
    }

    /**
     * Both constructors delegate to the int constructor, which ignores its argument; the path
     * stays null until an init method runs.
     */
    public S8AudioPlayer(S8InitType t) {
        this(0);
    }

    public S8AudioPlayer(int audioResourceId) {
    }

    public S8AudioPlayer initWithContentsOfFileNameOfType(String fileName, String fileType) {
        // Joins name and type with a dot, e.g. "theme" and "mp3" become "theme.mp3".
        resourceFilePath = fileName + "." + fileType;
        return this;
    }

    public S8AudioPlayer initWithContentsOfURLError(NSURL aPath, Object object) {
        // Keeps only what the URL's getFileName returns; the second argument is ignored.
        resourceFilePath = aPath.getFileName();
        return this;
    }

    @Override
    public void play() {
        /*
         * the media is loaded/prepared here if it has not been prepared yet
         */
        prepareMediaPlayer();
        // Loading happens once: after a successful load audioPrepared is true, so later plays
        // reuse the prepared source. A null or empty path skips loading. The preceding
        // prepareMediaPlayer call reapplies looping from numberOfLoops on every play.
        if (!audioPrepared() && resourceFilePath != null && !resourceFilePath.equals("")) {
            if (ConfigManager.instance().C_MUSIC_LOGGING())
                Log.d(ConfigManager.instance().LOG_TAG(), "S8AudioPlayer.play: load datasource");

            setDataSource();
        }
        if (ConfigManager.instance().C_MUSIC_LOGGING()) {
            Log.d(ConfigManager.instance().LOG_TAG(), "S8AudioPlayer.play: play - " + resourceFilePath);
        }
        super.play();
    }

    /*
     * This will set the mediaPlayer media stream to either the bundle
     * resource file or a file path for the sd card.
     */
    public void setDataSource() {
        AppDelegatePal appBase = AppDelegatePal.instance();
        // Bundled files come through the asset manager as a descriptor plus an offset and length
        // inside the package, hence the true flag.
        if (FileManager.isBundled(this.resourceFilePath)) {
            try {
                AssetFileDescriptor afd = appBase.getApplicationContext().getAssets().openFd(this.resourceFilePath);
                try {
                    this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength(), true);
                } finally {
                    // The caller owns the descriptor, and MediaPlayer permits closing it once
                    // setDataSource returns.
                    afd.close();
                }
            } catch (Exception e) {
                Log.d(ConfigManager.instance().LOG_TAG(),
                        "S8AudioPlayer.setDataSource: loading resource from bundle failed.", e);
            }

        } else {
            try {
                FileInputStream fs = new FileInputStream(this.resourceFilePath);
                try {
                    // Plain files pass offset and length 0 with false, so the base class reads the
                    // whole file.
                    this.setDataSource(fs.getFD(), 0, 0, false);
                } finally {
                    fs.close();
                }
            } catch (Exception e) {
                Log.d(ConfigManager.instance().LOG_TAG(),
                        "S8AudioPlayer.setDataSource: loading resource from file system failed.", e);
            }

        }
    }
}
