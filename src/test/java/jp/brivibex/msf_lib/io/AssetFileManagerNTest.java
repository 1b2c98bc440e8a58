/*
 * Checks AssetFileManagerN reading assets both as plain streams and through ByteBufferInputStream
 * into direct ByteBuffers. It covers a stored asset, whose length is known at once, and a
 * compressed one, whose length is not. Writing and the exists and size queries are unsupported.
 */
package jp.brivibex.msf_lib.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(AppTestRunner.class)
public class AssetFileManagerNTest
{
  @Test
  public void assetsAreReadAsStreamsAndIntoByteBuffers() throws Exception
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    AssetFileManagerN files = new AssetFileManagerN(activity);

    // A stored asset: its descriptor tells the length.
    byte[] wav = files.openInputStream("1.wav").readAllBytes();
    ByteBufferInputStream in = files.openByteBufferInputStream("1.wav");
    // An uncompressed asset has a file descriptor, so its full length is known before reading.
    assertEquals(wav.length, in.length());
    ByteBuffer buffer = ByteBuffer.allocateDirect(wav.length);
    // Reading 4 bytes, skipping 10 and then asking for 1000 returns the rest. For a 100-byte file
    // that is 4 bytes, then 86, and the buffer ends up with bytes 0 to 3 and 14 to 99.
    assertEquals(4, in.read(buffer, 4));
    assertEquals(10, in.skip(10));
    assertFalse(in.eof());
    assertEquals(wav.length - 14, in.read(buffer, 1000));
    assertTrue(in.eof());
    // Reading at the end of a stored asset returns 0.
    assertEquals(0, in.read(buffer, 10));
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    expected.write(wav, 0, 4);
    expected.write(wav, 14, wav.length - 14);
    assertArrayEquals(expected.toByteArray(), contents(buffer));
    in.close();

    // A compressed asset has no descriptor: the length is unknown until the end.
    byte[] text = files.openInputStream("data.txt").readAllBytes();
    in = files.openByteBufferInputStream("data.txt");
    // A compressed asset reports -1 for its length.
    assertEquals(-1, in.length());
    buffer = ByteBuffer.allocateDirect(text.length);
    assertEquals(100, in.read(buffer, 100));
    // Reads of 100 bytes go on until one returns 0 or less.
    while (in.read(buffer, 100) > 0)
    {
    }
    assertTrue(in.eof());
    // Unlike the stored asset, a read at the end of a compressed asset returns -1.
    assertEquals(-1, in.read(buffer, 100));
    assertArrayEquals(text, contents(buffer));

    assertThrows(UnsupportedOperationException.class, () -> files.exists("1.wav"));
    assertThrows(UnsupportedOperationException.class, () -> files.getSize("1.wav"));
    assertThrows(UnsupportedOperationException.class, () -> files.openOutputStream("1.wav"));
  }

  private static byte[] contents(ByteBuffer buffer)
  {
    // flip sets the limit to the bytes written, so only those are copied out.
    byte[] bytes = new byte[buffer.flip().remaining()];
    buffer.get(bytes);
    return bytes;
  }
}
