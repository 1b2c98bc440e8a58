/*
 * Owns a fixed number of SoundPlayer channels created at construction and hands them out by index;
 * an out-of-range index throws ArrayIndexOutOfBoundsException.
 */
package jp.brivibex.msf_lib.audio;

public class SoundManager {
	private SoundPlayer[] m_players;

	public SoundManager(int playerCount) {
		this.m_players = new SoundPlayer[playerCount];
		for (int i = 0; i < playerCount; i++)
			this.m_players[i] = new SoundPlayer();
	}

	public int countPlayers() {
		return this.m_players.length;
	}

	public SoundPlayer getPlayer(int index) {
		return this.m_players[index];
	}
}
