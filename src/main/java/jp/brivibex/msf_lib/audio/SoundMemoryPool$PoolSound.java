package jp.brivibex.msf_lib.audio;

import android.media.SoundPool;

/**
 * Handle to a sample inside a shared SoundPool; dispose only drops the reference, because the pool
 * owns the sample.
 */
class SoundMemoryPool$PoolSound implements Sound {
	public SoundPool m_pool;
	public int m_soundId;

	@Override
	public void dispose() {
		this.m_pool = null;
	}
}
