/*
 * Opens and closes one full-screen web layer for each instance, tied to a native pointer.
 * addWebView and releaseWebView only flip m_isOpen on the caller's thread and post
 * AddWebViewRunnable or RemoveWebViewRunnable to a static Handler, so initialize must run first.
 * The remove task reports the close to native code through closedFullScreenWebView.
 */
package jp.brivibex.app;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class FullScreenWebViewManager
{
	static Activity s_activity;
	View m_view;
	int m_nativePtr = 0;
	private boolean m_isOpen;

	private static Handler s_handler;

	public static void initialize(Activity activity)
	{
		s_activity = activity;
		// The Handler binds to the looper of the thread calling initialize, so posted tasks run
		// there, which is the UI thread when called from onCreate.
		s_handler = new Handler();
	}

	private static native boolean nativeClassInit();
	final native void closedFullScreenWebView(int nativePtr);

	public FullScreenWebViewManager(int nativePtr)
	{
		m_nativePtr = nativePtr;
		m_view = null;
		m_isOpen = false;

	}

	// WebViewへのURL追加(ルートのViewにレイヤーを追加することで実現)
	public void addWebView(final String url, int type)
	{
		if (s_activity != null && !m_isOpen)
		{
			m_isOpen = true;

			// WebViewへのURL追加処理
			s_handler.post(new AddWebViewRunnable(this, url));
		}
	}
	public boolean isOpen()
	{
	  return m_isOpen;
	}
	public boolean onBack()
	{
		boolean ret = false;
		if(m_isOpen)
		{
		  releaseWebView();
		  ret = true;
		}
		return ret;
	}

	// バックキーからも呼ばれる。
	// WebViewのRelease(ルートのViewからレイヤーを削除することで実現)
	public void releaseWebView()
	{
		if (m_isOpen)
		{
			View tmp = m_view;
			m_view = null;
			m_isOpen = false;

			// WebViewのRelease処理
			s_handler.post(new RemoveWebViewRunnable(this, tmp));
		}
	}

	/**
	 * If nativeClassInit returns false, loading this class throws.
	 */
	static
	{
		boolean ret = nativeClassInit();
		if (!ret)
			throw new RuntimeException(
					"FullScreenWebViewManager#nativeClassInit failed");
	}
}
