package jp.brivibex.msf_lib.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Delegates to whichever creator SoundCreateFactory returns at call time, so the id means what
 * that creator makes of it.
 */
class StreamSound$SourceId implements StreamSound$Source {
	public Context m_context;
	public int m_resId;

	public StreamSound$SourceId(Context context, int resId) {
		this.m_context = context;
		this.m_resId = resId;
	}

	@Override
	public MediaPlayer create() {
		return SoundCreateFactory.getCreator().createMediaPlayer(this.m_context, this.m_resId);
	}
}
