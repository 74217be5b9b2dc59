/*
 * Runs the thumb-turn sensor setup as a state machine in which the `state` field picks the step
 * that `showCurrentStep` shows. Each step either shows a step fragment, does some work and returns
 * nothing, or sets a new state and calls itself again. Fragments move the flow on through
 * `goToState`, which calls `setStateAndRefresh`. In STARTUP_OK a BLE scan reports to
 * `onDevicesChanged`, which picks the strongest qualifying sensor, wraps it in a `MotionSensor`
 * and chains connect and service-discovery tasks that end in `ServiceDiscoveryContinuation`.
 * Waiting steps post timeout runnables on `handler`, which `onDestroy` removes before it
 * disconnects the sensor.
 */
package com.garlania.calrotia.android.activity.sensor.thumbturn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ParcelUuid
import android.util.Log

import androidx.fragment.app.Fragment

import bolts.Task
import bolts.TaskCompletionSource

import butterknife.ButterKnife

import com.garlania.calrotia.android.R

import app.calrotia.core.SetupInterruptedEvent
import app.calrotia.listeners.BaseRoomActivity
import app.sensor.thumbturn.ErrorClickListener
import app.sensor.thumbturn.FailedConnectRunnable
import app.sensor.thumbturn.FinishContinuation
import app.sensor.thumbturn.GattCallbackHandler
import app.sensor.thumbturn.RetryClickListener
import app.sensor.thumbturn.ServiceDiscoveryContinuation
import app.sensor.thumbturn.ShowFragmentRunnable
import app.tasks.CharacteristicWriteContinuation as ConnectContinuation
import app.tasks.MotionSensorCreator as ConnectResultContinuation
import app.tasks.TaskFallback as DiscoverServicesContinuation
import app.tasks.MotionSensor
import app.device.setup.pairing.ble.gatt.sensor.SampleAverages as SensorPair
import app.device.setup.pairing.ble.gatt.sensor.SensorServiceV2
import app.bluetooth.gatt.BleScanner
import app.bluetooth.gatt.GattManager

import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanSettings

import org.greenrobot.eventbus.EventBus

import java.io.IOException

import kotlin.math.pow

/**
 * Implements the scan listener because `startScan` registers this activity on the shared scanner,
 * so scan results come back to `onDevicesChanged` and `onScanStopped`.
 */
class ThumbTurnSensorSetupActivity : BaseRoomActivity(), BleScanner.ScanListener {

    companion object {
        internal val TAG = ThumbTurnSensorSetupActivity::class.java.simpleName!!

        /**
         * The intent carries no extras, so every launch begins at the STARTUP step that `state`
         * starts with.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ThumbTurnSensorSetupActivity::class.java))
        }

    }

    /**
     * Listed roughly in flow order. Only UNKNOWN has no branch in `showCurrentStep`; it falls to
     * the `else` branch, which shows nothing.
     */
    enum class ThumbTurnSetupState {
        UNKNOWN,
        STARTUP, STARTUP_OK,
        ATTACH, SUPPORT_LINK,
        OPEN, OPEN_CALIBRATING, OPEN_OK,
        LOCK, LOCK_CALIBRATING, LOCK_OK,
        TRY, RETRY,
        END, ERROR,
    }

    /**
     * Points at the process-wide `BleScanner.instance` once `onCreate` has run, so scans started
     * by other screens share this object.
     */
    private var scanner: BleScanner? = null
    /**
     * Set in `onDevicesChanged` when a sensor is chosen during STARTUP_OK. Later steps read it
     * through `currentDevice` and skip their device work while it is null.
     */
    private var device: MotionSensor? = null
    /**
     * Created in `onCreate` on the main thread. It holds the delayed `FailedConnectRunnable`s that
     * `onDestroy` clears.
     */
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thumb_turn_sensor_setup)

        handler = Handler()

        // The scanner is created lazily with the application context, so the shared instance does
        // not hold on to this activity.
        if (BleScanner.instance == null) {
            BleScanner.instance = BleScanner(applicationContext)
        }
        scanner = BleScanner.instance

        ButterKnife.bind(this)
        setHomeUpEnabled(showHomeUp)

        // `state` still holds STARTUP here, so the first screen is the startup fragment.
        showCurrentStep()
    }

    override fun onDestroy() {
        stopScanning()
        // Pending timeout runnables are dropped so they cannot run against a destroyed activity.
        // The sensor is disconnected last.
        handler?.removeCallbacksAndMessages(null)
        device?.disconnect()
        super.onDestroy()
    }

    override fun onPause() {
        stopScanning()
        super.onPause()
    }

    ///////////////////////////////////////////////////////////////
// 例外処理系のUI表示
////////////////////////////////////////////////////////////////
    /**
     * 接続エラーダイアログ
     */
    internal fun showConnectFailureDialog() {
        try {
            // Any exception thrown while building or showing the dialog is logged and swallowed,
            // so the caller continues.
            helper.showAlertDialog(
                    helper.activity.getString(R.string.ui_sensor_thumbturn_setup_ble_failedtoconnect_title),
                    helper.activity.getString(R.string.ui_sensor_thumbturn_setup_ble_failedtoconnect_body),
                    ErrorClickListener(this))
        } catch (e: Exception) {
            Log.e(TAG, e.message, e)
        }

    }

    ///////////////////////////////////////////////////////////////
// BaseSetupFragmentからのアクセサ系
////////////////////////////////////////////////////////////////

    private var state = ThumbTurnSetupState.STARTUP
    /**
     * Each step sets this flag, but only the TRY step passes it to `setHomeUpEnabled`.
     */
    private var showHomeUp = false

    internal val currentState: ThumbTurnSetupState
        get() = state

    internal val currentDevice: MotionSensor?
        get() = device

    /**
     * Entry point for fragments through `goToState`. The new step is shown at once, on the
     * caller's thread.
     */
    internal fun setStateAndRefresh(state: ThumbTurnSetupState) {
        this.state = state
        showCurrentStep()
    }

    private fun setHomeUpEnabled(enabled: Boolean) {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // Only a true value changes the action bar, so passing false leaves the up arrow as it
            // is.
            if (enabled) {
                actionBar.setDisplayHomeAsUpEnabled(enabled)
                actionBar.setDisplayShowHomeEnabled(enabled)
            }
        }
    }

    ///////////////////////////////////////////////////////////////
// private methods
////////////////////////////////////////////////////////////////
    private fun showCurrentStep() {
        val tran = supportFragmentManager
        // A null result means the current fragment stays on screen. OPEN_OK, LOCK_OK and RETRY
        // reassign `state` and recurse, so the inner call shows the next step and the outer call
        // returns null.
        val fragment: BaseSetupFragment? = when (state) {
            ThumbTurnSetupState.STARTUP
            -> ThumbTurnSensorSetupStartupFragment()

            // The state stays SUPPORT_LINK and the attach fragment stays visible behind the opened
            // URL.
            ThumbTurnSetupState.SUPPORT_LINK -> {
                // here is open support url instead of fragment.
                helper.openUri(Uri.parse(getString(R.string.ui_sensor_thumbturn_setup_support_url)))
                null
            }

            // The scan starts first, then the progress message appears, then a STARTUP_OK timeout
            // is posted. The timeout is posted whether or not a sensor is found later.
            ThumbTurnSetupState.STARTUP_OK -> {
                beginScan()
                helper.showTitledMessage(
                        R.string.ui_sensor_thumbturn_setup1_progress_title,
                        R.string.ui_sensor_thumbturn_setup1_progress_message)
                afterFailedToConnect(ThumbTurnSetupState.STARTUP_OK)
                null
            }

            ThumbTurnSetupState.ATTACH // 配置
            -> {
                showHomeUp = false
                val attachFragment = ThumbTurnSensorSetupAttachFragment()
                // Closes the progress message left over from scanning and connecting.
                helper.dismissProgressDialog()
                attachFragment
            }

            ThumbTurnSetupState.OPEN -> {
                showHomeUp = false
                val openFragment = ThumbTurnSensorSetupOpenFragment()
                val device = currentDevice
                // The sensor is switched into calibrating mode as soon as the open fragment is
                // chosen.
                device?.sendCommand(MotionSensor.SensorCommand.Calibrating)
                openFragment
            }
            // No fragment change here: the open fragment stays under the progress message while
            // the OPEN_CALIBRATING timeout runs.
            ThumbTurnSetupState.OPEN_CALIBRATING -> {
                showHomeUp = false
                helper.showTitledMessage(
                        R.string.ui_sensor_thumbturn_setup3_progress_title,
                        R.string.ui_sensor_thumbturn_setup3_progress_message)
                afterFailedToConnect(ThumbTurnSetupState.OPEN_CALIBRATING)
                null
            }
            ThumbTurnSetupState.OPEN_OK -> {
                // OPEN_OK is only a pass-through; the recursive call shows the lock fragment.
                state = ThumbTurnSetupState.LOCK
                showCurrentStep()
                null
            }

            ThumbTurnSetupState.LOCK -> {
                showHomeUp = false
                val lockFragment = ThumbTurnSensorSetupLockFragment()
                helper.dismissProgressDialog()
                lockFragment
            }
            ThumbTurnSetupState.LOCK_CALIBRATING -> {
                showHomeUp = false
                helper.showTitledMessage(
                        R.string.ui_sensor_thumbturn_setup4_progress_title,
                        R.string.ui_sensor_thumbturn_setup4_progress_message)
                afterFailedToConnect(ThumbTurnSetupState.LOCK_CALIBRATING)
                null
            }
            ThumbTurnSetupState.LOCK_OK -> {
                // The progress message from LOCK_CALIBRATING is closed before the flow moves on to
                // TRY.
                helper.dismissProgressDialog()
                state = ThumbTurnSetupState.TRY
                showCurrentStep()
                null
            }
            ThumbTurnSetupState.TRY -> {
                // TRY is the only step that turns on the up arrow.
                showHomeUp = true
                setHomeUpEnabled(showHomeUp)

                // データ取れているかのチェック
                var isCorrectCheck = false
                val device = currentDevice
                if (device != null) {
                    // `distance` is the squared Euclidean distance between the open and close
                    // averages, with no square root. For example, open (100,0,0) and close
                    // (40,80,0) give 60²+80² = 10000, so `THRESHOLD` is compared in squared units.
                    // With no device the check fails.
                    val p = SensorPair(device.samplesPrimary.toTypedArray(), device.samplesSecondary.toTypedArray())
                    val distance = (p.openAverage().x - p.closeAverage().x).toDouble().pow(2.0) + (p.openAverage().y - p.closeAverage().y).toDouble().pow(2.0) + (p.openAverage().z - p.closeAverage().z).toDouble().pow(2.0)
                    isCorrectCheck = distance >= SensorPair.THRESHOLD
                }
                // On failure a dialog with `RetryClickListener` appears and the method returns
                // before any fragment swap, so `state` stays TRY.
                if (!isCorrectCheck) {
                    try {
                        helper.showAlertDialog(
                                helper.activity.getString(R.string.ui_sensor_thumbturn_setup_ble_error_title),
                                helper.activity.getString(R.string.ui_sensor_thumbturn_setup_ble_error_body),
                                RetryClickListener(this))
                    } catch (e: Exception) {
                        Log.e(TAG, e.message, e)
                    }

                    return
                }
                val tryFragment = ThumbTurnSensorSetupTryFragment()
                val sensor = currentDevice
                if (sensor != null) {
                    Log.d(MotionSensor.TAG, String.format("writeTestingCommandTo"))
                    // The averages are computed again from the same sample lists to build the
                    // testing command.
                    val pair = SensorPair(sensor.samplesPrimary.toTypedArray(), sensor.samplesSecondary.toTypedArray())
                    val openX = pair.openAverage().x
                    val openY = pair.openAverage().y
                    val openZ = pair.openAverage().z
                    val closeX = pair.closeAverage().x
                    val closeY = pair.closeAverage().y
                    val closeZ = pair.closeAverage().z
                    // The `%d` format and the `and`/`shr` packing below rely on the averages being
                    // integers.
                    Log.d(MotionSensor.TAG, String.format("openAverage x:%d,y:%d,z:%d", openX, openY, openZ))
                    Log.d(MotionSensor.TAG, String.format("closeAverage x:%d,y:%d,z:%d", closeX, closeY, closeZ))
                    // command byte, three zero bytes, then both averages as little-endian 16-bit values
                    val value = byteArrayOf(MotionSensor.SensorCommand.Testing.value, 0, 0, 0,
                            (openX and 0xff).toByte(), (openX shr 8 and 0xff).toByte(),
                            (openY and 0xff).toByte(), (openY shr 8 and 0xff).toByte(),
                            (openZ and 0xff).toByte(), (openZ shr 8 and 0xff).toByte(),
                            (closeX and 0xff).toByte(), (closeX shr 8 and 0xff).toByte(),
                            (closeY and 0xff).toByte(), (closeY shr 8 and 0xff).toByte(),
                            (closeZ and 0xff).toByte(), (closeZ shr 8 and 0xff).toByte())
                    // Worked packing: an openX of 300 (0x12C) is sent as 0x2C, 0x01, and -2 as
                    // 0xFE, 0xFF, so only the low 16 bits of each average reach the sensor. The
                    // write is fire-and-forget; the try fragment is returned without waiting for
                    // it.
                    sensor.deviceWrapper.writeCharacteristic(sensor.serviceWrapper.findByName("SENSOR_COMMAND"), value)
                }
                tryFragment
            }

            // The collected samples are cleared so the next calibration starts empty, then the
            // flow jumps back to ATTACH.
            ThumbTurnSetupState.RETRY -> {
                val d = currentDevice
                d?.samplesPrimary?.clear()
                d?.samplesSecondary?.clear()
                state = ThumbTurnSetupState.ATTACH
                showCurrentStep()
                null
            }
            ThumbTurnSetupState.END -> {
                showHomeUp = false
                val d = currentDevice
                // `FinishContinuation` runs only if the Normal command task succeeds. If there is
                // no device, nothing happens at all.
                d?.sendCommand(MotionSensor.SensorCommand.Normal)?.onSuccess(FinishContinuation(this))
                null
            }
            ThumbTurnSetupState.ERROR -> {
                showHomeUp = false
                // The sensor is disconnected before `finish()`, and `onDestroy` later disconnects
                // it again.
                currentDevice?.disconnect()
                // finish
                this.finish()
                null
            }
            else -> {
                showHomeUp = false
                null
            }
        }
        if (fragment == null) {
            return
        }
        // The fragment swap goes through `runOnUiThread`, which runs it immediately when the
        // caller is already on the UI thread.
        val runnable = ShowFragmentRunnable(this, tran, fragment)
        runOnUiThread(runnable)
    }

    ///////////////////////////////////////////////////////////////
// BLEScan Flow
// 1. Start Ble Scan or error
// 2. ScanListener#onDevicesChanged() will be called when some device is detected
// 3. check rssi and servicesData and detect nearest device
// 4. Connect to Nearest device
// 5. assign to MotionSensor holder and flow continues in ServiceDiscoveryContinuation
////////////////////////////////////////////////////////////////
    fun beginScan() {
        startScan()
    }

    override fun onScanStopped() {
        Log.d(TAG, "onScanStopped")
    }

    private fun startScan() {
        // One filter must match both the model name and the service UUID. Report delay and scan
        // duration come from integer resources.
        val filters = ArrayList<ScanFilter>()
        val serviceUuid = ParcelUuid(
                SensorServiceV2.SERVICE_UUID)
        val filter = ScanFilter.Builder().setDeviceName(MotionSensor.modelName).setServiceUuid(serviceUuid).build()
        filters.add(filter)
        val settings = ScanSettings.Builder()
        settings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        settings.setReportDelay(resources.getInteger(R.integer.bluetooth_scan_reportDelay).toLong())
        // Hardware batching is off, so any delayed reporting is handled by the scanner library in
        // software.
        settings.setUseHardwareBatchingIfSupported(false)
        // The listener is set before the scan starts, so the first results reach this activity.
        scanner?.listener = this
        scanner?.startScan(filters, settings.build(), resources.getInteger(R.integer.bluetooth_scan_duration))
    }

    fun stopScanning() {
        this.stopScanAndRelease()
    }

    /**
     * The shared scanner is both stopped and reset.
     */
    private fun stopScanAndRelease() {
        scanner?.stopScan()
        scanner?.reset()
    }

    override fun onScanFailed(errorCode: Int) {
        // Nothing else happens on failure; the timeout posted by the STARTUP_OK step still fires
        // later.
        Log.d(TAG, "onScanFailed")
    }

    private fun afterFailedToConnect(src: ThumbTurnSetupState) {
        Log.d(TAG, "afterFailedToConnect src " + src.name)

        val timeoutIntervalSec = resources.getInteger(R.integer.thumb_turn_sensor_threshold_timeout_interval_sec)
        // The delay is configured in seconds; for example, 20 gives 20000 ms. `src` is handed to
        // the runnable so it knows which step posted it.
        handler?.postDelayed(FailedConnectRunnable(this, src), (timeoutIntervalSec * 1000).toLong())
    }

    override fun onDevicesChanged(devices: List<GattManager>) {
        Log.d(TAG, "onBleDevicesUpdated: Devices x " + devices.size)

        // Results that arrive after the flow has left STARTUP_OK only stop the scan.
        if (state != ThumbTurnSetupState.STARTUP_OK) {
            stopScanning()
            return
        }
        var targetDevice: GattManager? = null
        for (w in devices) {
            val rssi = w.rssi
            Log.d(TAG, " rssi $rssi")

            // A device qualifies when its RSSI is at least the configured threshold, its name
            // passes `isMotionSensor`, and no 0xFF-type service data has the value 1 at index 16.
            var isTarget = false
            val threshold = resources.getInteger(R.integer.thumb_turn_sensor_threshold_rssi)
            if (rssi >= threshold) {
                val name = w.device.name
                Log.d(TAG, " name $name")
                if (MotionSensor.isMotionSensor(name)) {
                    isTarget = true
                    for (serviceData in w.services) {
                        // Only service data whose type is 0xFF is inspected. Its data must hold at least
                        // 17 entries, or data[16] throws.
                        if (serviceData.type == 0xFF) {
                            val data = serviceData.data

                            Log.d(TAG, " data[16]:${data[16]}")
                            if (1 == data[16].toInt()) {
                                isTarget = false
                                break
                            }
                        }
                    }
                }
            }
            Log.d(TAG, " isTarget:$isTarget")
            if (!isTarget) {
                continue
            }
            // The strongest RSSI wins. For example, with a threshold of -70, devices at -60 and
            // -50 give -50; the strict `<` keeps the earlier of two equal values.
            if (targetDevice == null || targetDevice.rssi < w.rssi) {
                targetDevice = w
            }
        }
        // With no qualifying device the scan keeps running and waits for the next report.
        if (targetDevice == null) {
            return
        }
        // Scanning stops before the connection attempt.
        stopScanning()
        // connect to device
        Log.i(TAG, """nearestDevice ${targetDevice.device.name}""")

        try {
            // If building the `MotionSensor` throws, the method returns with scanning already
            // stopped, `device` unchanged and the step timeout still pending.
            device = MotionSensor(targetDevice)
        } catch (e: IOException) {
            Log.e(TAG, e.message, e)
            return
        }

        // The GATT callback handler is attached before the connect chain below starts.
        device?.deviceWrapper?.listener = GattCallbackHandler(this)

        // The local copy gives a stable non-null reference for the task chain.
        val device = device
        if (device != null) {
            val taskSource = TaskCompletionSource<MotionSensor>()
            val deviceWrapper = device.deviceWrapper
            // connect, then discover services, each with a 30 second timeout
            val task = Task.forResult<Any>(null)
                    .continueWithTask(ConnectContinuation(deviceWrapper, 30000))
                    .continueWithTask(DiscoverServicesContinuation(deviceWrapper, 30000))
            // The connect-and-discover outcome goes to `ConnectResultContinuation` together with
            // `taskSource`. `ServiceDiscoveryContinuation` then runs when that source's task
            // completes, whether it succeeded or failed.
            task.continueWith(ConnectResultContinuation(device, taskSource))
            taskSource.task.continueWith(ServiceDiscoveryContinuation(this))
        }
    }

    /**
     * Base class for the step fragments. `goToState` is their only way to change the step.
     */
    abstract class BaseSetupFragment : Fragment() {

        internal fun goToState(state: ThumbTurnSetupState) {
            // `activity` is null while the fragment is detached.
            val host = activity as ThumbTurnSensorSetupActivity?

            if (host != null) {
                host.setStateAndRefresh(state)
            } else {
                // When detached from the activity, the step cannot change, so a
                // SetupInterruptedEvent is posted through EventBus.getDefault() instead.
                EventBus.getDefault().post(SetupInterruptedEvent(getString(R.string.ui_setup_interrupt_unknownError)))
            }

        }

        protected fun getSetupActivity(): ThumbTurnSensorSetupActivity? {
            return activity as ThumbTurnSensorSetupActivity?
        }

    }

}
