/*
 * Drives MainActivity from the launcher intent through its start-up paths: creating an anonymous
 * account when no token is stored, hiding the splash and listing rooms, announcing an app update,
 * refreshing an expired access token, and starting a new anonymous account when the refresh fails.
 * Another path opens a room from a notification intent. Helpers write the account into
 * AppPreferences before launch, launch builds and sets up the activity, and await drains
 * background work and the main looper until a condition holds. One test calls
 * DateUtils.formatRelativeTime directly.
 */
package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import account.ui.DateUtils;
import app.data.AppPreferences;
import bolts.Task;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;
import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.ApiServer;

/** The app as its launcher intent starts it (CalrotiaApp, then MainActivity), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final AppPreferences prefs = new AppPreferences(app);

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /**
   * The launch intent the package manager resolves for this app's package.
   */
  private Intent launcher() { return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); }

  private MainActivity launch() { return Robolectric.buildActivity(MainActivity.class, launcher()).setup().get(); }

  /**
   * Alternates 50 ms real sleeps with 100 ms of main-looper time, at most 100 rounds, and returns
   * without error on timeout.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** The account as the setup wizard leaves it: uuid and token in the prefs, the user (with a nickname) stored. */
  private String account(String user) throws InterruptedException {
    // The nickname on the server record makes the fetched user count as set up, so the first
    // resume does not reset for the setup wizard.
    server.user(user).put("nickname", "はなこ");
    prefs.getUuid().set(user);
    prefs.getAccessToken().set(server.accessToken(user));
    app.getContentsManager().fetchCurrentUser().waitForCompletion();
    return user;
  }

  /** Signed in with e-mail, the access token expired; the refresh token is the one the auth stand-in gave, or an unknown one. */
  private String signedInWithExpiredToken(String email, boolean knownRefreshToken) throws InterruptedException {
    // registerAccount returns the new user's uuid, which account() stores in the prefs and signs
    // in.
    account(server.registerAccount(email, "password1"));
    Task<AuthAccountInfoJson> signIn = app.getContentsManager().getApiClient().signIn(email, "password1");
    signIn.waitForCompletion();
    prefs.getLogin().set(true);
    prefs.getEmail().set(email);
    prefs.getPassword().set("password1");
    // An expiry date in the past makes the stored access token expired at launch, so MainActivity
    // has to refresh it.
    prefs.getAccessTokenExpDate().set("2000-01-01 00:00:00");
    // Either the refresh token from the real sign-in above, which the refresh accepts, or one the
    // server never issued, which makes the refresh fail.
    prefs.getRefreshToken().set(knownRefreshToken ? signIn.getResult().getRefreshToken() : "rt-unknown");
    return prefs.getRefreshToken().get();
  }

  /** The account is created in onCreate; the first resume without a nickname then resets for the setup wizard. */
  @Test public void withoutATokenTheAppCreatesAnAnonymousAccount() throws Exception {
    // Only create runs, not setup, so the test sees the account made in onCreate before any
    // resume.
    Robolectric.buildActivity(MainActivity.class, launcher()).create();
    // A non-empty token marks the end of account creation; it must equal the token the server
    // holds for the new uuid.
    await(() -> !prefs.getAccessToken().get().isEmpty());
    assertEquals(server.accessToken(prefs.getUuid().get()), prefs.getAccessToken().get());
  }

  @Test public void theSplashGoesTheRoomsShowAndATapOpensTheRoom() throws Exception {
    String room = server.createRoom(account(server.createUser("human", "", "")), "リビング", "00:11:22:33:44:55");
    MainActivity activity = launch();
    RecyclerView list = ((RoomsFragment) activity.getFragmentManager().findFragmentById(R.id.roomsFragment)).recyclerView;
    // More than one row means the room's row is present besides the last row, and the splash must
    // also be gone.
    await(() -> list.getChildCount() > 1 && activity.splashScreen.getVisibility() == View.GONE);
    assertEquals(View.GONE, activity.splashScreen.getVisibility());
    assertEquals("リビング", ((TextView) list.getChildAt(0).findViewById(R.id.roomNameTextView)).getText().toString());
    list.getChildAt(0).performClick();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals("com.garlania.calrotia.android.activity.RoomActivity", next.getComponent().getClassName());
    // The started RoomActivity gets the room's uuid under the "uuid" extra.
    assertEquals(room, next.getStringExtra("uuid"));
  }

  /** The rooms list's date, with the flags RoomsFragment passes. */
  @Test public void aLatestMessageFromMinutesAgoShowsTheMinutes() {
    assertEquals("5分前", DateUtils.formatRelativeTime(app, new DateTime().minusMinutes(5), true, true, true, false, true));
  }

  @Test public void aNewAppVersionIsAnnounced() throws Exception {
    account(server.createUser("human", "", ""));
    // The last update check is set two hours back (2 × 3,600,000 ms), so this launch is due to
    // check again.
    prefs.getCheckUpdate().putLong(System.currentTimeMillis() - 2 * 3600_000L);
    // An update item for android; the dialog asserted below takes its title from it.
    server.addUpdateItem("新しいバージョン", "アプリを更新してください", "http://127.0.0.1:18080/faq", "android");
    launch();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals("新しいバージョン", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  @Test public void anExpiredAccessTokenIsRefreshed() throws Exception {
    String old = signedInWithExpiredToken("taro@example.com", true);
    launch();
    // A changed refresh token shows that the refresh ran and stored new tokens; the new expiry
    // must also lie in the future.
    await(() -> !prefs.getRefreshToken().get().equals(old));
    assertNotEquals(old, prefs.getRefreshToken().get());
    assertTrue(DateUtils.parseDate(prefs.getAccessTokenExpDate().get()).after(new Date()));
  }

  @Test public void aRefusedRefreshAsksToLogInAgainThenStartsAnonymously() throws Exception {
    // An unknown refresh token, so the refresh at launch is refused.
    signedInWithExpiredToken("jiro@example.com", false);
    String before = prefs.getUuid().get();
    launch();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The refusal shows the action_fetch_authInfo_failed dialog, and confirming it leads to a new
    // anonymous account.
    assertEquals(app.getString(R.string.action_fetch_authInfo_failed), shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Waits for a uuid different from the old one together with a non-empty token, so the old
    // account's values cannot satisfy the check.
    await(() -> !prefs.getAccessToken().get().isEmpty() && !prefs.getUuid().get().equals(before));
    assertNotEquals(before, prefs.getUuid().get());
    assertEquals(server.accessToken(prefs.getUuid().get()), prefs.getAccessToken().get());
  }

  @Test public void aNotificationOpensItsRoomOnce() throws Exception {
    String room = server.createRoom(account(server.createUser("human", "", "")), "リビング", "00:11:22:33:44:55");
    // The launcher intent given the notification action and the room's uuid under the "room"
    // extra.
    Intent tap = launcher().setAction("com.garlania.calrotia.android.intent.action.NOTIFICATION").putExtra("room", room);
    Robolectric.buildActivity(MainActivity.class, tap).setup();
    // The room opens exactly once: the first started intent carries its uuid and no second one
    // follows.
    assertEquals(room, shadowOf(app).getNextStartedActivity().getStringExtra("uuid"));
    assertEquals(null, shadowOf(app).getNextStartedActivity());
  }
}
