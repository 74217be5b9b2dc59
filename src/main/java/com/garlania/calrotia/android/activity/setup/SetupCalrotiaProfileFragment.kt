/*
 * Hosts the setup step that checks a profile and then saves a nickname for the UUID it was created
 * with. newInstance stores that UUID as a string in the arguments, and onCreate parses it and
 * builds a CalrotiaApi, which onActivityCreated and submitNickname both rely on. onActivityCreated
 * shows a progress dialog and requests the room, handing the result to
 * CalrotiaProfileCheckContinuation. The submit button validates the field and sends the trimmed
 * nickname through updateNickname, handing the result to UpdateCalrotiaProfileContinuation.
 */
package com.garlania.calrotia.android.activity.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.download.CalrotiaApi
import app.setup.CalrotiaProfileCheckContinuation
import app.setup.UpdateCalrotiaProfileContinuation
import app.validation.NicknameValidator
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import java.util.UUID

class SetupCalrotiaProfileFragment() : SetupActivity.SetupBaseFragment() {

    @BindView(R.id.nicknameEditText) internal lateinit var nicknameEditText: FormEditText
    private var calrotiaManager: CalrotiaApi? = null
    private var calrotiaUuid: UUID? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupActivity?.helper?.showProgressDialog(getString(R.string.action_setup_checkCalrotiaProfile_progress), null)
        // Skipped when onCreate rejected the arguments, since calrotiaUuid and calrotiaManager then stay
        // null.
        calrotiaUuid?.let { calrotiaManager?.getRoom(it)?.continueWith(CalrotiaProfileCheckContinuation(this)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: run {
            showError(R.string.ui_setup_interrupt_unknownError)
            return
        }
        val uuidString = args.getString(uuidArgumentKey)
        if (uuidString.isNullOrEmpty()) {
            showError(R.string.ui_setup_interrupt_unknownError)
            return
        }
        // Only null and empty strings are rejected above; a non-empty string not in UUID form
        // makes UUID.fromString throw IllegalArgumentException.
        calrotiaUuid = UUID.fromString(uuidString)
        calrotiaManager = CalrotiaApi(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity!!.setTitle(R.string.ui_setup_calrotiaProfile_title)
        val view = inflater.inflate(R.layout.fragment_setup_calrotia_profile, container, false)
        ButterKnife.bind(this, view)
        // The validator is added on every view creation and only runs when testValidity is called
        // in submitNickname.
        nicknameEditText.addValidator(NicknameValidator(activity!!))
        return view
    }

    @OnClick(R.id.submitButton)
    internal fun submitNickname() {
        if (!nicknameEditText.testValidity()) return
        // The predicate strips leading and trailing characters up to the space code, control
        // characters included, so "  Kai\n" becomes "Kai". Validation ran on the untrimmed text.
        val nickname = nicknameEditText.text.toString().trim { it <= ' ' }
        calrotiaUuid?.let { calrotiaManager?.updateNickname(it, nickname)?.continueWith(UpdateCalrotiaProfileContinuation(this)) }
    }

    companion object {

        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private val uuidArgumentKey = "calrotiaUuid"

        fun newInstance(uuid: UUID): SetupCalrotiaProfileFragment {
            val fragment = SetupCalrotiaProfileFragment()
            val args = Bundle()
            args.putString(uuidArgumentKey, uuid.toString())
            fragment.arguments = args
            return fragment
        }
    }

}
