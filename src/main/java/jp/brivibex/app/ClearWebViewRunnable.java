/*
 * Takes down the WebViewManager overlay. It detaches the host layout but keeps it for
 * reattachment, then detaches, destroys and nulls the WebView, so the next AddWebViewTask builds a
 * new one.
 */
package jp.brivibex.app;

import android.view.ViewGroup;

class ClearWebViewRunnable implements Runnable
{
  final WebViewManager manager;

  ClearWebViewRunnable(WebViewManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    if (manager.m_relativeLayout != null)
    {
      ViewGroup root = (ViewGroup) manager.m_relativeLayout.getParent();
      if (root != null)
      {
        root.removeView(manager.m_relativeLayout);
      }
    }

    if (manager.m_webview != null)
    {
      ViewGroup parent = (ViewGroup) manager.m_webview.getParent();
      if (parent != null)
        parent.removeView(manager.m_webview);
      manager.m_webview.destroy();

      manager.m_webview = null;
    }
  }
}
