/*
 * Shows the full-screen web layer from a posted task. It inflates the closeable layout when none
 * is held, attaches it over the activity content at full size, and loads the URL into its
 * web_view.
 */
package jp.brivibex.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.obririx.sarupyon.R;

class AddWebViewRunnable implements Runnable
{
  final FullScreenWebViewManager manager;
  private final String url;

  AddWebViewRunnable(FullScreenWebViewManager manager, String url)
  {
    this.manager = manager;
    this.url = url;
  }

  @Override
  public void run()
  {

    // Inflation happens only while m_view is null, and release clears m_view, so each open builds
    // a fresh layout.
    if (manager.m_view == null)
    {
      // ビューの生成
      LayoutInflater inflater = FullScreenWebViewManager.s_activity.getLayoutInflater();
      View v = inflater.inflate(R.layout.closeable_web_view, null);
      manager.m_view = v;
    }

    FullScreenWebViewManager.s_activity.addContentView(manager.m_view, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    WebView webView = manager.m_view.findViewById(R.id.web_view);
    webView.loadUrl(url);
  }

}
