/*
 * Runs each form validator against one accepted and one rejected value by putting the text into a
 * real EditText and asking the validator about that field. Over-long inputs are built from the
 * app's own max-length integer resources, so they follow any change to those limits.
 */
package app.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import com.andreabaccega.formedittextvalidator.Validator;
import com.garlania.calrotia.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sign-up, profile, chat and setup forms check their fields with these validators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * A new EditText for each call means no text or error state carries over from one check to the
   * next.
   */
  private boolean accepts(Validator validator, String text) {
    EditText field = new EditText(context);
    field.setText(text);
    return validator.isValid(field);
  }

  private String longerThan(int maxLengthId) {
    // One character past the resource limit, so a limit of 20 gives 21 "a"s, the shortest length
    // that must fail.
    return "a".repeat(context.getResources().getInteger(maxLengthId) + 1);
  }

  @Test
  public void eachValidatorAcceptsAGoodValueAndRejectsABadOne() {
    assertTrue(accepts(new EmailValidator(context), "alice@example.com"));
    assertFalse(accepts(new EmailValidator(context), "alice@"));
    // The local part alone is already over the e-mail limit before the domain is added.
    assertFalse(accepts(new EmailValidator(context), longerThan(R.integer.account_email_maxLength) + "@example.com"));
    assertTrue(accepts(new PasswordValidator(context), "abcdefgh"));
    // The same letters padded with a space at each end must fail.
    assertFalse(accepts(new PasswordValidator(context), " abcdefg "));
    assertTrue(accepts(new NicknameValidator(context), "Alice"));
    assertFalse(accepts(new NicknameValidator(context), longerThan(R.integer.user_nickname_maxLength)));
    assertTrue(accepts(new MessageValidator(context), ""));
    assertFalse(accepts(new MessageValidator(context), longerThan(R.integer.message_maxLength)));
    assertTrue(accepts(new PinCodeValidator(context), "012345"));
    // Five digits fail, while six digits with a leading zero pass, so the zero counts as part of
    // the text.
    assertFalse(accepts(new PinCodeValidator(context), "12345"));
    assertTrue(accepts(new SsidValidator(context), "home-wifi"));
    assertFalse(accepts(new SsidValidator(context), ""));
  }
}
