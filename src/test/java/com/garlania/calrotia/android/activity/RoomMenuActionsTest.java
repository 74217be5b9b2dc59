/*
 * Checks two actions on the room screen's settings panel against a local ApiServer on port 18080.
 * Before each test a fresh account signs in, owns a new room, and the joined rooms are synced so
 * the room is stored in the app. menuButton opens RoomActivity for that room, shows the settings
 * panel and taps one button, keeping the controller so the @After step can take the screen down.
 * The invitation test picks the dialog's first choice and polls for a share intent carrying an
 * invitation link. The settings test checks that RoomDetailActivity is started with the room's
 * uuid.
 */
package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import java.time.Duration;
import java.util.UUID;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import start.Accounts;
import stub.ApiServer;

/** The room menu's invite and room-details actions, from the room screen's menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomMenuActionsTest {
  /**
   * Shared by every test in the class; it is started once before the first test and stopped after
   * the last.
   */
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private String room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** The room screen is left as a user leaves it, so its long poll stops before the next test. */
  private org.robolectric.android.controller.ActivityController<RoomActivity> opened;
  @After public void leaveTheRoom() {
    // Null when a test ends before menuButton ran; pause, stop and destroy follow the order a real
    // exit takes.
    if (opened != null) opened.pause().stop().destroy();
    // Runs main-looper tasks queued during teardown so none of them spill into the next test.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logged in with e-mail (the room screen needs it), in a synced room. */
  @Before public void signIn() throws Exception {
    // The returned user id becomes the room's owner and the user whose nickname is set next.
    String me = Accounts.signIn(server, app);
    server.user(me).put("nickname", "はなこ");
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    // Blocks until the sync finishes, so the room exists locally before RoomActivity is built for
    // it.
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
  }

  private RoomActivity menuButton(int id) {
    // setup drives the activity through create, start and resume; room must be a UUID string or
    // fromString throws.
    RoomActivity activity = (opened = Robolectric.buildActivity(RoomActivity.class, RoomActivity.Launcher.createIntent(app, UUID.fromString(room))).setup()).get();
    shadowOf(activity).clickMenuItem(R.id.actionSettings);
    // Lets the panel's views inflate before findViewById looks the button up.
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(id).performClick();
    // Runs whatever the click posted, such as showing a dialog or starting an activity.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test public void anEmailInvitationSharesTheLink() throws Exception {
    menuButton(R.id.invitationButton);
    AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
    // Position 0 is the choice this test treats as the e-mail invitation.
    choice.getListView().performItemClick(null, 0, 0);
    Intent send = null;
    // Up to 100 rounds of a 50 ms real sleep plus 100 ms of looper time, so background link
    // creation can finish; if no intent appears, send stays null and the test fails at the next
    // line.
    for (int i = 0; i < 100 && send == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      send = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // Only the link's scheme, host and token parameter are checked, not the token value.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("calrotia://invitation?token="));
  }

  @Test public void roomSettingsOpenTheRoomDetails() {
    menuButton(R.id.settingsButton);
    // Returns the oldest started intent not yet taken, here the one the settings button fired.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(RoomDetailActivity.class.getName(), next.getComponent().getClassName());
    // The "uuid" extra carries the room id in the same string form the server returned.
    assertEquals(room, next.getStringExtra("uuid"));
  }
}
