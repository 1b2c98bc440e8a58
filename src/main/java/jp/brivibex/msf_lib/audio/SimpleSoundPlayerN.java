/*
 * Variant of SimpleSoundPlayer that builds its own SoundManager with maxStreams players and a
 * SoundContainer streaming the listed ids. Loading the class fails unless nativeClassInit returns
 * true.
 */
package jp.brivibex.msf_lib.audio;

import android.content.Context;

public class SimpleSoundPlayerN extends SimpleSoundPlayer {
	private static native boolean nativeClassInit();

	private SimpleSoundPlayerN(Context context, int maxStreams,
			int[] streamSoundIdList) {
		super(new SoundManager(maxStreams), new SoundContainer(context,
				streamSoundIdList));
	}

	static {
		if (!nativeClassInit()) {
			throw new RuntimeException(
					"SimpleSoundPlayerN#nativeClassInit failed");
		}
	}
}
