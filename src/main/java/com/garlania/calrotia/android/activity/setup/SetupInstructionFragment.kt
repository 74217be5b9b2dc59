/*
 * Shows the closing setup step: it loads the room for the UUID argument and opens RoomActivity for
 * it when the user taps skip, or when a RemoteMessagesSyncSucceeded event contains a normal audio
 * message. The fragment listens on the default EventBus from onCreate until onDestroyView. It
 * registers again in onCreateView if a recreated view finds it unregistered. openRoom does nothing
 * while room is null. Detaching the fragment starts a sync through contentsManager.
 */
package com.garlania.calrotia.android.activity.setup

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.setup.SetupInstructionLambda
import app.calrotia.core.RemoteMessagesSyncSucceeded
import app.data.MediaType
import app.data.Room
import app.setup.InstructionContinuation
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.RoomActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.UUID

class SetupInstructionFragment() : SetupActivity.SetupBaseFragment() {

    internal var room: Room? = null
    private var calrotiaUuid: UUID? = null

    /**
     * Built by SetupInstructionLambda on first access, which is normally the fetchRoom call in
     * onCreate.
     */
    internal val contentsManager by lazy(SetupInstructionLambda(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the argument checks, so it also happens when the fragment
        // shows an error and returns early.
        EventBus.getDefault().register(this)
        val args = arguments ?: run {
            showError(R.string.ui_setup_interrupt_unknownError)
            return
        }
        val uuid = args.getString(uuidArgumentKey)
        if (uuid.isNullOrEmpty()) {
            showError(R.string.ui_setup_interrupt_unknownError)
            return
        }
        calrotiaUuid = UUID.fromString(uuid)
        calrotiaUuid?.let { uuid -> contentsManager.fetchRoom(uuid).onSuccess(InstructionContinuation(this)) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        activity!!.setTitle(R.string.ui_setup_completed_title)
        val view = inflater.inflate(R.layout.fragment_setup_instruction, container, false)
        ButterKnife.bind(this, view)
        // The check avoids a second register call, which EventBus rejects with an exception for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        // If onCreate returned early, this is the first access and creates contentsManager here.
        contentsManager.startSync()
        super.onDetach()
    }

    @Subscribe
    fun onEvent(m: RemoteMessagesSyncSucceeded) {
        Log.d(TAG, "onEvent: $m")
        // A null list counts as empty. The break stops at the first normal audio message, so one
        // event opens the room at most once.
        for (remoteMessage in m.messages.orEmpty()) {
            if (remoteMessage.messageTypeObject?.isNormal == true && remoteMessage.mediaObject === MediaType.AUDIO) {
                openRoom()
                break
            }
        }
    }

    @OnClick(R.id.skipButton)
    internal fun onClickSkipButton() {
        openRoom()
    }

    private fun openRoom() {
        room?.let { room ->
            activity!!.startActivity(RoomActivity.createIntent(activity!!, room.uuidObject))
            // Finishing the host activity keeps the setup screens out of the back stack behind the
            // room.
            activity!!.finish()
        }
    }

    companion object {

        private val TAG = SetupInstructionFragment::class.java.simpleName
        private var uuidArgumentKey = "calrotiaUuid"

        fun newInstance(uuid: UUID): SetupInstructionFragment {
            val fragment = SetupInstructionFragment()
            val args = Bundle()
            args.putString(uuidArgumentKey, uuid.toString())
            fragment.arguments = args
            return fragment
        }
    }

}
