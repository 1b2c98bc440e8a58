/*
 * Declares how a sound id becomes either a MediaPlayer to stream or an int handle from a SoundPool
 * load.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

public interface SoundCreator {
	MediaPlayer createMediaPlayer(Context context, int id);

	int loadPoolSound(SoundPool pool, Context context, int id);
}
