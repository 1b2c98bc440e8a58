package jp.brivibex.msf_lib.audio;

import android.media.MediaPlayer;

/**
 * Each call makes a new MediaPlayer; StreamSound calls it whenever it needs a fresh player.
 */
abstract interface StreamSound$Source {
	public abstract MediaPlayer create();
}
