/*
 * Checks the two web view managers on a running activity. The full-screen manager lays one overlay
 * over the whole content, ignores further adds while it is open, and closes on back, telling the
 * engine its id. The embedded manager puts one WebView into a RelativeLayout by size and margins,
 * moves and reloads it on later adds, and drops it on release. Both managers do their view work on
 * the main looper, so each call is followed by idleMainLooper before anything is checked.
 */
package jp.brivibex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;
import jp.obririx.sarupyon.EngineLog;
import jp.obririx.sarupyon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class WebViewManagersTest
{
  @Test
  public void fullScreenOverlayOpensOnceAndClosesOnBack()
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    EngineLog log = new EngineLog();
    // The id 9 given here is the one the engine hears when the overlay closes.
    FullScreenWebViewManager manager = new FullScreenWebViewManager(9);

    manager.addWebView("https://www.example.com/news", 0);
    manager.addWebView("https://www.example.com/other", 0);
    // Both adds were queued before the looper ran, but only the first URL loads, and the content
    // holds the game view plus a single overlay.
    ShadowLooper.idleMainLooper();
    assertTrue(manager.isOpen());
    assertEquals(2, content.getChildCount());
    View overlay = content.getChildAt(1);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
    WebView webView = overlay.findViewById(R.id.web_view);
    assertEquals("https://www.example.com/news", shadowOf(webView).getLastLoadedUrl());

    // While the overlay is open, onBack answers true, so the back key is taken. Once it is closed,
    // onBack answers false, and the engine is told of the close only once.
    assertTrue(manager.onBack());
    ShadowLooper.idleMainLooper();
    assertFalse(manager.isOpen());
    assertEquals(1, content.getChildCount());
    assertFalse(manager.onBack());
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("closedFullScreenWebView 9"), log.lines());

    manager.addWebView("https://www.example.com/again", 0);
    ShadowLooper.idleMainLooper();
    // A new add after a close builds a fresh overlay rather than putting back the one removed.
    assertNotSame(overlay, content.getChildAt(1));

    // Closed before the open has run: nothing stays, and it opens again.
    manager.onBack();
    // onBack, then add, then release are all queued before the looper runs; they leave only the
    // game view, and a later add opens the overlay again.
    manager.addWebView("https://www.example.com/news", 0);
    manager.releaseWebView();
    ShadowLooper.idleMainLooper();
    assertEquals(1, content.getChildCount());
    manager.addWebView("https://www.example.com/news", 0);
    ShadowLooper.idleMainLooper();
    assertEquals(2, content.getChildCount());
  }

  @Test
  public void embeddedWebViewIsPlacedMovedAndReleased() throws Exception
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The activity's own manager is taken out of a private field.
    WebViewManager manager = AppTestRunner.field(activity, "webViewManager");

    manager.addWebView(10, 20, 100, 50, "https://www.example.com/a");
    ShadowLooper.idleMainLooper();
    // Child 1 of the content is the layout that holds the page, laid over the game view at child
    // 0.
    RelativeLayout layout = (RelativeLayout) content.getChildAt(1);
    assertEquals(1, layout.getChildCount());
    WebView webView = (WebView) layout.getChildAt(0);
    // The view's own size becomes width and height, and its position becomes margins: x 10, y 20,
    // w 100, h 50 give width 100, height 50, left 10 and top 20.
    assertEquals(Arrays.asList(100, 50, 10, 20), placement(webView));
    // The page background is transparent, so the game view beneath shows wherever the page draws
    // nothing.
    assertEquals(Color.TRANSPARENT, shadowOf(webView).getBackgroundColor());
    assertEquals("https://www.example.com/a", shadowOf(webView).getLastLoadedUrl());

    manager.addWebView(30, 40, 60, 70, "https://www.example.com/b");
    ShadowLooper.idleMainLooper();
    assertEquals(1, layout.getChildCount());
    // A second add reuses the same WebView, moving it to the new place and loading the new URL.
    assertSame(webView, layout.getChildAt(0));
    assertEquals(Arrays.asList(60, 70, 30, 40), placement(webView));
    assertEquals("https://www.example.com/b", shadowOf(webView).getLastLoadedUrl());

    manager.releaseWebView();
    ShadowLooper.idleMainLooper();
    // Release takes the layout out of the content and detaches the WebView; the next add makes a
    // new WebView.
    assertEquals(1, content.getChildCount());
    assertNull(webView.getParent());
    manager.addWebView(10, 20, 100, 50, "https://www.example.com/a");
    ShadowLooper.idleMainLooper();
    assertNotSame(webView, layout.getChildAt(0));
  }

  /**
   * Lists a view's placement as width, height, left margin and top margin, in that order.
   */
  private static List<Integer> placement(WebView webView)
  {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
    return Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin);
  }
}
