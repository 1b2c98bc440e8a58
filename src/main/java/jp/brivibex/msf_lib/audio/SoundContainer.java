/*
 * Caches loaded sounds in a growable array indexed by the low 16 bits of their id, loading each
 * sound on first request. Ids listed at construction become StreamSound objects backed by a
 * MediaPlayer. All other ids become samples of a single SoundMemoryPool, created lazily on the
 * first such load. Sounds can be released one streaming id at a time, as all pool samples together
 * with the pool, or all at once.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;

public final class SoundContainer {
	private Context m_context;
	private int[] m_streamSoundIdList;
	private SoundMemoryPool m_poolSound;
	private Sound[] m_sounds;

	public SoundContainer(Context context, int[] streamSoundIdList) {
		// Starts with 16 slots; load grows the array on demand.
		this.m_sounds = new Sound[16];

		this.m_context = context;
		// A null list means no id streams. The list is copied, so later changes to the caller's
		// array have no effect here.
		if (streamSoundIdList != null) {
			this.m_streamSoundIdList = new int[streamSoundIdList.length];
			System.arraycopy(streamSoundIdList, 0, this.m_streamSoundIdList, 0,
					streamSoundIdList.length);
		}
	}

	// The slot of a sound is the low 16 bits of its id.
	private static final int getIndex(int id) {
		return id & 0xFFFF;
	}

	private boolean isStreaming(int id) {
		if (this.m_streamSoundIdList != null) {
			for (int i = 0; i < this.m_streamSoundIdList.length; i++)
				if (this.m_streamSoundIdList[i] == id)
					return true;
		}
		return false;
	}

	public Context getContext() {
		return this.m_context;
	}

	public void load(int id) {
		int index = getIndex(id);
		// Ids with equal low 16 bits share one slot, so whichever loads first is kept and later
		// loads for that slot return at once.
		if ((index < this.m_sounds.length) && (this.m_sounds[index] != null))
			return;

		Sound sound;
		if (!isStreaming(id)) {
			if (this.m_poolSound == null) {
				this.m_poolSound = new SoundMemoryPool(this.m_context);
			}
			sound = this.m_poolSound.loadSound(id);
		} else {
			sound = new StreamSound(this.m_context, id);
		}

		if (sound == null)
			throw rethrow(new Exception("load:" + id));
		if (this.m_sounds.length <= index) {
			Sound[] newSounds;
			// Grows to double the length, or to exactly index + 1 if doubling is too small; from
			// 16 slots, index 20 gives 32 and index 40 gives 41.
			if (this.m_sounds.length * 2 < index + 1)
				newSounds = new Sound[index + 1];
			else
				newSounds = new Sound[this.m_sounds.length * 2];
			System.arraycopy(this.m_sounds, 0, newSounds, 0,
					this.m_sounds.length);
			this.m_sounds = newSounds;
		}

		this.m_sounds[index] = sound;
	}

	public boolean isCreated(int id) {
		int index = getIndex(id);
		return (index < this.m_sounds.length) && (this.m_sounds[index] != null);
	}

	public Sound getSound(int id) {
		// Load failures, including undeclared checked ones, reach the caller as a
		// RuntimeException.
		try {
			load(id);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}

		return this.m_sounds[getIndex(id)];
	}

	public void releaseSound(int id) {
		if (!isCreated(id))
			return;
		// Pool samples are skipped here; only releasePoolSounds or releaseAllSounds frees them.
		if (!isStreaming(id))
			return;

		int index = getIndex(id);
		this.m_sounds[index].dispose();
		this.m_sounds[index] = null;
	}

	public void releasePoolSounds() {
		// Disposes every cached pool sample and then the pool itself, leaving streaming sounds
		// loaded; the next non-streaming load creates a new pool.
		if (this.m_poolSound != null) {
			for (int i = 0; i < this.m_sounds.length; i++)
				if ((this.m_sounds[i] != null)
						&& ((this.m_sounds[i] instanceof SoundMemoryPool.PoolSound))) {
					this.m_sounds[i].dispose();
					this.m_sounds[i] = null;
				}
			this.m_poolSound.dispose();
			this.m_poolSound = null;
		}
	}

	public void releaseAllSounds() {
		for (int i = 0; i < this.m_sounds.length; i++) {
			if (this.m_sounds[i] != null) {
				this.m_sounds[i].dispose();
				this.m_sounds[i] = null;
			}
		}
		if (this.m_poolSound != null) {
			this.m_poolSound.dispose();
			this.m_poolSound = null;
		}
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
