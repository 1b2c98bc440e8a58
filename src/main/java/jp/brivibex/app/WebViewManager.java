/*
 * Lets native code show one positioned WebView over the activity. addWebView and releaseWebView
 * post tasks that share m_relativeLayout and m_webview with this object.
 */
package jp.brivibex.app;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebViewManager
{
  Activity              m_activity;
  RelativeLayout        m_relativeLayout;
  WebView               m_webview;
  private Handler       m_handler;
  
  public WebViewManager(Activity activity)
  {
    if (activity == null)
      throw new NullPointerException("WebViewManager");
    
    m_activity = activity;
    // Handler() takes the constructing thread's looper, so construction must happen on a looper
    // thread such as the UI thread.
    m_handler = new Handler();
    setListener();
  }
  public void addWebView(int x, int y, int w, int h ,String url)
  {
    // The arguments are reordered to match AddWebViewTask's (w, h, x, y) constructor.
    this.m_handler.post(new AddWebViewTask(this ,w, h, x, y, url));
  }

  public void releaseWebView()
  {
    this.m_handler.post(new ClearWebViewRunnable(this));
  }

  private native void setListener();
  
  private static native boolean nativeClassInit();
  static{
    boolean ret = nativeClassInit();
    if (!ret)
      throw new RuntimeException("WebViewManager#nativeClassInit failed");    
  }
}
