/*
 * Runs the first-run setup wizard and the Bluetooth search for a Calrotia. goToStep records the
 * step and posts a FragmentReplaceRunnable for that step's fragment, and fragments move the wizard
 * on through SetupBaseFragment.goToStep. startScanIfPermitted checks the BLE permissions,
 * requesting them if needed, and then scans with the shared BleScanner. onDevicesChanged takes the
 * first supported device in height order, stops the scan, and either asks for a PIN (hardware
 * version 2) or connects, with BluetoothDiscoverContinuation handling the result. The connecting
 * flag and deviceConnection block a second scan or pick, and onDestroy stops and resets the
 * scanner.
 */
package com.garlania.calrotia.android.activity.setup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.http.json.UserJson;
import com.garlania.calrotia.android.ui.diaog.PinCodeInputFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import account.ui.ActivityDialogHelper;
import app.bluetooth.gatt.BleScanner;
import app.bluetooth.gatt.GattManager;
import app.calrotia.listeners.BaseRoomActivity;
import app.setup.ActivityFinishClickListener;
import app.setup.BluetoothDiscoverContinuation;
import app.setup.BluetoothPairingListener;
import app.setup.DescendingHeightComparator;
import app.setup.FragmentReplaceRunnable;
import app.setup.LocationPermissions;
import app.setup.PinCodeInputListener;
import app.setup.SetupBluetoothFragment;
import app.setup.SetupPairingFragment;
import app.tasks.CalrotiaDevice;
import app.ui.ActivityHelper;

/**
 * Hosts the first-run wizard: one fragment per SetupStep in contentFrameLayout, the BLE scan for a
 * Calrotia, its connection (with the PIN for hardware version 2) and the interrupt dialog.
 * Written from its callers.
 */
public class SetupActivity extends BaseRoomActivity implements BleScanner.ScanListener {

    /**
     * getValue numbers the steps from 1: STARTUP gives 1 and INSTRUCTION gives 8.
     */
    public enum SetupStep {
        STARTUP, PREPARE, BLUETOOTH, WIFI, USER_PROFILE, PAIRING, CALROTIA_PROFILE, INSTRUCTION;

        public int getValue() {
            return ordinal() + 1;
        }

        /** INSTRUCTION is the last step and stays its own next. */
        public SetupStep next() {
            // Clamps the index: WIFI (ordinal 3) gives values()[4], USER_PROFILE, while
            // INSTRUCTION (7) gives min(8, 7) = 7.
            return values()[Math.min(ordinal() + 1, values().length - 1)];
        }
    }

    /**
     * Bound to the main looper, so posted fragment swaps run on the UI thread whatever thread
     * calls goToStep.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SetupStep currentStep = SetupStep.STARTUP;
    private CalrotiaDevice deviceConnection;
    private UUID calrotiaUuid;
    private Dialog progressDialog;
    /**
     * Set while a connection attempt is under way; together with deviceConnection, it stops
     * startScan and onDevicesChanged from starting another.
     */
    private boolean connecting;
    private BleScanner scanner;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupActivity.class));
    }

    /**
     * Callable from any thread: the flag changes at once, while the dialog work is posted to the
     * UI thread. Any open progress dialog is dismissed first, so two calls with true leave one
     * dialog.
     */
    public static void setConnecting(final SetupActivity activity, final boolean connecting) {
        activity.connecting = connecting;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                    activity.progressDialog = null;
                }
                if (connecting) {
                    activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.setup_bluetooth_findingCalrotia));
                }
            }
        });
    }

    /** Shows the message with one OK button that ends the wizard. */
    public static void showInterruptFor(final SetupActivity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the activity is finishing, no dialog is shown.
                if (activity.isFinishing()) return;
                activity.getHelper().showAlertDialog(activity.getString(R.string.ui_error), message, new ActivityFinishClickListener(activity));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // The scanner is made once per process with the application context, so later
        // SetupActivity instances share it.
        if (BleScanner.instance == null) {
            BleScanner.instance = new BleScanner(getApplicationContext());
        }
        scanner = BleScanner.instance;
        // Every creation starts at STARTUP, including a recreation after a restore.
        goToStep(SetupStep.STARTUP);
    }

    @Override
    protected void onDestroy() {
        // The shared scanner forgets this session's devices (and disconnects them).
        scanner.stopScan();
        scanner.reset();
        super.onDestroy();
    }

    public SetupStep getCurrentStep() {
        return currentStep;
    }

    public Dialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(Dialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public CalrotiaDevice getDeviceConnection() {
        return deviceConnection;
    }

    public void setDeviceConnection(CalrotiaDevice deviceConnection) {
        this.deviceConnection = deviceConnection;
    }

    public void setCalrotiaInfo(UserJson userJson) {
        // UUID.fromString throws IllegalArgumentException on a malformed uuid. The value is passed
        // to the CALROTIA_PROFILE and INSTRUCTION fragments.
        calrotiaUuid = UUID.fromString(userJson.getUuid());
    }

    /** Switches to the step's fragment on the main thread. */
    public void goToStep(SetupStep step) {
        currentStep = step;
        Fragment fragment;
        switch (step) {
            case STARTUP: fragment = new SetupStartupFragment(); break;
            case PREPARE: fragment = new SetupPrepareFragment(); break;
            case BLUETOOTH: fragment = new SetupBluetoothFragment(); break;
            case WIFI: fragment = new SetupWifiFragment(); break;
            case USER_PROFILE: fragment = new SetupUserProfileFragment(); break;
            case PAIRING: fragment = new SetupPairingFragment(); break;
            // calrotiaUuid is still null here unless setCalrotiaInfo ran earlier.
            case CALROTIA_PROFILE: fragment = SetupCalrotiaProfileFragment.Companion.newInstance(calrotiaUuid); break;
            // The default covers INSTRUCTION, the only constant left.
            default: fragment = SetupInstructionFragment.Companion.newInstance(calrotiaUuid); break;
        }
        // The swap is queued, so currentStep already holds the new step before its fragment
        // appears.
        handler.post(new FragmentReplaceRunnable(getSupportFragmentManager(), fragment));
    }

    public boolean checkLocationPermission() {
        // One permission that is not granted makes the check false; an empty list gives true.
        for (String permission : LocationPermissions.INSTANCE.getBLE_PERMISSIONS()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void startScanIfPermitted() {
        if (checkLocationPermission()) {
            startScan();
        } else {
            // The answer arrives in onRequestPermissionsResult, which scans only if every
            // permission is then granted; a denial leaves the scan unstarted and shows no message.
            ActivityCompat.requestPermissions(this, LocationPermissions.INSTANCE.getBLE_PERMISSIONS(), LocationPermissions.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code filters out the results of other permission requests.
        if (requestCode == LocationPermissions.REQUEST_CODE && checkLocationPermission()) {
            startScan();
        }
    }

    private void startScan() {
        if (connecting || deviceConnection != null) return;
        scanner.listener = this;
        // The scan length comes from the bluetooth_scan_duration integer resource.
        scanner.startScan(null, null, getResources().getInteger(R.integer.bluetooth_scan_duration));
    }

    @Override
    public void onDevicesChanged(List<GattManager> devices) {
        // Device updates that arrive while connecting, or once a device is held, are dropped.
        if (connecting || deviceConnection != null) return;
        // Sorting a copy leaves the scanner's own list untouched.
        List<GattManager> candidates = new ArrayList<>(devices);
        Collections.sort(candidates, DescendingHeightComparator.Companion.getHEIGHT_COMPARATOR());
        for (GattManager gattManager : candidates) {
            if (!CalrotiaDevice.Companion.isSupportedModel(gattManager.device.getName())) continue;
            CalrotiaDevice device;
            try {
                device = new CalrotiaDevice(gattManager);
            } catch (Exception e) {
                continue;
            }
            // Only the first usable candidate is taken, and the scan stops before pairing so no
            // further updates compete with it.
            scanner.stopScan();
            gattManager.listener = new BluetoothPairingListener(this);
            if (device.getHardwareVersion() == 2) {
                // For hardware version 2 the connection waits for the PIN dialog, whose listener
                // receives the device.
                PinCodeInputFragment.Companion.newInstance(getSupportFragmentManager(), new PinCodeInputListener(this, device));
            } else {
                connect(device);
            }
            return;
        }
    }

    public void connect(CalrotiaDevice device) {
        // The flag is set before connecting, so scan updates that arrive in the meantime are
        // ignored.
        setConnecting(this, true);
        device.connect().continueWith(new BluetoothDiscoverContinuation(this, device));
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Every scan failure code ends the wizard with the same Bluetooth error message.
        showInterruptFor(this, getString(R.string.ui_setup_interrupt_bluetoothError));
    }

    @Override
    public void onScanStopped() {
    }

    /** Base of the steps without a device. */
    public static class SetupBaseFragment extends Fragment {
        /**
         * Null while the fragment is detached; the cast fails if another activity hosts the
         * fragment.
         */
        public SetupActivity getSetupActivity() {
            return (SetupActivity) getActivity();
        }

        /**
         * Returns the host's getHelper(), or null while the fragment is detached.
         */
        public ActivityDialogHelper getBleManager() {
            SetupActivity activity = getSetupActivity();
            return activity == null ? null : activity.getHelper();
        }

        public ActivityHelper getHelper() {
            return getBleManager();
        }

        public BaseRoomActivity getRoomActivity() {
            return getSetupActivity();
        }

        /**
         * A detached fragment drops the error without showing anything.
         */
        public void showError(int resId) {
            SetupActivity activity = getSetupActivity();
            if (activity != null) {
                showInterruptFor(activity, activity.getString(resId));
            }
        }

        /**
         * While the fragment is detached, the step change is dropped.
         */
        public void goToStep(SetupStep step) {
            SetupActivity activity = getSetupActivity();
            if (activity != null) {
                activity.goToStep(step);
            }
        }
    }

    /** Base of the steps that talk to the device. */
    public static class SetupFragment extends SetupBaseFragment {
    }
}
