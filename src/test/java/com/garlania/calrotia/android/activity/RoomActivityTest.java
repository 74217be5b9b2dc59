/*
 * Tests the room screen end to end. It covers listing and paging messages, sending text, stamps,
 * images and recordings, playing audio, and retrying or deleting a message whose send failed. Each
 * test starts with a fresh default EventBus, a signed-in user who owns one synced room, and a
 * media info provider for ShadowMediaPlayer. open() builds RoomActivity for that room and keeps
 * its controller so leaveTheRoom can pause, stop and destroy it afterwards. await drains
 * background work and the main looper, row finds a visible message view, and lastSent reads the
 * server's newest message for the room.
 */
package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.calrotia.core.RemoteMessagesSyncSucceeded;
import app.data.AppPreferences;
import app.data.Message2;
import app.data.MessageType;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import start.Accounts;
import stub.ApiServer;

/** The room screen opened by its own intent (as the rooms list opens it), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final AppPreferences prefs = new AppPreferences(app);
  private String room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); server.pollMillis = 300; }
  @AfterClass public static void stopServer() { server.stop(); }

  /** The room screen is left as a user leaves it, so its long poll stops before the next test. */
  private org.robolectric.android.controller.ActivityController<RoomActivity> opened;
  @After public void leaveTheRoom() {
    // Takes the screen through pause, stop and destroy even after a failed test, then idles so
    // callbacks posted during teardown run before the next test.
    if (opened != null) opened.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A logged-in member of a room, as the setup wizard and a log-in leave the prefs; the room is synced to the database. */
  @Before public void signIn() throws Exception {
    // A fresh default bus each test: the old one's main-thread poster may wait on a message the last test's looper dropped.
    java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
    // With defaultInstance cleared by reflection, the next EventBus.getDefault() call builds a new
    // bus.
    bus.setAccessible(true);
    bus.set(null, null);
    // Accounts.signIn leaves the user's uuid and token in the prefs and returns the uuid; the
    // nickname, e-mail and password then complete a logged-in account.
    String me = Accounts.signIn(server, app);
    server.user(me).put("nickname", "はなこ");
    prefs.getEmail().set("hanako@example.com");
    prefs.getPassword().set("password1");
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    // Syncing the joined rooms stores the new room in the database, so RoomActivity finds it when
    // opened.
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
    // Every media source reports a 1000 ms duration and no preparation delay, so ShadowMediaPlayer
    // can prepare and play the audio these tests send or receive.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  private RoomActivity open() {
    // The controller is kept in opened so leaveTheRoom can tear down the most recently opened
    // screen; a screen opened earlier in the same test is replaced there.
    return (opened = Robolectric.buildActivity(RoomActivity.class, RoomActivity.Launcher.createIntent(app, UUID.fromString(room))).setup()).get();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 300 rounds of a 50 ms sleep plus 100 ms of looper time; on timeout it returns and the
    // following assertion fails.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** The first list row whose view with this id is visible (and, for a text view, shows this text), or null. */
  private static View row(RoomActivity activity, int id, String text) {
    RecyclerView list = activity.recyclerView;
    for (int i = 0; i < list.getChildCount(); i++) {
      View v = list.getChildAt(i).findViewById(id);
      // Only rows currently laid out are searched, so a message scrolled off screen is not found;
      // text is compared only when given, and the view must then be a TextView.
      if (v != null && v.isShown() && (text == null || text.contentEquals(((TextView) v).getText()))) return v;
    }
    return null;
  }

  private Map<String, Object> lastSent() {
    List<Map<String, Object>> messages = server.messages(room);
    // The newest entry in the server's list for the room, which is the message this screen sent
    // last.
    return messages.get(messages.size() - 1);
  }

  private File file(String name, byte[] data) throws Exception {
    File f = new File(app.getCacheDir(), name);
    Files.write(f.toPath(), data);
    return f;
  }

  @Test public void theRoomShowsItsMessagesAndOlderOnesLoadOnScroll() throws Exception {
    // Posts 45 messages from the room itself; all also counts any messages the room already had.
    for (int i = 1; i <= 45; i++) server.postMessage(room, room, "text", "メッセージ" + i);
    int all = server.messages(room).size();
    RoomActivity first = open();
    // The first open syncs every server message into the database, so the second open below works
    // from stored messages.
    await(() -> first.recyclerViewAdapter.getItemCount() == all);
    // The sync's own update may come after the stored messages were listed: each stays listed once
    List<Message2> listed = new ArrayList<>();
    for (int i = 0; i < all; i++) listed.add(first.recyclerViewAdapter.getMessageAt(i));
    // Posting the sync event again with the messages already listed must not add them twice; the
    // count stays at all.
    EventBus.getDefault().post(new RemoteMessagesSyncSucceeded(UUID.fromString(room), listed));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(all, first.recyclerViewAdapter.getItemCount());
    first.finish();
    RoomActivity activity = open();
    // A second open lists a first page of 40 stored messages; scrolling to the 40th row, index 39,
    // then loads the rest until all are listed.
    await(() -> activity.recyclerViewAdapter.getItemCount() == 40);
    assertEquals("リビング", activity.getTitle().toString());
    // The newest message, メッセージ45, is among the rows on screen.
    assertNotNull(row(activity, R.id.messageTextView, "メッセージ45"));
    activity.recyclerView.scrollToPosition(39);
    await(() -> activity.recyclerViewAdapter.getItemCount() == all);
    assertEquals(all, activity.recyclerViewAdapter.getItemCount());
  }

  /** A pending message carries the full "normal" and a synced one may carry the short "n": one kind, so they group. */
  @Test public void bothValuesOfANormalMessageAreOneKind() {
    assertTrue(MessageType.NORMAL.isSameKindAs(MessageType.NORMAL_COMPRESSED));
  }

  @Test public void aTextIsSentAndShown() throws Exception {
    RoomActivity activity = open();
    activity.messageEditText.setText("こんにちは");
    activity.sendButton.performClick();
    await(() -> row(activity, R.id.messageTextView, "こんにちは") != null);
    // The server received the text under "text", and a row shows it.
    assertEquals("こんにちは", lastSent().get("text"));
    assertNotNull(row(activity, R.id.messageTextView, "こんにちは"));
  }

  @Test public void aStampFromThePanelIsSent() throws Exception {
    RoomActivity activity = open();
    activity.stampButton.performClick();
    // The panel's grid fills asynchronously; once it has rows, the second cell, index 1, is
    // tapped.
    RecyclerView grid = activity.stampsPanelFragment.recyclerView;
    await(() -> grid.getChildCount() > 0);
    grid.getChildAt(1).performClick();
    // The sent stamp shows its picture and plays its sound on a tap
    await(() -> row(activity, R.id.stampImageView, null) != null && ((ImageView) row(activity, R.id.stampImageView, null)).getDrawable() != null
        && row(activity, R.id.stampImageView, null).hasOnClickListeners());
    // The server stores the stamp with "stamp" as its media.
    assertEquals("stamp", lastSent().get("media"));
    assertNotNull(((ImageView) row(activity, R.id.stampImageView, null)).getDrawable());
    row(activity, R.id.stampImageView, null).performClick();
    // A playback ticker is present once the tapped stamp's sound has started.
    await(() -> activity.getPlaybackTicker() != null);
    assertNotNull(activity.getPlaybackTicker());
  }

  @Test public void aPickedImageIsSentAndOpensFullSize() throws Exception {
    RoomActivity activity = open();
    activity.cameraButton.performClick();
    await(() -> activity.getSupportFragmentManager().findFragmentByTag("ImagePickerDialogFragment") != null);
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ImagePickerDialogFragment"));
    File image = new File(app.getCacheDir(), "picked.png");
    // A real 40×30 PNG is written, so the picked file can be decoded and uploaded.
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    activity.onImagePicked(image); // what the picker hands back after the cropper
    await(() -> row(activity, R.id.imageView, null) != null);
    assertEquals("image", lastSent().get("media"));
    row(activity, R.id.imageView, null).performClick();
    // An alpha of 1 means the overlay's fade-in has finished; the overlay must then be visible.
    await(() -> activity.fullSizeImageOverlayView.getAlpha() == 1f);
    assertEquals(View.VISIBLE, activity.fullSizeImageOverlayView.getVisibility());
  }

  @Test public void theRecorderOpensAndARecordingIsSent() throws Exception {
    // Granted to the application before the screen opens, so the recorder's permission checks
    // pass.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    RoomActivity activity = open();
    activity.micButton.performClick();
    await(() -> activity.audioRecorderFragment.getView().getVisibility() == View.VISIBLE);
    // The finished file is handed in directly, the way the recorder reports a recording.
    activity.onRecordingFinished(file("record.m4a", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
    await(() -> row(activity, R.id.audioPlayerViews, null) != null);
    assertEquals("audio", lastSent().get("media"));
  }

  @Test public void anAudioMessagePlays() throws Exception {
    // The posted audio file gives the room an audio message, whose play button is then found.
    server.postFile(room, room, "audio", "voice.m4a", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    RoomActivity activity = open();
    await(() -> row(activity, R.id.audioPlayerPlayButton, null) != null);
    row(activity, R.id.audioPlayerPlayButton, null).performClick();
    await(() -> activity.getPlaybackTicker() != null);
    assertNotNull(activity.getPlaybackTicker());
  }

  @Test public void aFailedTextShowsAndIsSentAgainOnRetry() throws Exception {
    // The valid token is kept so it can be restored before the retry.
    String token = prefs.getAccessToken().get();
    RoomActivity activity = open();
    // The token is replaced only after the screen has opened, so loading works and the send below
    // fails, leaving the message suspended.
    prefs.getAccessToken().set("refused");
    activity.messageEditText.setText("もう一度");
    activity.sendButton.performClick();
    await(() -> row(activity, R.id.suspendedImageButton, null) != null);
    prefs.getAccessToken().set(token);
    row(activity, R.id.suspendedImageButton, null).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's listener is called directly with the retry item, as a tap on that menu entry
    // would.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionRetry));
    // Waits for both the server to hold the text and the pending list to be empty, so the retried
    // message counts as sent, not pending.
    await(() -> "もう一度".equals(lastSent().get("text")) && activity.recyclerViewAdapter.getPendingMessages().isEmpty());
    assertEquals("もう一度", lastSent().get("text"));
    assertTrue(activity.recyclerViewAdapter.getPendingMessages().isEmpty());
  }

  @Test public void aFailedTextIsDeleted() throws Exception {
    RoomActivity activity = open();
    prefs.getAccessToken().set("refused");
    activity.messageEditText.setText("消す");
    activity.sendButton.performClick();
    await(() -> row(activity, R.id.suspendedImageButton, null) != null);
    row(activity, R.id.suspendedImageButton, null).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The same listener, called with the delete item this time.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionDelete));
    await(() -> activity.recyclerViewAdapter.getPendingMessages().isEmpty());
    // Deleting also empties the stored suspended messages, not only the adapter's pending list.
    assertTrue(app.getContentsManager().getSuspendedMessageDao().loadAll().isEmpty());
  }
}
