/*
 * Checks that AesCipher encrypts to uppercase hex byte pairs, decrypts only under the same key
 * (null under another), and uses only the first 16 bytes of a longer key.
 */
package jp.valdelix.sdk.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AesCipherTest
{
  @Test
  public void encryptsToUppercaseHexAndBackWithSameKeyOnly()
  {
    String hex = AesCipher.encrypt("cookie0519", "SESSION=abc; Path=/");
    assertTrue(hex.matches("([0-9A-F]{2})+"));
    assertEquals("SESSION=abc; Path=/", AesCipher.decrypt("cookie0519", hex));
    assertNull(AesCipher.decrypt("another key", hex));
    // Only the first 16 bytes of a longer key count.
    assertEquals("text", AesCipher.decrypt("0123456789abcdef", AesCipher.encrypt("0123456789abcdefXYZ", "text")));
  }
}
