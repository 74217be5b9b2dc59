/*
 * Writes a room, its member, that member's user, two messages and a suspended message through one
 * DaoSession, then reads them back through sessions on newly opened databases. JSON fixtures are
 * parsed with the app's Gson from RequestHelper, so they use the same field names as server
 * answers. A second round changes a member's read id and deletes the suspended message, and a
 * third session confirms both.
 */
package account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import app.chat.model.DaoSession;
import app.chat.model.Message;
import app.chat.model.Message3;
import app.chat.model.Room;
import app.chat.model.RoomMember;
import app.chat.model.User;
import app.download.RequestHelper;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.http.json.MessageJson;
import com.garlania.calrotia.android.http.json.RoomJson;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the room and message sync stores, read back through a newly opened database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
  private static final String ROOM = "8d3b5a52-0c6f-4a55-9f6e-3c1e2b7d4a01";
  /**
   * One user object, spliced into both the room's member and each message.
   */
  private static final String USER =
      "\"user\":{\"uuid\":\"1f0e6c1a-7b2d-4c39-8e55-0a9b8c7d6e5f\",\"nickname\":\"Alice\",\"user_type\":\"human\"}";

  private static <T> T parse(String json, Class<T> type) {
    return RequestHelper.INSTANCE.getGson().fromJson(json, type);
  }

  /**
   * The id is appended to the unique id and used as the date's minute digit, so it must be a
   * single digit: id 2 gives a unique id ending in 2 and a time of 10:02:00.
   */
  private static Message message(long id, String text) {
    return new Message(java.util.UUID.fromString(ROOM), parse("{\"id\":" + id + ",\"unique_id\":\"00000000-0000-4000-8000-00000000000" + id
        + "\",\"media\":\"text\",\"message_type\":\"normal\",\"text\":\"" + text + "\",\"date\":\"2024-05-01T10:0" + id + ":00\"," + USER + "}", MessageJson.class));
  }

  @Test
  public void roomsWithMembersMessagesAUserAndASuspendedMessageRoundTrip() {
    Context context = RuntimeEnvironment.getApplication();
    DaoSession session = Database.openWritable(context).newSession();
    RoomJson room = parse("{\"uuid\":\"" + ROOM + "\",\"name\":\"Living\",\"updated_at\":\"2024-05-01T10:00:00\","
        + "\"members\":[{\"read_id\":1,\"joined_at\":\"2024-05-01T09:00:00\"," + USER + "}]}", RoomJson.class);
    session.roomDao.insertOrReplace(new Room(room));
    User.upsert(session.userDao, room.getRoomMemberUsersList().get(0));
    session.roomMemberDao.insert(new RoomMember(room.getUuidObject(), room.getRoomMembersList().get(0)));
    session.messageDao.insertOrReplace(message(1, "first"));
    session.messageDao.insertOrReplace(message(2, "second"));
    session.suspendedMessageDao.insert(new Message3("5b1c0d2e-3f4a-4b5c-8d6e-7f8091a2b3c4", ROOM, "text", "not sent yet", null, new Date(), null));

    DaoSession again = Database.openReadable(context).newSession();
    RoomMember member = again.roomDao.load(ROOM).getMembers().get(0);
    assertEquals("Alice", member.getUser().nickname);
    List<Message> messages = again.messageDao.queryBuilder()
        .where(MessageDao.Properties.RoomUuid.eq(ROOM)).orderDesc(Message.SORT_PROPERTY).list();
    assertEquals("second", messages.get(0).toMessageObject().getText());
    assertEquals("Alice", messages.get(1).getUser().nickname);
    Message3 suspended = again.suspendedMessageDao.loadAll().get(0);
    assertEquals("not sent yet", suspended.toAdapter().getText());

    // readId goes from 1 to 2 and is saved; a third session must read 2 and find no suspended
    // message.
    member.readId = 2;
    again.roomMemberDao.update(member);
    again.suspendedMessageDao.delete(suspended);
    DaoSession third = Database.openReadable(context).newSession();
    assertEquals(2, third.roomDao.load(ROOM).getMembers().get(0).readId);
    assertNull(third.suspendedMessageDao.load(suspended.uuid));
  }
}
