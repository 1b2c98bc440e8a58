/*
 * Loads sounds from Android resources, treating the id as a resource id, either as a MediaPlayer
 * or as a SoundPool sample with priority 0.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

class ResSoundCreator implements SoundCreator {
	@Override
	public MediaPlayer createMediaPlayer(Context context, int id) {
		// MediaPlayer.create returns null when creation fails.
		return MediaPlayer.create(context, id);
	}

	@Override
	public int loadPoolSound(SoundPool pool, Context context, int id) {
		return pool.load(context, id, 0);
	}
}
