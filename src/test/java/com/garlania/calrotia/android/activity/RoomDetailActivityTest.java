/*
 * Tests the room detail and member profile screens: renaming, the empty-name message, uploading a
 * background, listing members and opening a profile, leaving the room and kicking a member. Each
 * test signs in a user who owns a room that also holds a friend, then syncs the joined rooms so
 * the screens can read the room from the repository. Changes are checked in the local repository
 * with await, and on the server through fetchRoom with done, which blocks on the task and rethrows
 * its error.
 */
package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.ui.Database;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.calrotia.core.ChatRepository;
import bolts.Task;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.ApiServer;

/** Room details and a member's profile as the room screen opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailActivityTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final ChatRepository repo = app.getContentsManager();
  private String me, friend, room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** Signed in, in a room with its device and a friend, the joined rooms synced. */
  @Before public void roomWithAFriend() throws Exception {
    me = server.createUser("human", "はなこ", "");
    friend = server.createUser("human", "たろう", "");
    repo.getAccountSettings().getUuid().set(me);
    repo.getAccountSettings().getAccessToken().set(server.accessToken(me));
    room = server.createRoom(me, "Calrotia", "00:11:22:33:44:55");
    server.addMember(room, friend);
    // The sync runs after the friend is added, so the stored room already lists him.
    repo.syncJoinedRooms2().waitForCompletion();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /**
   * Blocks on the task; a faulted task rethrows its error so the test fails with it, and otherwise
   * the task's result is returned.
   */
  private static <T> T done(Task<T> task) throws Exception {
    task.waitForCompletion();
    if (task.isFaulted()) throw task.getError();
    return task.getResult();
  }

  private RoomDetailActivity detail() {
    return Robolectric.buildActivity(RoomDetailActivity.class, RoomDetailActivity.Companion.createIntent(app, room)).setup().get();
  }

  /**
   * Idles first so the confirmation dialog is showing, then presses its positive button; the
   * dialog must be an androidx AlertDialog for the cast to hold.
   */
  private static AlertDialog confirmOk() {
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    return dialog;
  }

  @Test public void theRoomIsRenamed() throws Exception {
    RoomDetailActivity activity = detail();
    activity.nameEditText.setText("リビング");
    activity.findViewById(R.id.submitButton).performClick();
    // The local room updates first; the server copy is then fetched to confirm the rename reached
    // the server.
    await(() -> "リビング".equals(repo.getRoom(UUID.fromString(room)).getName()));
    assertEquals("リビング", done(repo.fetchRoom(UUID.fromString(room))).getName());
  }

  @Test public void anEmptyNameShowsItsMessage() {
    RoomDetailActivity activity = detail();
    // A name of only spaces is rejected like an empty one, and the validation message appears in a
    // dialog.
    activity.nameEditText.setText("  ");
    activity.findViewById(R.id.submitButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
    assertEquals(app.getString(R.string.ui_roomDetail_name_validation_error_message), message.getText().toString());
  }

  @Test public void aPickedBackgroundIsUploaded() throws Exception {
    File png = new File(app.getCacheDir(), "background.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // An 8×8 PNG is written so the picked file is a decodable image.
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    RoomDetailActivity activity = detail();
    // The file is passed in as the image picker would return it; the submit below saves it.
    activity.onImagePicked(png);
    activity.findViewById(R.id.submitButton).performClick();
    await(() -> repo.getRoom(UUID.fromString(room)).getBackgroundImageUri() != null);
    assertNotNull(done(repo.fetchRoom(UUID.fromString(room))).getBackgroundImageUri());
  }

  @Test public void theMembersAreListedAndATapOpensTheProfile() {
    RoomDetailActivity activity = detail();
    assertEquals("(3)", activity.numberOfMembersTextView.getText().toString());
    View row = null;
    for (int i = 0; i < activity.membersLinearLayout.getChildCount(); i++) {
      View child = activity.membersLinearLayout.getChildAt(i);
      // The friend's row is found by its displayed name rather than by its position.
      if ("たろう".equals(((TextView) child.findViewById(R.id.userNameTextView)).getText().toString())) row = child;
    }
    row.performClick();
    Intent next = shadowOf(app).getNextStartedActivity();
    UserActivity profile = Robolectric.buildActivity(UserActivity.class, next).setup().get();
    assertEquals("たろう", profile.userNameTextView.getText().toString());
    // The kick button is visible on the friend's profile for the signed-in user.
    assertEquals(View.VISIBLE, profile.kickButton.getVisibility());
  }

  @Test public void leavingTheRoomRemovesMe() throws Exception {
    RoomDetailActivity activity = detail();
    activity.findViewById(R.id.leaveButton).performClick();
    confirmOk();
    // Leaving finishes the activity; the server and a fresh database read must then both lack the
    // room for this user.
    await(activity::isFinishing);
    assertTrue(activity.isFinishing());
    assertFalse(server.members(room).contains(me));
    assertNull(Database.openReadable(app).newSession().roomDao.load(room)); // read afresh, past the sessions' caches
    // Still signed in: the main screen stays open, as after a restart
    MainActivity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    assertFalse(main.isFinishing());
    // hasNickname stays true, so leaving the room does not reset the account.
    assertTrue(repo.getAccountSettings().hasNickname());
  }

  @Test public void aMemberIsKicked() throws Exception {
    // The profile is opened directly with the friend's and the room's uuids, not through the
    // detail screen's list.
    UserActivity profile = Robolectric.buildActivity(UserActivity.class,
        UserActivity.Companion.createIntent(app, UUID.fromString(friend), UUID.fromString(room))).setup().get();
    profile.kickButton.performClick();
    confirmOk();
    await(profile::isFinishing);
    // Once the profile has finished, the friend is no longer a member on the server.
    assertFalse(server.members(room).contains(friend));
  }
}
