/*
 * Bluetooth step of setup. While resumed it shows a finding snackbar and asks the activity to
 * start scanning if permitted. When a CalrotiaBleDeviceReadyEvent arrives on the default EventBus,
 * it advances past BLUETOOTH. It registers with the bus on attach and unregisters on detach, so
 * the event is handled the whole time the fragment is attached, not only while visible. Pausing
 * dismisses the manager's dialogs, checks location permission again and clears the held dialog.
 */
package app.setup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import app.calrotia.core.CalrotiaBleDeviceReadyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetupBluetoothFragment : SetupActivity.SetupFragment() {

    companion object {
        val TAG = SetupBluetoothFragment::class.java.simpleName
    }

    var dialog: Dialog? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the view is created while the fragment has no activity.
        activity!!.setTitle(R.string.ui_setup_bluetooth_title)

        val view = inflater.inflate(R.layout.fragment_setup_bluetooth, container, false)
        ButterKnife.bind(this, view)

        return view
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: CalrotiaBleDeviceReadyEvent) {
        goToStep(SetupActivity.SetupStep.BLUETOOTH.next())
    }

    override fun onResume() {
        super.onResume()

        bleManager?.showLongSnackbarResource(R.string.setup_bluetooth_findingCalrotia)?.show()

        setupActivity?.startScanIfPermitted()
    }

    override fun onPause() {
        super.onPause()
        bleManager?.dismissDialogs()
        setupActivity?.checkLocationPermission()
        dialog?.dismiss()
        dialog = null
    }
}
