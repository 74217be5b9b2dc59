package com.garlania.calrotia.android.activity.sensor.thumbturn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.bluetooth.gatt.BleScanner;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.RoomActivity;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowAlertDialog;
import start.Accounts;
import stub.ApiServer;
import stub.ThumbTurnSensorStandIn;

/** The thumb-turn sensor setup as the room opens it when a lock sensor joins, against the server and sensor stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThumbTurnSensorSetupActivityTest {
  /**
   * One server serves every test in the class: it starts on a fixed port in startServer, where its
   * poll interval is also set, and stops in stopServer.
   */
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private ThumbTurnSensorStandIn sensor;
  /**
   * Both controllers stay null until fromTheRoom builds them, which is why close checks them
   * before tearing down.
   */
  private ActivityController<RoomActivity> room;
  private ActivityController<ThumbTurnSensorSetupActivity> controller;
  private ThumbTurnSensorSetupActivity setup;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); server.pollMillis = 300; }
  @AfterClass public static void stopServer() { server.stop(); }

  /** A fresh event bus and scanner (both static, held by the last test's app); the sensor is at hand. */
  @Before public void sensor() throws Exception {
    // EventBus's static default instance is cleared by reflection, so the next lookup builds a new
    // bus and nothing registered during the previous test stays on it.
    java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
    BleScanner.instance = null;
    sensor = new ThumbTurnSensorStandIn("AA:BB:CC:DD:EE:10");
  }

  @After public void close() {
    // Queued main-looper work runs before the activities are destroyed, and again afterwards, so
    // their teardown callbacks also finish within this test.
    shadowOf(Looper.getMainLooper()).idle();
    // The setup activity is torn down before the room that started it.
    if (controller != null) controller.pause().stop().destroy();
    if (room != null) room.pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The GATT tasks sleep on their own threads: real time passes while the main looper runs what they post (its clock stands). */
  private static void await(BooleanSupplier done) throws InterruptedException {
    // At most 400 rounds of 50 ms, about 20 seconds of real time. The loop ends as soon as the
    // condition holds, and the assert below fails the test if it never does.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * The current wizard step is whichever fragment sits in the content frame.
   */
  private Fragment step() { return setup.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout); }

  /**
   * The view must exist too: a fragment can be attached before its view is created, and click
   * would then reach a null view.
   */
  private boolean at(Class<?> step) { return step.isInstance(step()) && step().getView() != null; }

  /** Runs what the last click posted (ButterKnife's click debounce is static), then taps the view. */
  private void click(int id) {
    shadowOf(Looper.getMainLooper()).idle();
    step().getView().findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static AlertDialog dialog() {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    // Returns null both when no dialog was ever built and when the latest one has been dismissed,
    // so a test can assert that no dialog is showing.
    return d != null && d.isShowing() ? d : null;
  }

  /** A signed-in member's room is open; a lock sensor joins it, and the room opens the sensor's setup. */
  private void fromTheRoom() throws Exception {
    String me = Accounts.signIn(server, app);
    // The room gets one text message, so its list has an item once the room has loaded; the await
    // after the room is built waits for that item.
    String uuid = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    server.postMessage(uuid, uuid, "text", "こんにちは");
    // The joined rooms are synced before RoomActivity is built, so the room opens with its data
    // already stored.
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
    room = Robolectric.buildActivity(RoomActivity.class, RoomActivity.Launcher.createIntent(app, UUID.fromString(uuid))).setup();
    await(() -> room.get().recyclerViewAdapter.getItemCount() > 0);
    // Adding the sensor makes the room start the setup activity, which shows up as the app's next
    // started activity.
    server.addSensor(uuid, "sensor_lock", "AA:BB:CC:DD:EE:10", "玄関の鍵");
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    // peek only looked at the intent; getNextStartedActivity takes it off the queue.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(ThumbTurnSensorSetupActivity.class.getName(), next.getComponent().getClassName());
    // Robolectric records starts but does not launch them, so the recorded intent is replayed into
    // a real setup activity.
    controller = Robolectric.buildActivity(ThumbTurnSensorSetupActivity.class, next).setup();
    setup = controller.get();
    await(() -> at(ThumbTurnSensorSetupStartupFragment.class));
  }

  /** Startup's OK scans (the scanner reports in 1 s batches), finds the sensor and connects; the attach step follows. */
  private void toTheAttachStep() throws Exception {
    // The sensor advertises before the room opens, so the scan that OK starts can find it.
    sensor.advertise();
    fromTheRoom();
    click(R.id.btnOk);
    // Moves the looper clock 1.5 s, enough for at least one 1 s scan batch to be delivered.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    await(() -> at(ThumbTurnSensorSetupAttachFragment.class));
  }

  /** Open position, then locked position: the sensor notifies its reading 10 times in each. */
  private void calibrate(int[] open, int[] locked) throws Exception {
    click(R.id.btnOk);
    await(() -> at(ThumbTurnSensorSetupOpenFragment.class));
    click(R.id.btnOk);
    sensor.turnTo(open[0], open[1], open[2], 10);
    await(() -> at(ThumbTurnSensorSetupLockFragment.class));
    click(R.id.btnOk);
    sensor.turnTo(locked[0], locked[1], locked[2], 10);
  }

  /** Startup, attach (its text opens the support page), open position, locked position, try, done. */
  @Test public void aLockSensorIsSetUpFromTheRoom() throws Exception {
    toTheAttachStep();
    assertEquals(null, dialog());
    click(R.id.txtBody);
    // The body text's click starts a view of the support URL resource, read here as the next
    // started activity's data.
    assertEquals(app.getString(R.string.ui_sensor_thumbturn_setup_support_url), shadowOf(app).getNextStartedActivity().getDataString());
    calibrate(new int[]{0, 4096, 0}, new int[]{4096, 0, 0});
    await(() -> at(ThumbTurnSensorSetupTryFragment.class));
    // The first command the sensor received is checked here, and the last one is checked after the
    // done dialog is confirmed.
    assertArrayEquals(new byte[]{0x10, 0, 0, 0}, sensor.commands.get(0));
    assertArrayEquals(new int[]{0, 4096, 0}, sensor.open);
    assertArrayEquals(new int[]{4096, 0, 0}, sensor.locked);
    click(R.id.btnOk);
    assertEquals(app.getString(R.string.ui_sensor_thumbturn_setup5_done_body), shadowOf(dialog()).getMessage().toString());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> setup.isFinishing());
    assertArrayEquals(new byte[]{0x30, 0, 0, 0}, sensor.commands.get(sensor.commands.size() - 1));
  }

  @Test public void positionsTooCloseShowTheErrorAndItsRetryCalibratesAgain() throws Exception {
    toTheAttachStep();
    // The locked reading (300, 4000, 0) lies near the open reading (0, 4096, 0), which brings up
    // the error dialog. Its positive button returns to the attach step, and the second
    // calibration, with far-apart positions, overwrites sensor.locked.
    calibrate(new int[]{0, 4096, 0}, new int[]{300, 4000, 0});
    await(() -> dialog() != null);
    assertEquals(app.getString(R.string.ui_sensor_thumbturn_setup_ble_error_body), shadowOf(dialog()).getMessage().toString());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> at(ThumbTurnSensorSetupAttachFragment.class));
    calibrate(new int[]{0, 4096, 0}, new int[]{4096, 0, 0});
    await(() -> at(ThumbTurnSensorSetupTryFragment.class));
    assertArrayEquals(new int[]{4096, 0, 0}, sensor.locked);
  }

  @Test public void aSensorOutOfReachShowsTheConnectionErrorAndTheSetupEnds() throws Exception {
    // Nothing advertises in this test, so the scan finds nothing; the adapter is enabled so the
    // setup still gets as far as scanning.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    fromTheRoom();
    click(R.id.btnOk);
    // The looper clock moves by the app's own timeout resource in seconds, so the
    // failed-to-connect dialog appears without waiting that long in real time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(app.getResources().getInteger(R.integer.thumb_turn_sensor_threshold_timeout_interval_sec)));
    assertEquals(app.getString(R.string.ui_sensor_thumbturn_setup_ble_failedtoconnect_body), shadowOf(dialog()).getMessage().toString());
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    await(() -> setup.isFinishing());
  }
}
