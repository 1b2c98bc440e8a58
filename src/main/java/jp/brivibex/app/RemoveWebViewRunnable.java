package jp.brivibex.app;

import android.view.View;
import android.view.ViewGroup;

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
		// The view is captured when release is called, so it is null if the add task had not yet
		// inflated it.
		if (viewToRemove != null)
		{
			ViewGroup parent = (ViewGroup) viewToRemove.getParent();
			if (parent != null)
				parent.removeView(viewToRemove);
		}
		// Native code is notified even when no view was removed.
		manager.closedFullScreenWebView(manager.m_nativePtr);
	}
}
