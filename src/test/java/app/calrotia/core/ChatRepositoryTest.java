/*
 * Runs the app's ChatRepository, taken from CalrotiaApp, against a local ApiServer on port 18080.
 * Before each test a new anonymous user is made through the repository's own API client, its token
 * and uuid are stored in the repository's settings, and ApiServer creates a room for that user.
 * Tests cover joined-room sync, the event long poll, paging older messages, push-token
 * registration and the asset cache, reading results back from the DAOs.
 */
package app.calrotia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import app.chat.model.AssetFile;
import app.chat.model.Message;
import app.data.AppPreferences;
import app.data.Message2;
import bolts.Task;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.http.json.AccessTokenJson;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ApiServer;

/** The contents manager as CalrotiaApp builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatRepositoryTest {
  private static ApiServer server;
  private ChatRepository repo;
  private String me;
  private String room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** App start-up, then the anonymous account as the app stores it, and a room with its device. */
  @Before public void signUp() throws Exception {
    repo = ((CalrotiaApp) RuntimeEnvironment.getApplication()).getContentsManager();
    AccessTokenJson token = done(repo.getApiClient().createAnonymousUser());
    repo.getAccountSettings().getAccessToken().set(token.getAccessToken());
    repo.getAccountSettings().getUuid().set(token.getUuid());
    me = token.getUuid();
    room = server.createRoom(me, "Calrotia", "00:11:22:33:44:55");
  }

  static <T> T done(Task<T> task) throws Exception {
    task.waitForCompletion();
    if (task.isFaulted()) throw task.getError();
    return task.getResult();
  }

  /**
   * The room's stored messages, oldest first, so later arrivals sit at higher indexes.
   */
  private List<Message> stored() {
    return repo.getMessageDao().queryBuilder().where(MessageDao.Properties.RoomUuid.eq(room)).orderAsc(Message.SORT_PROPERTY).list();
  }

  @Test public void joinedRoomsAndASingleRoomAreStoredWithTheirMembers() throws Exception {
    assertEquals(room, done(repo.syncJoinedRooms2()).get(0).getRoom().getUuidObject().toString());
    assertEquals(2, repo.getRoomDao().load(room).getMembers().size());
    assertEquals(room, done(repo.fetchRoom(UUID.fromString(room))).getUuidObject().toString());
    // A user is stored under the room's own uuid, carrying the room's name.
    assertEquals("Calrotia", repo.getUserDao().load(room).nickname);
  }

  @Test public void aMessagePostedOnTheServerArrivesThroughTheLongPoll() throws Exception {
    done(repo.syncJoinedRooms2());
    // Starts the long poll with a 10-second timeout before anything is posted.
    repo.syncRoomEvents(UUID.fromString(room), 10);
    String stamp = UUID.randomUUID().toString();
    server.postMessage(room, room, "stamp", stamp);
    // Polls up to 100 times at 100 ms, about 10 seconds, until a second message is stored; the new
    // one is then at index 1.
    for (int i = 0; i < 100 && stored().size() < 2; i++) Thread.sleep(100);
    repo.startSync();
    assertEquals(stamp, stored().get(1).stamp);
  }

  @Test public void aSensorAddedAfterTheSyncArrivesWithItsFirstEvent() throws Exception {
    done(repo.syncJoinedRooms2());
    repo.syncRoomEvents(UUID.fromString(room), 10);
    // The sensor is added after the sync, so its user must come from the event stream; the wait is
    // for a third stored message.
    String door = server.addSensor(room, "sensor_door", "AA:BB:CC:DD:EE:01", "玄関");
    server.postMessage(room, door, "text", "ドアが開きました");
    for (int i = 0; i < 100 && stored().size() < 3; i++) Thread.sleep(100);
    repo.startSync();
    assertEquals("ドアが開きました", stored().get(2).text);
    assertEquals("玄関", repo.getUserDao().load(door).nickname);
  }

  @Test public void olderMessagesPageIn() throws Exception {
    done(repo.syncJoinedRooms2());
    for (int i = 1; i <= 3; i++) server.postMessage(room, room, "text", "message " + i);
    // One more than the id of the fourth server message, which is message 3 here, so a page below
    // it starts with that message.
    long newest = 1 + (Long) server.messages(room).get(3).get("id");
    UUID uuid = UUID.fromString(room);
    // Nothing is stored locally before the fetch, so the page must come from what MessageSyncer
    // stores.
    assertTrue(repo.loadMessages(uuid, newest, 2).isEmpty());
    repo.getApiClient().getRoomMessages(uuid, newest, 2).continueWith(new MessageSyncer(repo, uuid, newest, 2)).waitForCompletion();
    List<Message2> page = repo.loadMessages(uuid, newest, 2);
    // Pages are newest first and hold at most 2 messages: message 3, then message 2.
    assertEquals("message 3", page.get(0).getText());
    assertEquals("message 2", page.get(1).getText());
  }

  @Test public void thePushTokenIsRegistered() throws Exception {
    AppPreferences prefs = repo.getAccountSettings();
    prefs.getFirebaseToken().set("fcm-token-1");
    // With a token in the settings, the refresh registers it on the server and marks it as
    // submitted.
    done(repo.refreshFirebaseToken(true));
    assertEquals(List.of("fcm-token-1"), server.deviceTokens(me));
    assertTrue(prefs.isFirebaseTokenSubmittedToServer().getBoolean(false));
  }

  @Test public void aMissingAssetDownloadsOnceAndIsThenServedFromTheCache() throws Exception {
    server.postFile(room, room, "image", "a.jpg", "jpeg bytes".getBytes(StandardCharsets.UTF_8));
    Uri uri = Uri.parse((String) server.messages(room).get(1).get("image"));
    AssetFile first = done(repo.syncAssetFile(uri));
    assertEquals("jpeg bytes", new String(Files.readAllBytes(first.getFile().toPath()), StandardCharsets.UTF_8));
    // Overwriting the cached file shows that the second sync reads it instead of downloading
    // again.
    Files.write(first.getFile().toPath(), "cached".getBytes(StandardCharsets.UTF_8));
    AssetFile again = done(repo.syncAssetFile(uri));
    assertEquals("cached", new String(Files.readAllBytes(again.getFile().toPath()), StandardCharsets.UTF_8));
  }
}
