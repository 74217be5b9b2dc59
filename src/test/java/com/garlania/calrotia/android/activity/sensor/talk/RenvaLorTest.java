/*
 * Exercises a door sensor's talk schedules: the list screen, the schedule editor and its delete
 * and validation paths. signIn creates a room with one door sensor, posts one message from it, and
 * syncs rooms and the room's messages through MessageSyncer so the app stores the sensor. stored
 * writes schedules through the app's own API client and applies them on the server; settings opens
 * DoorSensorActivity, lets its own pending setting be applied, then taps through to
 * RenvaLorSettingActivity. rows, next and ok drive the list, the editor and the confirm dialog,
 * and onServer and onServerCount read the server's settings back for the assertions.
 */
package com.garlania.calrotia.android.activity.sensor.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import app.calrotia.core.ChatRepository;
import app.calrotia.core.MessageSyncer;
import app.data.SensorEvent;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.DoorSensorActivity;
import com.garlania.calrotia.android.ui.RenvaLorInfoLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.joda.time.DateTimeZone;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import start.Accounts;
import stub.ApiServer;

/** A door sensor's talk schedules, from the screen the sensor screen opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RenvaLorTest {
  /**
   * Settings key: "talk_sensor_door_" plus the sensor's address without colons.
   */
  private static final String KEY = "talk_sensor_door_AABBCCDDEEFF";
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  /**
   * The app's contents manager provides the API client and is also where synced messages are
   * stored.
   */
  private final ChatRepository repo = app.getContentsManager();
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private String room, sensor;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  @After public void leave() {
    // Destroys each screen in the order it was opened, then runs whatever the teardown posted.
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Signed in, in a room whose door sensor has reported once (so the app knows the sensor). */
  @Before public void signIn() throws Exception {
    String me = Accounts.signIn(server, app);
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    sensor = server.addSensor(room, "sensor_door", "AA:BB:CC:DD:EE:FF", "玄関");
    server.postMessage(room, sensor, "text", "ドアが開きました");
    UUID uuid = UUID.fromString(room);
    repo.syncJoinedRooms2().waitForCompletion();
    // Fetches the room's messages with 0 and 20 and stores them through MessageSyncer, blocking
    // until done, so the door sensor is known before any screen opens.
    repo.getApiClient().getRoomMessages(uuid, 0, 20).continueWith(new MessageSyncer(repo, uuid, 0, 20)).waitForCompletion();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 100 rounds of a 50 ms sleep plus 100 ms of looper time; unlike a bare poll, it asserts
    // at the end, so a timeout fails the test.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  private static JSONObject schedule(String start, String end, String... quotes) throws Exception {
    // Times use the device's default zone ID; every stored schedule fires each time and is
    // enabled.
    return new JSONObject().put("start_time", start).put("end_time", end).put("time_zone", DateTimeZone.getDefault().getID())
        .put("quotes", new JSONArray(quotes)).put("is_each_time", true).put("is_enable", true);
  }

  /** Door schedules stored (and applied) on the server, in the order given; times are in the device's zone. */
  private void stored(JSONObject... schedules) throws Exception {
    JSONObject body = new JSONObject().put("sensor_uuid", sensor).put("door", new JSONArray(schedules));
    // The app's client writes the body as a pending item under KEY; applySettings then moves it
    // into the applied list.
    repo.getApiClient().updateRoomSettings(UUID.fromString(room), KEY, body.toString()).waitForCompletion();
    server.applySettings(room);
  }

  /** The door schedules the server holds now (pending wins over latest, as in the app). */
  private JSONArray onServer() throws Exception {
    JSONObject settings = new JSONObject(server.settings(room));
    JSONArray result = null;
    // Latest is scanned before pending and the last match wins, so a pending door list overrides
    // the applied one; null if neither list holds KEY.
    for (String list : new String[] {"latest", "pending"}) {
      JSONArray items = settings.getJSONArray(list);
      for (int i = 0; i < items.length(); i++) {
        if (items.getJSONObject(i).has(KEY)) result = items.getJSONObject(i).getJSONObject(KEY).getJSONArray("door");
      }
    }
    return result;
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    opened.add(c);
    return c.get();
  }

  /** The talk settings as the sensor screen opens them, once loaded. */
  private RenvaLorSettingActivity settings() throws Exception {
    DoorSensorActivity door = open(DoorSensorActivity.class,
        DoorSensorActivity.Companion.createIntent(app, UUID.fromString(sensor), UUID.fromString(room)));
    // The door screen saves its no-reaction time as its spinner first reports; the device applies it.
    for (int i = 0; i < 40 && new JSONObject(server.settings(room)).getJSONArray("pending").length() == 0; i++) Thread.sleep(50);
    server.applySettings(room);
    door.findViewById(R.id.moveToTalkSettingButton).performClick();
    RenvaLorSettingActivity a = open(RenvaLorSettingActivity.class, shadowOf(app).getNextStartedActivity());
    // The progress bar is hidden once the schedules are loaded.
    await(() -> a.progressBar.getVisibility() == View.GONE);
    return a;
  }

  private static List<RenvaLorInfoLayout> rows(RenvaLorSettingActivity a) {
    List<RenvaLorInfoLayout> rows = new ArrayList<>();
    // linearLayout mixes event headers, schedule rows and the add button; only the schedule rows
    // are kept.
    for (int i = 0; i < a.linearLayout.getChildCount(); i++) {
      if (a.linearLayout.getChildAt(i) instanceof RenvaLorInfoLayout) rows.add((RenvaLorInfoLayout) a.linearLayout.getChildAt(i));
    }
    return rows;
  }

  private RenvaLorScheduleActivity next() {
    return open(RenvaLorScheduleActivity.class, shadowOf(app).getNextStartedActivity());
  }

  private static void ok() {
    shadowOf(Looper.getMainLooper()).idle();
    android.app.Dialog d = ShadowDialog.getLatestDialog();
    // Handles both the AndroidX and the framework AlertDialog, since the latest dialog may be
    // either.
    if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void theSchedulesAreListedPerEvent() throws Exception {
    // Stored with 18:00 first, yet the list shows the 07:00 schedule first; its second quote fills
    // messageTextView2, and child 0 is the event header.
    stored(schedule("18:00", "21:00", "おかえり"), schedule("07:00", "09:00", "いってらっしゃい", "気をつけて"));
    RenvaLorSettingActivity a = settings();
    List<RenvaLorInfoLayout> rows = rows(a);
    assertEquals(2, rows.size());
    assertEquals("いってらっしゃい", rows.get(0).messageTextView1.getText().toString());
    assertEquals("気をつけて", rows.get(0).messageTextView2.getText().toString());
    assertEquals("おかえり", rows.get(1).messageTextView1.getText().toString());
    assertEquals(app.getString(R.string.ui_sensor_talk_sensorEventTitleTemplate, app.getString(R.string.ui_sensor_event_door_detected)),
        ((android.widget.TextView) a.linearLayout.getChildAt(0)).getText().toString());
  }

  @Test public void aScheduleIsAddedWithItsTimesZoneAndQuotes() throws Exception {
    stored(schedule("18:00", "21:00", "おかえり"));
    RenvaLorSettingActivity a = settings();
    ImageButton add = null;
    for (int i = 0; i < a.linearLayout.getChildCount(); i++) {
      if (a.linearLayout.getChildAt(i) instanceof ImageButton) add = (ImageButton) a.linearLayout.getChildAt(i);
    }
    add.performClick();
    RenvaLorScheduleActivity s = next();

    s.startTimeButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    ((android.widget.Spinner) picker.findViewById(R.id.hour_spinner)).setSelection(6);
    ((android.widget.Spinner) picker.findViewById(R.id.minute_spinner)).setSelection(1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("06:30", s.startTimeButton.getText().toString());

    s.timeZoneButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    pickZone("United Kingdom");

    // Only-first is saved as is_each_time false.
    s.onlyFirstRadioButton.setChecked(true);
    s.quoteEditText1.setText("おはよう");
    // Surrounding spaces are trimmed and the empty second field is dropped, so the quotes become
    // ["おはよう", "早起きだね"].
    s.quoteEditText3.setText(" 早起きだね ");
    s.submitButton.performClick();
    await(() -> s.progressBar.getVisibility() == View.GONE);

    // Index 1: the new schedule follows the existing 18:00 one in the server's array.
    JSONObject saved = onServer().getJSONObject(1);
    assertEquals("06:30", saved.getString("start_time"));
    assertEquals("Europe/London", saved.getString("time_zone"));
    assertFalse(saved.getBoolean("is_each_time"));
    assertEquals(new JSONArray(new String[] {"おはよう", "早起きだね"}).toString(), saved.getJSONArray("quotes").toString());
    // the screen now edits the added schedule: its index counts in the event's sorted list
    assertEquals("おはよう", s.getRenvaLorJson().getSchedulesForEvent(SensorEvent.DOOR_DETECTED).get(s.getIndex()).getQuotes().get(0));
  }

  /** Picks a country's first zone in the time-zone picker, as a user searches and taps it. */
  public static void pickZone(String country) throws Exception {
    View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // The search box is the first AutoCompleteTextView found in the picker's view tree.
    AutoCompleteTextView search = (AutoCompleteTextView) find(picker, AutoCompleteTextView.class);
    search.setText(country.substring(0, 1)); // the picker skips its first text change
    search.setText(country);
    await(() -> search.getAdapter().getCount() > 0);
    // Calls the suggestion click listener directly with the first suggestion's view, then taps the
    // first zone of the country's list.
    search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, (ViewGroup) picker), 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf((ListView) find(picker, ListView.class)).performItemClick(0);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth-first search that returns the first view of the type in pre-order, or null.
   */
  private static View find(View v, Class<?> type) {
    if (type.isInstance(v)) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test public void aTappedScheduleIsEdited() throws Exception {
    stored(schedule("18:00", "21:00", "おかえり"), schedule("07:00", "09:00", "いってらっしゃい"));
    // Row 1 in sorted order is the 18:00 schedule, which sits at index 0 on the server.
    rows(settings()).get(1).performClick();
    RenvaLorScheduleActivity s = next();
    assertEquals("おかえり", s.quoteEditText1.getText().toString());
    s.quoteEditText1.setText("おかえりなさい");
    s.submitButton.performClick();
    await(() -> s.progressBar.getVisibility() == View.GONE);
    JSONArray door = onServer();
    // After saving, the server holds both schedules with the 07:00 one first.
    assertEquals(2, door.length());
    assertEquals("いってらっしゃい", door.getJSONObject(0).getJSONArray("quotes").getString(0));
    assertEquals("おかえりなさい", door.getJSONObject(1).getJSONArray("quotes").getString(0));
  }

  /** The server keeps the schedules unsorted: the tapped (sorted) row is the one deleted. */
  @Test public void aTappedScheduleIsDeleted() throws Exception {
    stored(schedule("18:00", "21:00", "おかえり"), schedule("07:00", "09:00", "いってらっしゃい"));
    // Row 0 is the 07:00 schedule, stored second on the server; deleting it must leave only the
    // 18:00 one.
    rows(settings()).get(0).performClick();
    RenvaLorScheduleActivity s = next();
    shadowOf(s).clickMenuItem(R.id.actionDelete);
    // Confirms the delete dialog; the screen finishes once the update is done.
    ok();
    await(s::isFinishing);
    JSONArray door = onServer();
    assertEquals(1, door.length());
    assertEquals("おかえり", door.getJSONObject(0).getJSONArray("quotes").getString(0));
  }

  @Test public void anEmptyQuoteShowsItsMessage() throws Exception {
    // Goes through settings, so the door screen's own item is already applied before the count is
    // taken.
    Intent intent = scheduleIntentForNew();
    int before = onServerCount();
    RenvaLorScheduleActivity s = open(RenvaLorScheduleActivity.class, intent);
    // A quote made only of spaces counts as empty.
    s.quoteEditText1.setText("   ");
    s.submitButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.ui_sensor_talk_error_message_empty), ShadowToast.getTextOfLatestToast());
    // Unchanged counts show that nothing was sent to the server.
    assertEquals(before, onServerCount());
  }

  private Intent scheduleIntentForNew() throws Exception {
    RenvaLorSettingActivity a = settings();
    for (int i = 0; i < a.linearLayout.getChildCount(); i++) {
      // Clicks every ImageButton in the list; the oldest started intent is returned.
      if (a.linearLayout.getChildAt(i) instanceof ImageButton) a.linearLayout.getChildAt(i).performClick();
    }
    return shadowOf(app).getNextStartedActivity();
  }

  private int onServerCount() throws Exception {
    JSONObject settings = new JSONObject(server.settings(room));
    // Total of applied and pending items, compared before and after a submit.
    return settings.getJSONArray("latest").length() + settings.getJSONArray("pending").length();
  }
}
