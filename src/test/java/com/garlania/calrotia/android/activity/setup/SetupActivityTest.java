package com.garlania.calrotia.android.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.bluetooth.gatt.BondStateCallback;
import app.bluetooth.gatt.BondStateReceiver;
import app.bluetooth.gatt.GattManager;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.MainActivity;
import com.garlania.calrotia.android.activity.RoomActivity;
import com.garlania.calrotia.android.activity.RoomsFragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import java.time.Duration;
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
import stub.ApiServer;
import stub.CalrotiaDeviceStandIn;

/** The first-run wizard as MainActivity opens it, against the server and device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private CalrotiaDeviceStandIn calrotia;
  private ActivityController<MainActivity> main;
  private ActivityController<SetupActivity> controller;
  private SetupActivity setup;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** A version 2 device with PIN 123456 advertises; the location permissions are granted. */
  @Before public void device() {
    // The permissions are granted and the device advertises before any activity starts, so the
    // scan after the start button can find it.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    calrotia = new CalrotiaDeviceStandIn(app, server, 2, "123456", "AA:BB:CC:DD:EE:01");
    calrotia.advertise();
  }

  /** Runs what the last click posted (ButterKnife's click debounce is static) and closes the wizard. */
  @After public void close() {
    shadowOf(Looper.getMainLooper()).idle();
    if (controller != null) controller.pause().stop().destroy();
  }

  /** The GATT tasks sleep on their own threads: real time passes, the main looper is driven meanwhile. */
  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 400 rounds, each a 50 ms real sleep plus 200 ms of looper clock, so timers posted by
    // the steps fire even though real time stays near 20 seconds. The assert fails the test if the
    // condition never holds.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
    assertEquals(true, done.getAsBoolean());
  }

  private Fragment step() { return setup.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout); }

  /**
   * Unlike the thumb-turn helper, it does not idle the looper; callers idle or await after it.
   */
  private void click(int id) { step().getView().findViewById(id).performClick(); }

  private void type(int id, String text) { ((EditText) step().getView().findViewById(id)).setText(text); }

  private CharSequence error(int id) { return ((TextView) step().getView().findViewById(id)).getError(); }

  private Dialog pinDialog() {
    // Returns null until the PIN fragment has been added under this tag, or while it has no dialog
    // yet.
    Fragment pin = setup.getSupportFragmentManager().findFragmentByTag("PinCodeInputFragment");
    return pin == null ? null : ((DialogFragment) pin).getDialog();
  }

  /**
   * Types the PIN into the dialog's field and confirms with its positive button; the dialog must
   * already be showing, or pinDialog returns null and this throws NullPointerException.
   */
  private void enterPin(String pin) {
    ((EditText) pinDialog().findViewById(R.id.pincode_editText)).setText(pin);
    ((AlertDialog) pinDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** From the launcher without a nickname to the device's Wi-Fi and PIN. */
  private void toTheWifiStep(String pin) throws InterruptedException {
    // With no account stored, the launcher's MainActivity starts SetupActivity, whose recorded
    // intent is replayed into a real activity.
    main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
    controller = Robolectric.buildActivity(SetupActivity.class, next).setup();
    setup = controller.get();
    await(() -> step() instanceof SetupStartupFragment);
    click(R.id.buyCalrotiaButton);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("http://127.0.0.1:18080/2/go/store", shadowOf(setup).getNextStartedActivity().getDataString());
    click(R.id.acceptButton);
    await(() -> step() instanceof SetupPrepareFragment && step().getView() != null);
    click(R.id.startButton);
    // The start button begins the scan, and the PIN dialog appears once the device is found.
    await(() -> pinDialog() != null);
    enterPin(pin);
  }

  /** Startup, prepare, scan and PIN, Wi-Fi, profile, pairing, the device's name, the instruction, then the main screen. */
  @Test public void theWizardSetsUpTheDeviceAndPairsItWithANewAccount() throws Exception {
    toTheWifiStep("123456");
    await(() -> step() instanceof SetupWifiFragment && step().getView() != null);
    type(R.id.ssidEditText, "home-wifi");
    type(R.id.passwordEditText, "secret-pass");
    click(R.id.submitButton);
    // The wait also needs stored credentials, since the account is created during the Wi-Fi step.
    await(() -> step() instanceof SetupUserProfileFragment && new AppPreferences(app).hasCredentials());
    assertEquals("home-wifi", calrotia.ssid);
    assertEquals("secret-pass", calrotia.password);
    String nicknameMessage = app.getString(R.string.ui_user_nickname_validation_errorFormat, 20);
    click(R.id.submitButton); // an empty nickname shows the app's own message
    // 200 ms of looper clock lets the validation show its error on the field.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(nicknameMessage, error(R.id.nicknameEditText).toString());
    type(R.id.nicknameEditText, "はなこ");
    click(R.id.submitButton);
    await(() -> step() instanceof SetupCalrotiaProfileFragment && step().getView() != null);
    // The uuid the wizard stored is the new account; the server shows its nickname and its
    // membership in the device's room.
    String me = new AppPreferences(app).getUuid().get();
    assertEquals("はなこ", server.user(me).get("nickname"));
    assertEquals(true, server.members(calrotia.roomUuid).contains(me));
    // The device's profile step rejects an empty nickname with the same message.
    click(R.id.submitButton);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(nicknameMessage, error(R.id.nicknameEditText).toString());
    type(R.id.nicknameEditText, "リビング");
    click(R.id.submitButton);
    // The instruction step is skipped from inside the wait if it appears; the wait ends when the
    // wizard finishes.
    await(() -> {
      if (step() instanceof SetupInstructionFragment && step().getView() != null) click(R.id.skipButton);
      return setup.isFinishing();
    });
    assertEquals("リビング", server.user(calrotia.roomUuid).get("nickname"));
    // On finishing, the wizard starts the new device's room with its uuid as an extra.
    Intent room = shadowOf(app).getNextStartedActivity();
    assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
    assertEquals(calrotia.roomUuid, room.getStringExtra("uuid"));
    // The main screen is cycled through pause and resume. The wait then needs more than one row
    // and the splash gone before the first row's name is checked.
    main.pause().resume();
    RecyclerView list = ((RoomsFragment) main.get().getFragmentManager().findFragmentById(R.id.roomsFragment)).recyclerView;
    await(() -> list.getChildCount() > 1 && main.get().splashScreen.getVisibility() == View.GONE);
    assertEquals("Calrotia", ((TextView) list.getChildAt(0).findViewById(R.id.roomNameTextView)).getText().toString());
  }

  @Test public void aShortPinAndAnEmptySsidShowTheirMessages() throws Exception {
    toTheWifiStep("123");
    // A three-digit PIN leaves the dialog open, with the hint text as the field's error, so the
    // full PIN can still be entered.
    assertEquals(app.getString(R.string.ui_pinCode_hint), ((TextView) pinDialog().findViewById(R.id.pincode_editText)).getError().toString());
    enterPin("123456");
    await(() -> step() instanceof SetupWifiFragment && step().getView() != null);
    type(R.id.ssidEditText, "");
    click(R.id.submitButton);
    assertNotNull(error(R.id.ssidEditText));
    assertEquals(app.getString(R.string.ui_ssid), error(R.id.ssidEditText).toString());
  }

  /** The bond receiver hears every device: another device's bond leaves this one unbonded, its own bonds it. */
  @Test public void onlyTheDevicesOwnBondChangeCounts() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // The manager belongs to address 01. The receiver first hears 02 bond, which leaves isBonded
    // false, and then 01, which makes it true; endsWith("01") gives the expected value in each
    // round.
    GattManager manager = new GattManager(app, adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"));
    BondStateReceiver receiver = new BondStateReceiver(new BondStateCallback(manager));
    for (String address : new String[] {"AA:BB:CC:DD:EE:02", "AA:BB:CC:DD:EE:01"}) {
      receiver.onReceive(app, new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
          .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address))
          .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
      assertEquals(address.endsWith("01"), manager.isBonded());
    }
  }
}
