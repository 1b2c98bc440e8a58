/*
 * Wraps one SoundPool and loads samples into it synchronously. loadSound starts a load, then
 * sleeps in 1 ms steps until the pool's load-complete callback, which is this object, sets a flag,
 * and the callback's status decides whether the load succeeded. Each returned PoolSound holds the
 * pool and the sample id that SoundPlayer uses to play it.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMemoryPool implements SoundPool.OnLoadCompleteListener {
	public static final int MAX_PORT = 3;
	private Context m_context;
	private SoundPool m_pool;
	private volatile boolean m_loaded;
	private volatile int m_loadStatus;

	public SoundMemoryPool(Context context) {
		this.m_context = context;

		// Up to MAX_PORT simultaneous music streams; the last argument is the source quality.
		this.m_pool = new SoundPool(MAX_PORT, AudioManager.STREAM_MUSIC, 0);
		this.m_pool.setOnLoadCompleteListener(this);
	}

	public void dispose() {
		if (this.m_pool != null)
			this.m_pool.release();
		this.m_pool = null;
		this.m_context = null;
	}

	public Sound loadSound(int id) {
		// Locking on the pool lets only one load use the shared flag and status at a time, so one
		// load's callback is not taken for another's.
		synchronized (this.m_pool) {
			// Reset before loading so that a completion from an earlier load is not mistaken for
			// this one.
			this.m_loaded = false;
			this.m_loadStatus = 0;

			int soundId = SoundCreateFactory.getCreator().loadPoolSound(
					this.m_pool, this.m_context, id);

			PoolSound sound = new PoolSound();
			sound.m_pool = this.m_pool;
			sound.m_soundId = soundId;

			// Wait until onLoadComplete reports the result.
			while (!this.m_loaded) {
				try {
					Thread.sleep(1L);
				} catch (Throwable t) {
				}
			}
			// A non-zero status from SoundPool means the sample failed to load.
			if (this.m_loadStatus != 0) {
				throw new RuntimeException("SoundMemoryPool#loadSound:failed");
			}
			return sound;
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// The status is written before the volatile flag, so the waiting thread sees this status
		// once it sees the flag set.
		this.m_loadStatus = status;
		this.m_loaded = true;
	}

	static class PoolSound implements Sound {
		public SoundPool m_pool;
		public int m_soundId;

		@Override
		public void dispose() {
			// Only drops the pool reference; the sample itself is freed when the whole pool is
			// released.
			this.m_pool = null;
		}
	}
}
