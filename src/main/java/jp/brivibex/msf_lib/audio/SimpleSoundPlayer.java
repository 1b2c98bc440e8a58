/*
 * Plays sounds from a SoundContainer on the fixed set of SoundPlayer channels owned by a
 * SoundManager. Two parallel arrays, indexed by player, record the id each channel last started
 * and whether it loops, with -1 marking an idle channel. suspendSound stops channels but keeps
 * those records so resumeSound can restart the looping ones, while stopSound clears them. The
 * silent flag follows the device ringer mode and is pushed to every player.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.AudioManager;

public class SimpleSoundPlayer {
	private SoundContainer m_soundContainer;
	private SoundManager m_soundManager;
	private int[] m_playedSoundIdList;
	private boolean[] m_playedSoundLoopList;
	private boolean m_isSilent = false;

	public SimpleSoundPlayer(SoundManager soundManager,
			SoundContainer soundContainer) {
		this.m_soundManager = soundManager;
		this.m_soundContainer = soundContainer;

		// Both arrays have one slot per player, so every playerIndex must be below countPlayers()
		// or an ArrayIndexOutOfBoundsException is thrown.
		this.m_playedSoundIdList = new int[soundManager.countPlayers()];
		this.m_playedSoundLoopList = new boolean[soundManager.countPlayers()];
		for (int i = 0; i < this.m_playedSoundIdList.length; i++) {
			this.m_playedSoundIdList[i] = -1;
		}
		// Starts in step with the ringer mode so that later updateFrameSilentVolume calls act only
		// on changes.
		this.m_isSilent = isSilentMode();
		setSilent(this.m_isSilent);
	}

	public final void load(int id) {
		this.m_soundContainer.load(id);
	}

	public final void releaseSound() {
		this.m_soundContainer.releaseAllSounds();
	}

	public final void unloadAllSound() {
		releaseSound();
	}

	// Anything other than the normal ringer mode counts as silent.
	public final boolean isSilentMode() {
		AudioManager audioManager = (AudioManager) this.m_soundContainer
				.getContext().getSystemService(Context.AUDIO_SERVICE);
		return audioManager != null ? audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL
				: false;
	}

	public void setSilent(boolean value) {
		SoundManager soundManager = this.m_soundManager;
		int count = soundManager.countPlayers();
		for (int i = 0; i < count; i++)
			soundManager.getPlayer(i).setSilent(value);
	}

	public final Sound getSound(int id) {
		return this.m_soundContainer.getSound(id);
	}

	public final void changePlayingSound(int playerIndex, int id, boolean loop) {
		// Restarts unless the same id is already recorded as looping and looping is requested
		// again. Example: with id 5 looping on channel 0, (0, 5, true) leaves it running, but (0,
		// 5, false) or (0, 6, true) restarts the channel.
		if ((this.m_playedSoundIdList[playerIndex] != id)
				|| (this.m_playedSoundLoopList[playerIndex] != true)
				|| (!loop))
			playSound(playerIndex, id, loop);
	}

	public final void playSound(int playerIndex, int id, boolean loop) {
		// Stopping first clears the old record; the new id and loop flag are then recorded before
		// the sound starts.
		stopSound(playerIndex);

		this.m_playedSoundIdList[playerIndex] = id;
		this.m_playedSoundLoopList[playerIndex] = loop;

		SoundPlayer soundPlayer = this.m_soundManager.getPlayer(playerIndex);
		// getSound loads the sound on first use, so this call can block while a pool sample loads.
		soundPlayer.setSound(this.m_soundContainer.getSound(id));
		soundPlayer.play(loop);
	}

	public final void stopSound(int playerIndex) {
		this.m_soundManager.getPlayer(playerIndex).stop();
		this.m_playedSoundIdList[playerIndex] = -1;
		this.m_playedSoundLoopList[playerIndex] = false;
	}

	public final void stopSound() {
		int playerCount = this.m_soundManager.countPlayers();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
			stopSound(playerIndex);
	}

	/**
	 * The records are kept here, unlike in stopSound, so resumeSound knows what was playing.
	 */
	public final void suspendSound() {
		int playerCount = this.m_soundManager.countPlayers();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
			this.m_soundManager.getPlayer(playerIndex).stop();
	}

	// Restarts only the looping sounds that were playing.
	public final void resumeSound() {
		int playerCount = this.m_soundManager.countPlayers();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
			if (this.m_playedSoundIdList[playerIndex] != -1)
				if (this.m_playedSoundLoopList[playerIndex] != false) {
					// playSound writes the same id and loop flag back, so the record is unchanged
					// after the restart.
					playSound(playerIndex,
							this.m_playedSoundIdList[playerIndex],
							this.m_playedSoundLoopList[playerIndex]);
				}
	}

	public final void setSoundVolume(float volume) {
		int playerCount = this.m_soundManager.countPlayers();
		for (int playerIndex = 0; playerIndex < playerCount; playerIndex++)
			setSoundVolume(playerIndex, volume);
	}

	public final void setSoundVolume(int playerIndex, float volume) {
		this.m_soundManager.getPlayer(playerIndex).setVolume(volume);
	}

	/**
	 * Queries the ringer mode on each call and calls setSilent only when the result differs from
	 * the last one seen, so players reapply their volume only on a change.
	 */
	public final void updateFrameSilentVolume() {
		boolean isSilent = isSilentMode();
		if (this.m_isSilent == isSilent)
			this.m_isSilent = isSilent;
		else {
			this.m_isSilent = isSilent;
			setSilent(this.m_isSilent);
		}
	}
}
