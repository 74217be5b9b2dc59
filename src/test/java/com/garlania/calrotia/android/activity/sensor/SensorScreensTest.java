package com.garlania.calrotia.android.activity.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.DoorSensorActivity;
import com.garlania.calrotia.android.activity.MovementSensorActivity;
import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomSensorActivity;
import com.garlania.calrotia.android.activity.SensorActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stub.ApiServer;

/** The sensor screens, each reached from the room's sensors button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private String room, door, human, climate, lock;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); server.pollMillis = 300; }
  @AfterClass public static void stopServer() { server.stop(); }

  /** Every screen is left as a user leaves it, so no long poll outlives the test. */
  @After public void leave() {
    for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logged in, in a synced room holding a door, a movement, a room-climate and a lock sensor. */
  @Before public void signIn() throws Exception {
    AppPreferences prefs = new AppPreferences(app);
    String me = server.registerAccount("user" + UUID.randomUUID() + "@example.com", "password1");
    prefs.getUuid().set(me);
    prefs.getAccessToken().set(server.accessToken(me));
    prefs.getLogin().set(true);
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    door = server.addSensor(room, "sensor_door", "AA:BB:CC:DD:EE:01", "玄関");
    human = server.addSensor(room, "sensor_human", "AA:BB:CC:DD:EE:02", "廊下");
    climate = server.addSensor(room, "sensor_room", "AA:BB:CC:DD:EE:03", "寝室");
    lock = server.addSensor(room, "sensor_lock", "AA:BB:CC:DD:EE:04", "勝手口");
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  private <T extends Activity> T start(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  private RoomActivity openRoom() {
    return start(RoomActivity.class, RoomActivity.Launcher.createIntent(app, UUID.fromString(room)));
  }

  /** The room menu's sensors button, then the list once the room's sensors are in. */
  private SensorListActivity sensorList(RoomActivity roomScreen) throws Exception {
    shadowOf(roomScreen).clickMenuItem(R.id.actionSettings);
    shadowOf(Looper.getMainLooper()).idle();
    roomScreen.findViewById(R.id.calrotiaSensorsButton).performClick();
    SensorListActivity list = start(SensorListActivity.class, shadowOf(app).getNextStartedActivity());
    await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 4);
    return list;
  }

  /** Taps the list row of the sensor with this nickname; the screen it starts. */
  private <T extends Activity> T tap(SensorListActivity list, String nickname, Class<T> type) {
    ListView view = list.listView;
    for (int i = 0; i < view.getAdapter().getCount(); i++) {
      TextView title = view.getAdapter().getView(i, null, view).findViewById(R.id.title);
      if (nickname.contentEquals(title.getText())) view.performItemClick(title, i, i);
    }
    return start(type, shadowOf(app).getNextStartedActivity());
  }

  private <T extends Activity> T fromRoom(String nickname, Class<T> type) throws Exception {
    return tap(sensorList(openRoom()), nickname, type);
  }

  /** The settings item the room holds (pending or applied) under this key, or null. */
  private JSONObject setting(String key) throws Exception {
    JSONObject all = new JSONObject(server.settings(room));
    for (String part : new String[] {"pending", "latest"}) {
      JSONArray items = all.getJSONArray(part);
      for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).has(key)) return items.getJSONObject(i).getJSONObject(key);
    }
    return null;
  }

  @Test public void theSensorListOpensEachKindOfSensor() throws Exception {
    SensorListActivity list = sensorList(openRoom());
    assertEquals(app.getString(R.string.ui_sensorlist_title), list.getTitle().toString());
    assertEquals(door, tap(list, "玄関", DoorSensorActivity.class).getIntent().getStringExtra("uuid"));
    assertEquals(human, tap(list, "廊下", MovementSensorActivity.class).getIntent().getStringExtra("uuid"));
    assertEquals(climate, tap(list, "寝室", RoomSensorActivity.class).getIntent().getStringExtra("uuid"));
    SensorActivity generic = tap(list, "勝手口", SensorActivity.class);
    assertEquals(room, generic.getIntent().getStringExtra("roomUuid"));
    assertEquals("勝手口", generic.getTitle().toString());
  }
}
