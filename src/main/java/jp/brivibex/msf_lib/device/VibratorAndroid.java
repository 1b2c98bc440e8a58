/*
 * Drives the device vibrator through the system vibrator service. Every call does nothing when the
 * service lookup returned null, and the static initializer registers native methods when the class
 * loads.
 */
package jp.brivibex.msf_lib.device;

import android.content.Context;

public class VibratorAndroid implements Vibrator {

    private android.os.Vibrator m_device;

    public VibratorAndroid(Context context) {
    	m_device = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * デバイスが利用可能かを調べる。
	 */
	public boolean enabled() {
		return (m_device != null);
	}

	/**
	 * バイブレーションを開始する。
	 * @param duration ミリ秒。
	 */
	public void start(int duration) {
		if (m_device != null) {
			// The int duration in milliseconds widens to the long that vibrate takes.
			m_device.vibrate(duration);
		}
	}
	
	/**
	 * バイブレーションを停止する。
	 */
	public void stop() {
		if (m_device != null) {
			m_device.cancel();
		}
	}
	
	//======================================================================
    /* プライベート */

    // C++側の関数ポインタテーブ値設定
    private static native boolean nativeClassInit();
    static {
    	if (!nativeClassInit()) throw new RuntimeException("VibratorAndroid#nativeClassInit failed");
    }
}
