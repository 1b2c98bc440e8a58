/*
 * Forwards touch records to native code. Each non-null action becomes an int constant from 0 to 3
 * and is sent with the pointer id, the coordinates and the stored native pointer. The native side
 * is told of the pointer once, at construction, and the native methods are registered when the
 * class loads.
 */
package jp.brivibex.msf_lib.device;

public class TouchListenerN implements TouchListener {
	//======================================================================

	/** タッチ種別 */
	// 列挙体などはNDKでサポートされていない。NDKサポートが必要なので定数で定義
	public static final int TOUCH_ACTION_BEGAN = 0;
	public static final int TOUCH_ACTION_MOVED = 1;
	public static final int TOUCH_ACTION_ENDED = 2;
	public static final int TOUCH_ACTION_CANCELED = 3;

	/**
	 * Private, so no other Java class can create it with new.
	 */
	private TouchListenerN(int nativePtr) {
		m_nativePtr = nativePtr;
		onConstruct(m_nativePtr);
	}

	public void onTouchEvent(TouchArg arg) {
		TouchAction touchAction = arg.getAction();
		// A record with no action is skipped before it reaches native code.
		if (touchAction == null) {
			return;
		}

		int action;
		switch (touchAction) {
		case TOUCH_ACTION_BEGAN:
			action = TOUCH_ACTION_BEGAN;
			break;

		case TOUCH_ACTION_MOVED:
			action = TOUCH_ACTION_MOVED;
			break;

		case TOUCH_ACTION_ENDED:
			action = TOUCH_ACTION_ENDED;
			break;

		case TOUCH_ACTION_CANCELED:
			action = TOUCH_ACTION_CANCELED;
			break;

		default:
			return;
		}

		// C++コールバックに飛ばす
		onTouchEvent(m_nativePtr, arg.getIdentifier(), action, arg.getX(), arg.getY());
	}

	//======================================================================
	/* プライベート */

	private int m_nativePtr;

	// C++側の関数
	private native void onConstruct(int nativePtr);
	private native void onTouchEvent(int nativePtr, int identifier, int action, int x, int y);

	// C++側の関数ポインタテーブ値設定
	private static native boolean nativeClassInit();
	static {
		// A failure here stops class initialization, so the class cannot be used afterwards.
		if (!nativeClassInit()) throw new RuntimeException("TouchListenerN#nativeClassInit failed");
	}
}
