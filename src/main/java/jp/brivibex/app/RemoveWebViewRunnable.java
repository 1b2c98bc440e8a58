package jp.brivibex.app;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.obririx.sarupyon.R;

class RemoveWebViewRunnable implements Runnable
{
	final FullScreenWebViewManager manager;
	private final View viewToRemove;

	RemoveWebViewRunnable(FullScreenWebViewManager manager, View view)
	{
		this.manager = manager;
		this.viewToRemove = view;
	}

	@Override
	public void run()
	{
		// The view is captured when release is called. It is null if the add task had not yet
		// inflated it; that task has run by now and left its view in m_view.
		View view = viewToRemove != null ? viewToRemove : manager.m_view;
		manager.m_view = null;
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
			((WebView) view.findViewById(R.id.web_view)).destroy();
		}
		// Native code is notified even when no view was removed.
		manager.closedFullScreenWebView(manager.m_nativePtr);
	}
}
