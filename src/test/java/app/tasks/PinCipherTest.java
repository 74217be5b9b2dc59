/*
 * Checks that PinCipher gives back the same bytes under the PIN that sealed them and refuses a
 * different PIN, with a fixed UTF-8 password as the plaintext in both tests.
 */
package app.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Wi-Fi credentials go to the device enciphered with its PIN code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinCipherTest {
  private final byte[] password = "wifi-password-1234".getBytes(StandardCharsets.UTF_8);

  @Test
  public void decryptGivesBackWhatEncryptTookWithTheSamePin() throws Exception {
    // The sealed bytes are decrypted with the PIN that sealed them, so the original bytes must
    // come back unchanged.
    byte[] sealed = PinCipher.INSTANCE.encrypt(password, "123456");
    assertArrayEquals(password, PinCipher.INSTANCE.decrypt(sealed, "123456"));
  }

  @Test
  public void aWrongPinIsRefused() throws Exception {
    byte[] sealed = PinCipher.INSTANCE.encrypt(password, "123456");
    // A different six-digit PIN must make decrypt throw PinCipherException instead of returning
    // bytes.
    assertThrows(PinCipher.PinCipherException.class, () -> PinCipher.INSTANCE.decrypt(sealed, "654321"));
  }
}
