/*
 * Streams a sound through one MediaPlayer, which it gets from a Source that asks the current
 * SoundCreator for a player. stop releases the player entirely, and start creates a new one when
 * none exists, so a stopped sound can be started again. The volume is kept here and applied to
 * each new player when it starts.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class StreamSound implements Sound {
	private MediaPlayer m_player;
	private float m_volume = 1.0F;
	private Source m_source;

	public StreamSound(Context context, int resId) {
		this.m_source = new SourceId(context, resId);
		// Creating the player up front makes a missing or unreadable sound fail at construction,
		// with an undeclared checked exception.
		createMediaPlayer();
		if (this.m_player == null)
			throw rethrow(new Exception(
					"StreamSound#initialize:MediaPlayer creation failed"));
	}

	private void createMediaPlayer() {
		// A player that already exists is released before it is replaced, so only one MediaPlayer
		// is held at a time.
		if (this.m_player != null) {
			this.m_player.release();
			this.m_player = null;
		}
		this.m_player = this.m_source.create();
		if (this.m_player != null)
			this.m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	private final void resetVolume() {
		if (this.m_player != null)
			this.m_player.setVolume(this.m_volume, this.m_volume);
	}

	@Override
	public void dispose() {
		stop();
		this.m_source = null;
	}

	public void setVolume(float volume) {
		this.m_volume = volume;
		resetVolume();
	}

	public void start(boolean loop) {
		if (this.m_player == null) {
			createMediaPlayer();
		}

		this.m_player.setLooping(loop);
		resetVolume();
		this.m_player.start();
	}

	/**
	 * Releasing instead of pausing means the next start plays from the beginning with a fresh
	 * player.
	 */
	public void stop() {
		if (this.m_player != null) {
			if (this.m_player.isPlaying()) {
				this.m_player.stop();
			}
			this.m_player.release();
			this.m_player = null;
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	interface Source {
		public abstract MediaPlayer create();
	}

	static class SourceId implements Source {
		public Context m_context;
		public int m_resId;

		public SourceId(Context context, int resId) {
			this.m_context = context;
			this.m_resId = resId;
		}

		@Override
		public MediaPlayer create() {
			// Delegates to whichever creator SoundCreateFactory returns, so the same id is read as
			// an asset name or a resource id depending on that creator.
			return SoundCreateFactory.getCreator().createMediaPlayer(this.m_context, this.m_resId);
		}
	}
}
