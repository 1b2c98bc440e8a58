/*
 * Loads sounds from app assets named by the numeric id plus a suffix, either as a prepared
 * MediaPlayer or as a SoundPool sample. For example, with the default suffix id 12 becomes the
 * asset "12.wav".
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class AssetsSoundCreator implements SoundCreator {
	public static final String DEFAULT_SUFFIX = ".wav";
	private String m_suffix;

	public AssetsSoundCreator() {
		this(DEFAULT_SUFFIX);
	}

	public AssetsSoundCreator(String suffix) {
		this.m_suffix = suffix;
	}

	@Override
	public MediaPlayer createMediaPlayer(Context context, int id) {
		MediaPlayer player = null;
		try (AssetFileDescriptor afd = context.getAssets().openFd(Integer.toString(id) + this.m_suffix)) {
			player = new MediaPlayer();
			player.reset();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
		} catch (Throwable t) {
			if (player != null) {
				player.release();
				player = null;
			}
		}
		return player;
	}

	@Override
	public int loadPoolSound(SoundPool pool, Context context, int id) {
		// The descriptor is closed when the block exits, and any failure is rethrown as a
		// RuntimeException with no message or cause.
		try (AssetFileDescriptor afd = context.getAssets().openFd(Integer.toString(id) + this.m_suffix)) {
			return pool.load(afd, 0);
		} catch (Throwable t) {
			throw new RuntimeException();
		}
	}
}
