/*
 * Drives the sensor screens from the room screen down, against a local ApiServer on port 18080.
 * Before each test an account signs in to a room with four sensors of different types (door,
 * movement, room-climate and lock), and the joined rooms are synced. Screens are reached through
 * openRoom, sensorList and tap; start builds each one from the intent the previous click fired and
 * records its controller, so leave can destroy every screen in reverse. await polls while
 * advancing the main looper. setting and saved read the room's settings JSON back from the server
 * to check what a screen wrote.
 */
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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.garlania.calrotia.android.dao.MessageDao;
import com.garlania.calrotia.android.ui.chart.RoomSensorChart;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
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
import start.Accounts;
import stub.ApiServer;

/** The sensor screens, each reached from the room's sensors button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  /**
   * Holds controllers in the order screens were started; leave walks it backwards.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();
  /**
   * Server ids of the room and of the four sensors added in signIn.
   */
  private String room, door, human, climate, lock;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); server.pollMillis = 300; }
  @AfterClass public static void stopServer() { server.stop(); }

  /** Every screen is left as a user leaves it, so no long poll outlives the test. */
  @After public void leave() {
    // Reverse order destroys the screen on top before the screens beneath it.
    for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logged in, in a synced room holding a door, a movement, a room-climate and a lock sensor. */
  @Before public void signIn() throws Exception {
    String me = Accounts.signIn(server, app);
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    // Each sensor gets a type, an address and a nickname; tap finds list rows by that nickname.
    door = server.addSensor(room, "sensor_door", "AA:BB:CC:DD:EE:01", "玄関");
    human = server.addSensor(room, "sensor_human", "AA:BB:CC:DD:EE:02", "廊下");
    climate = server.addSensor(room, "sensor_room", "AA:BB:CC:DD:EE:03", "寝室");
    lock = server.addSensor(room, "sensor_lock", "AA:BB:CC:DD:EE:04", "勝手口");
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
  }

  /**
   * Up to 200 rounds of a 50 ms real sleep plus 100 ms of looper time, about 10 s of real time; it
   * returns quietly on timeout, so callers assert the result themselves.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  private <T extends Activity> T start(Class<T> type, Intent intent) {
    // Confirms that the click started the expected screen before building it; a null intent throws
    // here.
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
    // The button only records the intent; start builds the list screen from it.
    SensorListActivity list = start(SensorListActivity.class, shadowOf(app).getNextStartedActivity());
    // 4 matches the four sensors added in signIn, so the list is complete before rows are tapped.
    await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 4);
    return list;
  }

  /** Taps the list row of the sensor with this nickname; the screen it starts. */
  private <T extends Activity> T tap(SensorListActivity list, String nickname, Class<T> type) {
    ListView view = list.listView;
    for (int i = 0; i < view.getAdapter().getCount(); i++) {
      // Inflates a fresh row view for each position to read its title.
      TextView title = view.getAdapter().getView(i, null, view).findViewById(R.id.title);
      // Every row whose title matches is clicked; start then builds only the oldest intent.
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
    // Pending comes before latest, so a change the device has not applied yet wins over the
    // applied one.
    for (String part : new String[] {"pending", "latest"}) {
      JSONArray items = all.getJSONArray(part);
      // Returns the object under the key from the first item that holds it.
      for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).has(key)) return items.getJSONObject(i).getJSONObject(key);
    }
    return null;
  }

  /** Waits until the room holds an item under this key that passes the check; that item. */
  private JSONObject saved(String key, java.util.function.Predicate<JSONObject> check) throws Exception {
    // BooleanSupplier cannot throw checked exceptions, so JSON errors are rethrown as
    // AssertionError; the item is read again afterwards and may be null after a timeout.
    await(() -> { try { JSONObject item = setting(key); return item != null && check.test(item); } catch (Exception e) { throw new AssertionError(e); } });
    return setting(key);
  }

  @Test public void theSensorListOpensEachKindOfSensor() throws Exception {
    SensorListActivity list = sensorList(openRoom());
    assertEquals(app.getString(R.string.ui_sensorlist_title), list.getTitle().toString());
    assertEquals(door, tap(list, "玄関", DoorSensorActivity.class).getIntent().getStringExtra("uuid"));
    assertEquals(human, tap(list, "廊下", MovementSensorActivity.class).getIntent().getStringExtra("uuid"));
    assertEquals(climate, tap(list, "寝室", RoomSensorActivity.class).getIntent().getStringExtra("uuid"));
    // The lock sensor has no dedicated screen and opens the generic SensorActivity, which gets the
    // room id as "roomUuid" and shows the nickname as its title.
    SensorActivity generic = tap(list, "勝手口", SensorActivity.class);
    assertEquals(room, generic.getIntent().getStringExtra("roomUuid"));
    assertEquals("勝手口", generic.getTitle().toString());
  }

  @Test public void aSensorIsRenamed() throws Exception {
    SensorActivity screen = fromRoom("勝手口", SensorActivity.class);
    TextView name = screen.findViewById(R.id.recipeNameEditText);
    // An empty name is rejected on the screen: the error text is formatted with 20, and the server
    // keeps the old nickname.
    name.setText("");
    screen.findViewById(R.id.submitButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.ui_user_nickname_validation_errorFormat, 20), name.getError().toString());
    assertEquals("勝手口", server.user(lock).get("nickname"));
    name.setText("裏口");
    screen.findViewById(R.id.submitButton).performClick();
    // The title changes only after the rename reaches the server, so the server check that follows
    // is not racing the request.
    await(() -> "裏口".contentEquals(screen.getTitle()));
    assertEquals("裏口", server.user(lock).get("nickname"));
    assertEquals("裏口", screen.getTitle().toString());
  }

  @Test public void aSensorShowsItsEventHistory() throws Exception {
    // Posted before the room opens, so the room screen's sync stores it; the wait on MessageDao
    // makes sure it is there before the door screen reads its history.
    server.postMessage(room, door, "text", "ドアが開きました");
    RoomActivity roomScreen = openRoom();
    await(() -> app.getContentsManager().getMessageDao().queryBuilder().where(MessageDao.Properties.UserUuid.eq(door)).count() > 0);
    DoorSensorActivity screen = tap(sensorList(roomScreen), "玄関", DoorSensorActivity.class);
    LinearLayout history = screen.findViewById(R.id.historyLinearLayout);
    await(() -> history.getChildCount() > 0);
    assertEquals(1, history.getChildCount());
    // Only the end of the row text is checked: a space followed by the message.
    assertTrue(((TextView) history.getChildAt(0)).getText().toString().endsWith(" ドアが開きました"));
  }

  @Test public void tappingASensorEventInTheRoomOpensThatSensor() throws Exception {
    server.postMessage(room, door, "text", "ドアが開きました");
    RoomActivity roomScreen = openRoom();
    // A one-element array lets the lambda hand the found view back.
    android.view.View[] event = new android.view.View[1];
    await(() -> {
      for (int i = 0; i < roomScreen.recyclerView.getChildCount(); i++) {
        android.view.View row = roomScreen.recyclerView.getChildAt(i);
        TextView caption = row.findViewById(R.id.captionTextView);
        // isShown skips captions that are hidden; the row's image view is the target that opens
        // the sensor.
        if (caption != null && caption.isShown() && "玄関".contentEquals(caption.getText())) event[0] = row.findViewById(R.id.imageView);
      }
      return event[0] != null;
    });
    event[0].performClick();
    assertEquals(door, start(DoorSensorActivity.class, shadowOf(app).getNextStartedActivity()).getIntent().getStringExtra("uuid"));
  }

  @Test public void notificationsAreTurnedOffAndOn() throws Exception {
    DoorSensorActivity screen = fromRoom("玄関", DoorSensorActivity.class);
    Switch notify = screen.findViewById(R.id.notifyOnOff);
    // Waits until the switch shows the loaded state, which is on.
    await(notify::isChecked);
    Thread.sleep(500); // the switch's echo of the loaded state reaches the server first
    notify.performClick();
    // server.notification reads the flag stored for this room, sensor type and address.
    await(() -> !server.notification(room, "sensor_door", "AA:BB:CC:DD:EE:01"));
    assertFalse(server.notification(room, "sensor_door", "AA:BB:CC:DD:EE:01"));
    assertEquals("OFF", notify.getText().toString());
    notify.performClick();
    await(() -> server.notification(room, "sensor_door", "AA:BB:CC:DD:EE:01"));
    assertTrue(server.notification(room, "sensor_door", "AA:BB:CC:DD:EE:01"));
  }

  /** Picks this position of the screen's no-reaction time once its settings are in; the item then saved with these seconds. */
  private JSONObject pickNoSenseTime(Activity screen, int position, String key, int seconds) throws Exception {
    Spinner spinner = screen.findViewById(R.id.noSenseTimeSpinner);
    // The listener is set once the screen has loaded its settings; selecting earlier would not
    // save anything.
    await(() -> spinner.getOnItemSelectedListener() != null);
    spinner.setSelection(position);
    // Setting the selection only queues the listener; saved advances the looper until the item
    // holds the expected off_delay.
    return saved(key, item -> item.optInt("off_delay") == seconds);
  }

  @Test public void theDoorNoReactionTimeIsSavedAndShownAgain() throws Exception {
    // The key is the type plus the address without colons; for the door, position 2 is saved as 60
    // seconds and shown as "1" plus the minute label.
    JSONObject saved = pickNoSenseTime(fromRoom("玄関", DoorSensorActivity.class), 2, "parameter_sensor_door_AABBCCDDEE01", 60);
    assertEquals(60, saved.getInt("off_delay"));
    assertEquals(door, saved.getString("sensor_uuid"));
    // Opening again stacks a new room, list and door screen; opened keeps them all for teardown.
    Spinner again = fromRoom("玄関", DoorSensorActivity.class).findViewById(R.id.noSenseTimeSpinner);
    await(() -> again.getSelectedItemPosition() == 2);
    assertEquals("1" + app.getString(R.string.ui_sensor_general_setup_munute), again.getSelectedItem());
  }

  @Test public void theMovementNoReactionTimeIsSavedAndShownAgain() throws Exception {
    // Same position 2 for the movement sensor saves 120 seconds and shows "2" minutes, so the two
    // screens' spinners list different times.
    JSONObject saved = pickNoSenseTime(fromRoom("廊下", MovementSensorActivity.class), 2, "parameter_sensor_human_AABBCCDDEE02", 120);
    assertEquals(120, saved.getInt("off_delay"));
    Spinner again = fromRoom("廊下", MovementSensorActivity.class).findViewById(R.id.noSenseTimeSpinner);
    await(() -> again.getSelectedItemPosition() == 2);
    assertEquals("2" + app.getString(R.string.ui_sensor_general_setup_munute), again.getSelectedItem());
  }

  private static LineData data(RoomSensorChart chart) throws Exception {
    // Reads LineChart's non-public "data" field by reflection, so setAccessible is needed.
    java.lang.reflect.Field f = LineChart.class.getDeclaredField("data");
    f.setAccessible(true);
    return (LineData) f.get(chart);
  }

  @Test public void roomClimateShowsTodayAndYesterdayAndTheHeatStrokeLevel() throws Exception {
    ZoneId zone = ZoneId.systemDefault();
    Instant now = Instant.now(), midnight = LocalDate.now(zone).atStartOfDay(zone).toInstant();
    // Yesterday's reading sits at noon, 12 hours before today's midnight.
    server.putSensorData(room, climate, 18.0, 40, 800, midnight.minusSeconds(12 * 3600));
    // Today's reading is taken the smaller of one hour and half the time since midnight before
    // now, so it stays after midnight; at 00:10, 600 s have passed, so it lands at 00:05.
    server.putSensorData(room, climate, 33.0, 70, 1200, now.minusSeconds(Math.min(3600, (now.getEpochSecond() - midnight.getEpochSecond()) / 2)));
    RoomSensorActivity screen = fromRoom("寝室", RoomSensorActivity.class);
    await(() -> screen.temperatureTextView.getText().length() > 0);
    assertEquals("33.0", screen.temperatureTextView.getText().toString());
    assertEquals("70", screen.humidityTextView.getText().toString());
    assertEquals("1200", screen.illuminanceTextView.getText().toString());
    // The 33.0 reading is expected to show the high heat-stroke label in the danger colour.
    assertEquals(app.getString(R.string.word_high), screen.heatWarnTextView.getText().toString());
    assertEquals(ContextCompat.getColor(app, R.color.theme_alert_danger), screen.heatWarnTextView.getCurrentTextColor());
    // One row per chart (temperature, humidity, illuminance); column 0 is yesterday's value,
    // column 1 today's.
    float[][] expected = {{18f, 33f}, {40f, 70f}, {800f, 1200f}};
    RoomSensorChart[] charts = {screen.temperatureChart, screen.humidityChart, screen.illuminanceChart};
    for (int i = 0; i < 3; i++) {
      // Data set 0 must be labelled yesterday and set 1 today, each holding its single reading as
      // the first point.
      List<LineDataSet> sets = data(charts[i]).getDataSets();
      assertEquals(app.getString(R.string.word_yesterday), sets.get(0).getLabel());
      assertEquals(expected[i][0], sets.get(0).getValues().get(0).getY(), 0.01f);
      assertEquals(app.getString(R.string.word_today), sets.get(1).getLabel());
      assertEquals(expected[i][1], sets.get(1).getValues().get(0).getY(), 0.01f);
    }
  }

  /**
   * Settings key for the room-climate sensor: its type plus its address without colons.
   */
  private static final String CLIMATE = "parameter_sensor_room_AABBCCDDEE03";

  /** The room-climate screen once its settings are applied (the threshold spinner's listener is set then). */
  private RoomSensorActivity climateScreen() throws Exception {
    RoomSensorActivity screen = fromRoom("寝室", RoomSensorActivity.class);
    await(() -> screen.illumChangeThreshSpinner.getOnItemSelectedListener() != null);
    return screen;
  }

  @Test public void theColdThresholdIsSavedWhenTheSliderIsLetGo() throws Exception {
    RoomSensorActivity screen = climateScreen();
    SeekBar seekBar = screen.coldThresholdSeekBar;
    // setProgress alone updates the label (progress 25 shows 5℃) but saves nothing.
    seekBar.setProgress(25);
    assertEquals("5\u2103", screen.coldThresholdMsg.getText().toString());
    // Calls the release callback directly, as when a finger lifts; this triggers the save of
    // cold_threshold 5.
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    assertEquals(5, saved(CLIMATE, item -> item.optInt("cold_threshold") == 5).getInt("cold_threshold"));
    RoomSensorActivity again = climateScreen();
    // On reopening, the saved 5 maps back to progress 25.
    assertEquals(25, again.coldThresholdSeekBar.getProgress());
    assertEquals("5\u2103", again.coldThresholdMsg.getText().toString());
  }

  @Test public void theIlluminanceThresholdAndFilterAreSavedAndShownAgain() throws Exception {
    RoomSensorActivity screen = climateScreen();
    // Position 3 is saved as an illuminance_change_threshold of 200.
    screen.illumChangeThreshSpinner.setSelection(3);
    saved(CLIMATE, item -> item.optInt("illuminance_change_threshold") == 200);
    screen.illumChangeFilter.performClick();
    assertEquals(app.getString(R.string.ui_sensor_room_setup_illuminancechangefilter_on), screen.illumChangeFilter.getText().toString());
    // The filter is saved to the same item, and the threshold saved earlier is kept alongside it.
    JSONObject saved = saved(CLIMATE, item -> "on".equals(item.optString("illuminance_change_filter")));
    assertEquals(200, saved.getInt("illuminance_change_threshold"));
    assertEquals("on", saved.getString("illuminance_change_filter"));
    RoomSensorActivity again = climateScreen();
    assertEquals(3, again.illumChangeThreshSpinner.getSelectedItemPosition());
    assertTrue(again.illumChangeFilter.isChecked());
  }
}
