/*
 * Reacts to GATT events while the setup activity pairs with a device. Errors always interrupt
 * setup. A disconnect interrupts it only up to and including the pairing step. A pairing request
 * replaces the activity's progress dialog with an instruction dialog.
 */
package app.setup

import androidx.appcompat.app.AlertDialog
import ble.gatt.model.CharacteristicKey
import app.bluetooth.gatt.GattManager
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity

class BluetoothPairingListener(private val activity: SetupActivity) : GattManager.Listener {

    override fun onConnected(gatt: GattManager) {
    }

    override fun onDisconnected(gatt: GattManager) {
        // Steps are compared by their value, so a disconnect during any step after PAIRING is
        // ignored here.
        if (activity.currentStep.value <= SetupActivity.SetupStep.PAIRING.value) {
            val message = activity.getString(R.string.ui_setup_interrupt_bluetoothError)
            SetupActivity.showInterruptFor(activity, message)
        }
    }

    override fun onBondStateChanged(gatt: GattManager, oldState: Int, newState: Int) {
    }

    override fun onValueChanged(gatt: GattManager, characteristic: CharacteristicKey, value: ByteArray) {
    }

    override fun onServicesDiscovered(gatt: GattManager) {

    }

    override fun onPairingRequest(gatt: GattManager) {
        activity.progressDialog?.dismiss()

        // Pairing notification.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.setup_bluetooth_pairingDialog_title)
            .setView(R.layout.dialog_view_setup_bluetooth_notification_panel)
            .setPositiveButton(android.R.string.ok, null)
        // Storing the alert in progressDialog lets the next dismiss on that field close it. Its OK
        // button has no listener and only closes the dialog.
        activity.progressDialog = builder.show()
    }

    override fun onError(gatt: GattManager, errorCode: Int) {
        val message = activity.getString(R.string.ui_setup_interrupt_bluetoothError)
        SetupActivity.showInterruptFor(activity, message)
    }
}
