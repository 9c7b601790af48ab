/*
 * Audio focus change listener interface that adds no members of its own.
 */
package com.belratix.base.pal.audio;

import android.media.AudioManager;

public interface AudioSessionDelegate extends AudioManager.OnAudioFocusChangeListener {
	
}
