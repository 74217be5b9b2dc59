package com.garlania.calrotia.android.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.dialog.LogoutDialogFragment;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import app.data.AppPreferences;
import app.settings.SettingsFragment;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.MainActivity;
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment;
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stub.ApiServer;

/** Each job of the settings screens, opened from MainActivity's settings button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  /**
   * Started once per class on port 18080, which also appears in the store and FAQ URLs the tests
   * expect.
   */
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  /**
   * Tests write credentials and options here before opening the settings, and read them back after
   * a change.
   */
  private final AppPreferences prefs = new AppPreferences(app);
  /**
   * Both are set by every openSettings call; room is the room's uuid, which server.user also
   * accepts to read the device's own record.
   */
  private String user, room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 100 rounds of a 50 ms real sleep, each moving the looper's clock 100 ms. It does not
    // assert, so each caller checks its condition afterwards.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** An account with a nickname and a Calrotia's room, then the settings as MainActivity's button opens them. */
  private SettingsActivity openSettings() throws InterruptedException {
    user = server.createUser("human", "はなこ", "");
    room = server.createRoom(user, "カルロ", "00:11:22:33:44:55");
    // The uuid and access token are stored before the fetch and the sync, so both calls run as
    // this user.
    prefs.getUuid().set(user);
    prefs.getAccessToken().set(server.accessToken(user));
    app.getContentsManager().fetchCurrentUser().waitForCompletion();
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
    // MainActivity is built from the launcher intent; its custom action-bar view holds the
    // settings button clicked next.
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    main.getSupportActionBar().getCustomView().findViewById(R.id.settingsButton).performClick();
    // The button's click is only recorded, so its intent is replayed to build the SettingsActivity
    // the tests work on.
    return Robolectric.buildActivity(SettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
  }

  /** The index-th entry of the category with that title. */
  private static Preference entry(SettingsActivity settings, int category, int index) {
    // The settings fragment is a framework fragment, hence getFragmentManager rather than the
    // support manager.
    PreferenceScreen screen = ((SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settingsContainer)).getPreferenceScreen();
    for (int i = 0; i < screen.getPreferenceCount(); i++) {
      // Every top-level entry is cast to PreferenceCategory, so any other kind of entry at the top
      // level throws ClassCastException.
      PreferenceCategory c = (PreferenceCategory) screen.getPreference(i);
      // contentEquals compares the resource string with the title as a CharSequence, which need
      // not be a String.
      if (settings.getString(category).contentEquals(c.getTitle())) return c.getPreference(index);
    }
    // If no category title matches, the test fails with the title it looked for.
    throw new AssertionError("no category " + settings.getString(category));
  }

  private static Intent click(Activity activity, Preference p) {
    // Calls the listener directly rather than clicking the list row; a preference without a
    // listener throws NullPointerException here. The return value is null when nothing was
    // started.
    p.getOnPreferenceClickListener().onPreferenceClick(p);
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test public void theSettingsShowTheProfileAndTheCalrotias() throws Exception {
    SettingsActivity settings = openSettings();
    assertEquals("はなこ", entry(settings, R.string.pref_userProfile_title, 0).getTitle().toString());
    assertEquals("カルロ", entry(settings, R.string.pref_calrotia_title, 0).getTitle().toString());
  }

  @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked icon is decoded and shown
  @Test public void myProfileIsSavedToTheServer() throws Exception {
    SettingsActivity settings = openSettings();
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, click(settings, entry(settings, R.string.pref_userProfile_title, 0))).setup().get();
    assertEquals("はなこ", profile.getNicknameEditText().getText().toString());
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    profile.findViewById(R.id.chooseIconButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((DialogFragment) profile.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.pickButton).performClick();
    // The picker is started for a result, and its intent is needed to deliver the result back to
    // the profile.
    Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
    Uri image = Uri.parse("content://media/external/images/media/1");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A real 4 by 4 PNG is encoded with javax.imageio, so the activity has actual image bytes to
    // decode under native graphics.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    // The content resolver serves these bytes for the picked image's URI.
    shadowOf(profile.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
    profile.getNicknameEditText().setText("たろう");
    shadowOf(profile).receiveResult(open, Activity.RESULT_OK, new Intent().setData(image));
    await(() -> ProfileActivity.Companion.getIconFile(profile) != null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("たろう", profile.getNicknameEditText().getText().toString()); // the pick keeps what was typed
    profile.findViewById(R.id.submitButton).performClick();
    // Waits for the icon, which appears on the server after the upload; the nickname is checked
    // once it is there.
    await(() -> server.user(user).get("icon") != null);
    assertEquals("たろう", server.user(user).get("nickname"));
    assertTrue(server.user(user).get("icon").toString().startsWith("http"));
    // The settings title follows the change asynchronously, so the test waits and then asserts,
    // because await itself never fails.
    await(() -> "たろう".contentEquals(entry(settings, R.string.pref_userProfile_title, 0).getTitle()));
    assertEquals("たろう", entry(settings, R.string.pref_userProfile_title, 0).getTitle().toString());
  }

  @Test public void theAccountEntriesOpenTheirDialogs() throws Exception {
    // Logged in with a stored email and password, the first account entry opens the logout dialog.
    // Afterwards login is cleared and refreshPreferences rebuilds the entries, so entries 0 and 1
    // open the sign-up and log-in dialogs. The expected fragment list follows the click order.
    prefs.getLogin().set(true);
    prefs.getEmail().set("hanako@example.com");
    prefs.getPassword().set("password1");
    SettingsActivity settings = openSettings();
    click(settings, entry(settings, R.string.pref_account_title, 0));
    prefs.getLogin().set(false);
    SettingsFragment.Companion.refreshPreferences((SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.settingsContainer));
    click(settings, entry(settings, R.string.pref_account_title, 0));
    click(settings, entry(settings, R.string.pref_account_title, 1));
    shadowOf(Looper.getMainLooper()).idle();
    List<Class<?>> shown = new ArrayList<>();
    for (Fragment f : settings.getSupportFragmentManager().getFragments()) shown.add(f.getClass());
    assertEquals(List.of(LogoutDialogFragment.class, SignUpDialogFragment.class, LogInDialogFragment.class), shown);
  }

  @Test public void anEmptyNicknameShowsItsMessage() throws Exception {
    SettingsActivity settings = openSettings();
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, click(settings, entry(settings, R.string.pref_userProfile_title, 0))).setup().get();
    profile.getNicknameEditText().setText("");
    profile.findViewById(R.id.submitButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The expected error is the format resource filled with 20. The server's nickname is still the
    // old one, so nothing was saved.
    assertEquals(profile.getString(R.string.ui_user_nickname_validation_errorFormat, 20), profile.getNicknameEditText().getError().toString());
    assertEquals("はなこ", server.user(user).get("nickname"));
  }

  @Test public void theCalrotiaProfileSavesItsNicknameAndVoice() throws Exception {
    SettingsActivity settings = openSettings();
    CalrotiaProfileActivity calrotia = Robolectric.buildActivity(CalrotiaProfileActivity.class, click(settings, entry(settings, R.string.pref_calrotia_title, 0))).setup().get();
    calrotia.nicknameEditText.setText("ロボ");
    calrotia.findViewById(R.id.submitButton).performClick();
    // server.user with the room's uuid reads the device's record, where the new nickname lands.
    await(() -> "ロボ".equals(server.user(room).get("nickname")));
    assertEquals("ロボ", server.user(room).get("nickname"));
    await(() -> "ロボ".contentEquals(entry(settings, R.string.pref_calrotia_title, 0).getTitle()));
    assertEquals("ロボ", entry(settings, R.string.pref_calrotia_title, 0).getTitle().toString());
    // Waits until the pitch spinner shows its loaded position, 2, before the selections change.
    await(() -> calrotia.voicePitchChangeSpinner.getSelectedItemPosition() == 2);
    // Each value read back is two below its spinner position: position 4 gives pitch 2, and
    // position 0 gives speed -2.
    calrotia.voicePitchChangeSpinner.setSelection(4);
    calrotia.voiceSpeedChangeSpinner.setSelection(0);
    // A one-element array lets the lambda keep the fetched voice object for the asserts after the
    // wait.
    JSONObject[] voice = new JSONObject[1];
    await(() -> {
      try {
        // Each round fetches the attributes straight from the server through the API client, until
        // both new values have arrived.
        var task = app.getContentsManager().getApiClient().getCalrotiaAttributes(UUID.fromString(room));
        task.waitForCompletion();
        voice[0] = task.getResult().getJSONObject("voice");
        return voice[0].getInt("pitch") == 2 && voice[0].getInt("speed") == -2;
      } catch (Exception e) { throw new RuntimeException(e); }
    });
    assertEquals(2, voice[0].getInt("pitch"));
    assertEquals(-2, voice[0].getInt("speed"));
  }

  @Test public void dictationIsSwitchedOff() throws Exception {
    SettingsActivity settings = openSettings();
    Preference dictation = entry(settings, R.string.pref_option_title, 0);
    // The change listener is called directly with false; reading with a default of true then
    // proves that false was actually stored.
    dictation.getOnPreferenceChangeListener().onPreferenceChange(dictation, false);
    assertFalse(prefs.getDictation().getBoolean(true));
  }

  @Test public void theCacheIsCleared() throws Exception {
    SettingsActivity settings = openSettings();
    // Messages are fetched and saved locally first, so the store is non-empty before it is
    // cleared.
    var messages = app.getContentsManager().getApiClient().getRoomMessages(UUID.fromString(room), 0, 10);
    messages.waitForCompletion();
    for (var m : messages.getResult()) {
      app.getContentsManager().saveMessage(UUID.fromString(room), m);
    }
    assertTrue(app.getContentsManager().getMessageDao().count() > 0);
    click(settings, entry(settings, R.string.pref_others_title, 0));
    shadowOf(Looper.getMainLooper()).idle();
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, app.getContentsManager().getMessageDao().count());
  }

  @Test public void contactWritesToTheSellersSupport() throws Exception {
    SettingsActivity settings = openSettings();
    // The seller is set after the settings are already open; the mail address asserted below is
    // the one expected for this seller.
    server.setSeller(user, "dmm");
    Preference contact = entry(settings, R.string.pref_support_title, 1);
    contact.getOnPreferenceClickListener().onPreferenceClick(contact);
    Intent[] mail = new Intent[1];
    // The mail intent arrives asynchronously. The assignment inside the condition keeps it,
    // because getNextStartedActivity removes it from the queue.
    await(() -> (mail[0] = shadowOf(settings).getNextStartedActivity()) != null);
    assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
    assertEquals("mailto:support@vendor.example", mail[0].getDataString());
  }

  @Test public void buyOpensTheStore() throws Exception {
    SettingsActivity settings = openSettings();
    Intent store = click(settings, entry(settings, R.string.pref_support_title, 2));
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("http://127.0.0.1:18080/2/go/store", store.getDataString());
  }

  @Test public void faqAndLicencesShowInTheWebDialogAndFindCalrotiaOpensTheSetup() throws Exception {
    SettingsActivity settings = openSettings();
    List<String> shown = new ArrayList<>();
    // The FAQ is the first support entry and the licences page is the second entry of the others
    // category.
    for (Preference p : new Preference[] {entry(settings, R.string.pref_support_title, 0), entry(settings, R.string.pref_others_title, 1)}) {
      p.getOnPreferenceClickListener().onPreferenceClick(p);
      shadowOf(Looper.getMainLooper()).idle();
      // The URL is read from the dialog fragment's field. The dialog is then dismissed, so the tag
      // lookup in the next round finds the new dialog.
      shown.add(((web.dialog.WebViewDialogFragment) settings.getFragmentManager().findFragmentByTag(web.dialog.WebViewDialogFragment.TAG)).url.toString());
      ((web.dialog.WebViewDialogFragment) settings.getFragmentManager().findFragmentByTag(web.dialog.WebViewDialogFragment.TAG)).dismiss();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(List.of("http://127.0.0.1:18080/faq?lang=en&platform=android", "file:///android_asset/licenses.html"), shown);
    Intent setup = click(settings, entry(settings, R.string.pref_calrotia_title, 1));
    assertEquals(com.garlania.calrotia.android.activity.setup.SetupActivity.class.getName(), setup.getComponent().getClassName());
  }
}
