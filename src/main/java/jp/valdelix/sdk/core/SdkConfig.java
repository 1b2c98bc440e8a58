/*
 * Holds process-wide SDK settings in one eagerly created instance and in static fields, and
 * provides debug logging tagged with a calling method's name. logDebug writes only when the
 * instance's debug flag is set, and it builds its tag by walking the current thread's stack.
 */
package jp.valdelix.sdk.core;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;

import jp.valdelix.sdk.net.util.AesCipher;

public class SdkConfig implements Serializable {


	public static String getVersion() {
		return "1.1.0";
	}

	private static final SdkConfig instance = new SdkConfig();

	// デバッグログ有効フラグ
	private boolean debugEnabled = false;
	private int buildNumber = 519;

	private int readTimeout = 6000;
	private int connectTimeout = 6000;

	private static String appId = null;
	private static String appSecret = null;
	private static String deviceId = null;
	private static String userId = null;
	private static String sessionId = null;
	private static String campaignId = null;
	private static String contentsUrl = null;
	private static String loginToken = null;
	private static String advertisingId = null;

	/**
	 * Preference-key names are computed once, when the class loads, by passing fixed strings
	 * through AesCipher.encrypt.
	 */
	private static final String initializeFlag = AesCipher.encrypt("initializeFlg" + "0519", "InitializeFlg");
	private static final String campaignFlag = AesCipher.encrypt("campaignFlg" + "0519", "CampaignFlg");

	private static Date lastUpdated = null;
	private static Integer lastCode = null;

	private SdkConfig() {
	}

	/**
	 * Returns SimpleClassName.methodName for the stack frame at index level, for example Foo.bar
	 * for a frame of a.b.Foo.bar. A level at or past the end of the trace throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getCallerName(int level) {
		StackTraceElement traceElements[] = Thread.currentThread().getStackTrace();
		StackTraceElement callerTraceElement = traceElements[level];
		return callerTraceElement.getClassName().substring(callerTraceElement.getClassName().lastIndexOf(".") + 1) + "." + callerTraceElement.getMethodName();
	}

	public static void logDebug(String aString) {
		if (instance.debugEnabled) {
			Log.d(getLogTag(), aString);
		}
	}

	/**
	 * Index 6 counts back from the stack-trace call through getCallerName, getLogTag and logDebug,
	 * so the tag names a frame above logDebug. The exact frame it lands on depends on how many
	 * runtime frames head the trace.
	 */
	public static String getLogTag() {
		return getCallerName(6);
	}
}
