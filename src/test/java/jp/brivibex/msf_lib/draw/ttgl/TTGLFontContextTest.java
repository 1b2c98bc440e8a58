/*
 * Checks TTGLFontContext for size 24. The alpha buffer holds bufferW times bufferH bytes, its
 * height is ascent plus descent, a written char's pixels land in the buffer with the char's width,
 * and charWidth rounds the measured text width.
 */
package jp.brivibex.msf_lib.draw.ttgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.ByteBuffer;

@RunWith(AppTestRunner.class)
public class TTGLFontContextTest
{
  @Test
  public void charIsDrawnIntoAlphaBufferWithItsMetrics()
  {
    Robolectric.buildActivity(AppActivity.class).setup();
    TTGLFontContext font = new TTGLFontContext(24, false);
    assertEquals(font.getBufferW() * font.getBufferH(), font.getBuffer().capacity());
    assertTrue(font.getBufferW() >= font.getBufferH());
    assertTrue(font.getAscent() > 0 && font.getDescent() > 0);
    assertEquals(font.getAscent() + font.getDescent(), font.getBufferH());

    font.writeChar('A');
    assertEquals('A', font.getCurrentChar());
    assertEquals(font.charWidth('A'), font.getCurrentCharW());
    assertTrue(drawn(font.getBuffer()));
    // A space leaves every byte at 0, so each write clears what the previous char drew.
    font.writeChar(' ');
    assertFalse(drawn(font.getBuffer()));

    // Widths round up, but a fraction below 0.1 is dropped.
    Paint paint = new Paint();
    paint.setTextSize(24);
    for (char c = '!'; c <= '~'; c++)
    {
      float width = paint.measureText(String.valueOf(c));
      int whole = (int) width;
      // A measured width of 13.05 gives 13, and 13.2 gives 14.
      assertEquals(width - whole < 0.1f ? whole : whole + 1, font.charWidth(c));
    }
  }

  /**
   * Any nonzero byte anywhere in the buffer counts as drawn.
   */
  private static boolean drawn(ByteBuffer buffer)
  {
    for (int i = 0; i < buffer.capacity(); i++)
    {
      if (buffer.get(i) != 0)
      {
        return true;
      }
    }
    return false;
  }
}
