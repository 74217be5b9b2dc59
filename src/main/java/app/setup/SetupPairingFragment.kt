/*
 * Pairing step of setup. On creation it opens the API client and DAOs and takes the activity's
 * device connection. It then starts a Bolts chain: create a pairing token, write it to the device
 * and fetch the bound user (PairingTokenContinuation, PairingRetryContinuation), store the user
 * and pairing (UserProfileContinuation), then report the result and advance the step
 * (PairingResultContinuation). The internal fields are the shared state those continuations read
 * from this fragment.
 */
package app.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.download.CalrotiaApi
import app.tasks.CalrotiaDevice
import app.chat.model.Pairing
import account.ui.Database
import bolts.Task
import butterknife.ButterKnife
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupWifiFragment
import com.garlania.calrotia.android.dao.PairingDao
import com.garlania.calrotia.android.dao.UserDao
import java.io.IOException

class SetupPairingFragment : SetupActivity.SetupFragment() {

    companion object {
        val TAG = SetupWifiFragment::class.java.simpleName

        /**
         * Both token continuations sleep this long in turn, so a successful pairing waits at least
         * 10 seconds (2 × 5000 ms) in total.
         */
        val PAIRING_DELAY_MS = 5000

        fun getPairingDelay() = PAIRING_DELAY_MS
    }

    internal var session: CalrotiaDevice? = null
    internal var apiClient: CalrotiaApi? = null
    internal var userDao: UserDao? = null
    internal var pairingDao: PairingDao? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        CalrotiaApi(activity
                ?: throw NullPointerException()).also { apiClient = it }

        val daoSession = Database.openWritable(activity
                ?: throw NullPointerException()).newSession()
        userDao = daoSession.userDao
        pairingDao = daoSession.pairingDao

        // Without a setup activity or a device connection the chain never starts, so the screen
        // shows but no pairing happens.
        if (setupActivity == null) return

        session = setupActivity?.deviceConnection
        if (session == null) return

        (apiClient?.let {
            // If apiClient is null, the chain starts from a faulted task instead, so
            // PairingResultContinuation still posts a failed event.
            it.createPairingToken().onSuccessTask(PairingTokenContinuation(this, it)).continueWithTask(UserProfileContinuation(this))
        } ?: Task.forError<Pairing>(IOException("Api client is null")))
                .continueWith(PairingResultContinuation(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.setTitle(R.string.ui_setup_pairing_title)

        val view = inflater.inflate(R.layout.fragment_setup_pairing, container, false)
        ButterKnife.bind(this, view)

        return view
    }
}
