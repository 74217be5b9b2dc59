/*
 * Stores a uuid, access token, email, password and the log-in flag, and reads them through a
 * second AppPreferences. It then removes those five keys from the default shared preferences and
 * checks that the derived flags turn false and the token reads as an empty string.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import com.garlania.calrotia.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account's values, as the sign-in stores them and MainActivity's data wipe removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {
  @Test
  public void signInValuesAreStoredReadBackAndWiped() {
    Context context = RuntimeEnvironment.getApplication();
    AppPreferences prefs = new AppPreferences(context);
    prefs.getUuid().putString("1f0e6c1a-7b2d-4c39-8e55-0a9b8c7d6e5f");
    prefs.getAccessToken().putString("token-1");
    prefs.getEmail().set("alice@example.com");
    prefs.getPassword().set("secret-pass");
    prefs.getLogin().set(true);

    AppPreferences again = new AppPreferences(context);
    assertTrue(again.isLoggedIn());
    assertTrue(again.hasCredentials());
    assertEquals("token-1", again.getAccessToken().get(""));
    // Dictation is never set here, so true is either the stored value or the given default.
    assertTrue(again.getDictation().getBoolean(true));

    // Removed straight from the default shared preferences by key; commit writes synchronously, so
    // the checks that follow see the removal.
    PreferenceManager.getDefaultSharedPreferences(again.getContext()).edit()
        .remove(again.getKey(R.string.pref_uuid_key))
        .remove(again.getKey(R.string.pref_accessToken_key))
        .remove(again.getKey(R.string.pref_email_key))
        .remove(again.getKey(R.string.pref_login_key))
        .remove(again.getKey(R.string.pref_password_key))
        .commit();
    assertFalse(again.isLoggedIn());
    assertFalse(again.hasCredentials());
    assertFalse(again.hasNickname());
    assertEquals("", again.getAccessToken().get());
  }
}
