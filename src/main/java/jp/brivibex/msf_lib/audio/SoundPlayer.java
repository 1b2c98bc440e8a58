/*
 * Runs one playback channel holding at most one sound, either a StreamSound or a pool sample,
 * along with a volume and a silent flag. Silence forces the applied volume to 0 without changing
 * the stored volume, so turning silence off restores the previous level. For pool samples it keeps
 * the stream id returned by SoundPool.play so that stop and setVolume can address the playing
 * stream, with 0 meaning none.
 */
package jp.brivibex.msf_lib.audio;

public class SoundPlayer {
	private Sound m_sound;
	private float m_volume = 1.0F;
	private int m_poolStreamId;
	private boolean m_isSilent = false;

	public float getVolume() {
		return this.m_volume;
	}

	public void play(boolean loop) {
		if (this.m_sound != null) {
			float volume = this.m_volume;
			if (this.m_isSilent)
				volume = 0.0F;
			setVolume(this.m_volume);

			if ((this.m_sound instanceof StreamSound))
				((StreamSound) this.m_sound).start(loop);
			else if ((this.m_sound instanceof SoundMemoryPool.PoolSound)) {
				SoundMemoryPool.PoolSound poolSound = (SoundMemoryPool.PoolSound) this.m_sound;
				// A loop count of -1 repeats until stopped and 0 plays once. SoundPool.play
				// returns 0 if it fails, which leaves stop and setVolume with no stream to act on.
				this.m_poolStreamId = poolSound.m_pool.play(poolSound.m_soundId,
						volume, volume, 0, loop ? -1 : 0, 1.0F);
			}
		}
	}

	public void stop() {
		if (this.m_sound != null)
			if ((this.m_sound instanceof StreamSound))
				((StreamSound) this.m_sound).stop();
			else if (((this.m_sound instanceof SoundMemoryPool.PoolSound))
					&& (this.m_poolStreamId != 0)) {
				SoundMemoryPool.PoolSound poolSound = (SoundMemoryPool.PoolSound) this.m_sound;
				poolSound.m_pool.stop(this.m_poolStreamId);
				this.m_poolStreamId = 0;
			}
	}

	public void setSilent(boolean value) {
		boolean oldValue = this.m_isSilent;
		this.m_isSilent = value;
		if (oldValue != value)
			setVolume(this.m_volume);
	}

	public void setVolume(float volume) {
		// Clamped to the range 0 to 1; for example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
		if (volume < 0.0F)
			volume = 0.0F;
		else if (1.0F < volume)
			volume = 1.0F;
		this.m_volume = volume;

		float v = this.m_volume;
		if (this.m_isSilent)
			v = 0.0F;
		if (this.m_sound != null) {
			if ((this.m_sound instanceof StreamSound))
				((StreamSound) this.m_sound).setVolume(v);
			else if (((this.m_sound instanceof SoundMemoryPool.PoolSound))
					&& (this.m_poolStreamId != 0)) {
				SoundMemoryPool.PoolSound poolSound = (SoundMemoryPool.PoolSound) this.m_sound;
				poolSound.m_pool.setVolume(this.m_poolStreamId, v, v);
			}
		}
	}

	public void setSound(Sound sound) {
		// The previous sound is stopped before it is replaced, then the stored volume is applied
		// to the new one.
		stop();
		this.m_sound = sound;
		setVolume(this.m_volume);
	}
}
