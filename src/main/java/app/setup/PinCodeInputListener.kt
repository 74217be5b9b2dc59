/*
 * Takes the PIN typed into the PIN dialog, stores it on the device and starts connecting with it.
 * When no device was given, the input is dropped.
 */
package app.setup

import app.tasks.CalrotiaDevice
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.ui.diaog.PinCodeInputFragment

class PinCodeInputListener constructor(
    private val activity: SetupActivity,
    private val device: CalrotiaDevice?
) : PinCodeInputFragment.PinCodeListener {
    override fun onPinCodeInputted(pinCode: String) {
        device?.pinCode = pinCode
        device?.let { activity.connect(it) }
    }
}
