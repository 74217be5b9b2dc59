/*
 * Drives the room's watch-recipe screens in Robolectric against a local ApiServer and checks what
 * the server ends up holding. Before each test an account signs in, a room gets one movement
 * sensor and one lock sensor, and the app syncs its rooms. Recipes are then either written
 * straight into the room setting under KEY or created through the screens. The recipe list is
 * reached through the sensor list's button and the editor through taps on the list, each opened
 * from the intent the previous screen started. Every screen opened is kept in opened so it is torn
 * down after the test.
 */
package com.garlania.calrotia.android.activity.CalrotiaWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import app.calrotia.core.ChatRepository;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.sensor.SensorListActivity;
import com.garlania.calrotia.android.activity.sensor.talk.RenvaLorTest;
import com.garlania.calrotia.android.ui.CalrotiaWatchInfoLayout;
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
import org.robolectric.shadows.ShadowDialog;
import start.Accounts;
import stub.ApiServer;

/** The room's watch recipes, from the screen the sensor list opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CalrotiaWatchTest {
  /**
   * Room-setting key whose value is the JSON array of recipes, both when it is written and when
   * onServer reads it back.
   */
  private static final String KEY = "calrotia_watching";
  /**
   * Sensor addresses; a recipe names a sensor as its kind, "_" and its address, e.g.
   * "sensor_human_" + HUMAN.
   */
  private static final String HUMAN = "11:22:33:44:55:66", LOCK = "66:55:44:33:22:11";
  /**
   * One server on port 18080 for the whole class, started and stopped by the class hooks.
   */
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final ChatRepository repo = app.getContentsManager();
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private String room;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  @After public void leave() {
    // Each screen goes through pause, stop and destroy in the order it was opened; the idle then
    // runs what those callbacks posted.
    for (ActivityController<?> c : opened) c.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Signed in, in a room with a movement sensor and a lock sensor. */
  @Before public void signIn() throws Exception {
    String me = Accounts.signIn(server, app);
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    server.addSensor(room, "sensor_human", HUMAN, "リビングの人感センサー");
    server.addSensor(room, "sensor_lock", LOCK, "玄関の鍵");
    // Waits for the sync so the new room and its sensors are known to the app before any screen
    // asks for them.
    repo.syncJoinedRooms2().waitForCompletion();
  }

  /**
   * Polls up to 100 times, sleeping 50 ms and advancing the main looper by 100 ms each round,
   * about 5 s of real time; the final assert fails the test if the condition never held.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  private static JSONObject recipe(String name, String type, String text) throws Exception {
    // Every recipe built here shares one time window, zone and 3600-second interval, with the
    // movement sensor as sensor_1 and no second sensor, so the tests vary only name, type and
    // text.
    JSONObject settings = new JSONObject().put("name", name).put("start_time", "07:00").put("end_time", "22:00")
        .put("time_zone", "Asia/Tokyo").put("text", text).put("interval", 3600)
        .put("sensor_1", "sensor_human_" + HUMAN).put("sensor_2", "");
    return new JSONObject().put("enabled", true).put("recipe", type).put("settings", settings);
  }

  /** Recipes stored (and applied) on the server. */
  private void stored(JSONObject... recipes) throws Exception {
    // Writes the array through the app's own API client and waits, then calls applySettings so the
    // recipes are applied on the server as well as stored.
    repo.getApiClient().updateRoomSettings(UUID.fromString(room), KEY, new JSONArray(recipes).toString()).waitForCompletion();
    server.applySettings(room);
  }

  /** The recipes the server holds now (pending wins over latest, as in the app). */
  private JSONArray onServer() throws Exception {
    // Scans latest first, then pending, and each match overwrites result, so a pending value hides
    // the latest one; null comes back when neither list has KEY.
    JSONObject settings = new JSONObject(server.settings(room));
    JSONArray result = null;
    for (String list : new String[] {"latest", "pending"}) {
      JSONArray items = settings.getJSONArray(list);
      for (int i = 0; i < items.length(); i++) {
        if (items.getJSONObject(i).has(KEY)) result = items.getJSONObject(i).getJSONArray(KEY);
      }
    }
    return result;
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    // setup runs the activity through create, start and resume; the controller is recorded for
    // teardown in leave.
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    opened.add(c);
    return c.get();
  }

  /** The recipe list as the sensor list's settings button opens it, once loaded. */
  private CalrotiaWatchSettingActivity list() throws Exception {
    // Taps the sensor list's button for this room, then opens whichever activity that tap started.
    open(SensorListActivity.class, SensorListActivity.Companion.createIntent(app, UUID.fromString(room)))
        .findViewById(R.id.moveToCalrotiaWatch).performClick();
    CalrotiaWatchSettingActivity a = open(CalrotiaWatchSettingActivity.class, shadowOf(app).getNextStartedActivity());
    // The progress bar going away marks the recipes as loaded.
    await(() -> a.progressBar.getVisibility() == View.GONE);
    return a;
  }

  private static List<View> children(CalrotiaWatchSettingActivity a, Class<?> type) {
    List<View> found = new ArrayList<>();
    // Only direct children of the list layout are checked, so the same helper finds recipe rows or
    // the add button by their type.
    for (int i = 0; i < a.linearLayout.getChildCount(); i++) {
      if (type.isInstance(a.linearLayout.getChildAt(i))) found.add(a.linearLayout.getChildAt(i));
    }
    return found;
  }

  /** The recipe editor the last tap started, once the room's sensors are in its spinners. */
  private CalrotiaWatchSettingRecipeActivity editor() throws Exception {
    CalrotiaWatchSettingRecipeActivity r = open(CalrotiaWatchSettingRecipeActivity.class, shadowOf(app).getNextStartedActivity());
    await(() -> r.progressBar.getVisibility() == View.GONE);
    return r;
  }

  private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * The rows appear in the order the recipes were stored, so the first row carries the first
   * recipe's name and the second row its text.
   */
  @Test public void theRecipesAreListed() throws Exception {
    stored(recipe("朝の見守り", "human_absense", "起きてる？"), recipe("お出かけ", "lock_forgetting_out_the_room", "鍵は？"));
    List<View> rows = children(list(), CalrotiaWatchInfoLayout.class);
    assertEquals(2, rows.size());
    assertEquals("朝の見守り", ((CalrotiaWatchInfoLayout) rows.get(0)).titleTextView.getText().toString());
    assertEquals("鍵は？", ((CalrotiaWatchInfoLayout) rows.get(1)).messageTextView1.getText().toString());
  }

  @Test public void aChosenRecipeTypeIsAddedWithBothSensors() throws Exception {
    // The first ImageButton in the list layout starts the recipe-type chooser.
    children(list(), ImageButton.class).get(0).performClick();
    CalrotiaWatchSelectRecipeActivity select = open(CalrotiaWatchSelectRecipeActivity.class, shadowOf(app).getNextStartedActivity());
    select.button1.performClick();
    CalrotiaWatchSettingRecipeActivity r = editor();
    // button1 of the chooser gives the lock-forgetting type, as the editor's title shows.
    assertEquals(app.getString(R.string.ui_sensor_watch_recipes_lock_forgetting_out_the_room_title), r.getTitle().toString());
    assertEquals(View.VISIBLE, r.selectSensor2.getVisibility());
    // For this type the editor shows a second sensor spinner and preselects the room's lock sensor
    // in it.
    assertEquals("玄関の鍵", r.selectSensor2.getSelectedItem());
    r.quoteEditText1.setText("鍵を閉め忘れていませんか");
    r.submitButton.performClick();
    await(() -> r.progressBar.getVisibility() == View.GONE);
    // The new recipe is the only one, so it is read at index 0; both sensors are stored as kind
    // plus address.
    JSONObject saved = onServer().getJSONObject(0);
    assertEquals("lock_forgetting_out_the_room", saved.getString("recipe"));
    assertEquals("sensor_human_" + HUMAN, saved.getJSONObject("settings").getString("sensor_1"));
    assertEquals("sensor_lock_" + LOCK, saved.getJSONObject("settings").getString("sensor_2"));
  }

  @Test public void aTappedRecipeIsEditedWithItsTriggerAndZone() throws Exception {
    stored(recipe("朝の見守り", "human_absense", "起きてる？"));
    children(list(), CalrotiaWatchInfoLayout.class).get(0).performClick();
    CalrotiaWatchSettingRecipeActivity r = editor();
    assertEquals("起きてる？", r.quoteEditText1.getText().toString());
    // The selection is made without animation, then idle lets the spinner's listener run before
    // the zone is picked.
    r.triggerTime.setSelection(2, false);
    idle();
    r.timeZoneButton.performClick();
    idle();
    RenvaLorTest.pickZone("United Kingdom"); // the talk schedules' picker, the same dialog
    r.quoteEditText1.setText("おはよう、起きてる？");
    r.submitButton.performClick();
    await(() -> r.progressBar.getVisibility() == View.GONE);
    JSONObject saved = onServer().getJSONObject(0).getJSONObject("settings");
    assertEquals("おはよう、起きてる？", saved.getString("text"));
    // Position 2 of the trigger spinner must store 10800 seconds, three times the 3600 the stored
    // recipe began with.
    assertEquals(10800, saved.getInt("interval"));
    assertEquals("Europe/London", saved.getString("time_zone"));
  }

  @Test public void aTappedRecipeIsDeleted() throws Exception {
    stored(recipe("朝の見守り", "human_absense", "起きてる？"), recipe("夜の見守り", "human_absense", "おやすみ"));
    children(list(), CalrotiaWatchInfoLayout.class).get(0).performClick();
    CalrotiaWatchSettingRecipeActivity r = editor();
    // The delete menu item asks for confirmation; idle lets the dialog show before its positive
    // button is pressed.
    shadowOf(r).clickMenuItem(R.id.actionDelete);
    idle();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The editor finishes once the deletion is done, so its finishing is the signal to read the
    // server.
    await(r::isFinishing);
    JSONArray left = onServer();
    // Only the second, untapped recipe must remain.
    assertEquals(1, left.length());
    assertEquals("夜の見守り", left.getJSONObject(0).getJSONObject("settings").getString("name"));
  }
}
