package jp.brivibex.msf_lib.audio;

/**
 * The game's sounds are assets named after their ids, so every sound is made from assets.
 */
public class SoundCreateFactory {
	private static final SoundCreator s_creator = new AssetsSoundCreator();

	public static SoundCreator getCreator() {
		return s_creator;
	}
}
