/*
 * Asks the user to accept updated terms in a dialog with OK and Cancel. The layout is bound with
 * ButterKnife so the show-terms button reaches onClickShowTermsButton, which opens the terms page
 * from the API in a URL dialog. onStart hands the OK button to AcceptTermsClickListener.
 * appPreferences stays null until onAttach.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.garlania.calrotia.android.R
import app.data.AppPreferences
import app.download.ApiConfig
import account.dialog.AcceptTermsClickListener
import account.ui.ActivityDialogHelper

class TermsAcceptDialogFragment : DialogFragment() {

    /**
     * Null before onAttach and filled there.
     */
    internal var appPreferences :AppPreferences? = null

    override fun onCreateDialog(savedInstanceState :Bundle?) :Dialog {
        val rootView = activity!!.layoutInflater.inflate(R.layout.dialog_fragment_terms_accept, null)
        // Binding is what wires the @OnClick method below. Without it the show-terms button does
        // nothing.
        ButterKnife.bind(this, rootView)

        val builderDialog =AlertDialog.Builder(activity!!)
            .setTitle(R.string.ui_terms_updated)
            .setView(rootView)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        return builderDialog
    }


    override fun onAttach(activity :Context) {
        super.onAttach(activity)
        appPreferences = AppPreferences(activity)
    }

    @OnClick(R.id.showTerms_button) internal fun onClickShowTermsButton() {
        val dialogHelper = ActivityDialogHelper(activity!!)
        // The URL comes from the API base for this activity with the "terms" path.
        dialogHelper.openUrlDialog(ApiConfig
                .buildApiUrl(activity!!, "terms")
                .build())
    }

    override fun onStart() {
        super.onStart()

        val alertDialog = dialog as AlertDialog
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Set after the dialog is shown because the button exists only then. Replacing its
        // listener keeps the dialog from closing by itself.
        positiveButton.setOnClickListener(AcceptTermsClickListener(this))
    }


    companion object {
        private val TAG = TermsAcceptDialogFragment::class.java.simpleName

        fun newInstance( fm :FragmentManager?) :TermsAcceptDialogFragment {
            val dialog = TermsAcceptDialogFragment()
            // A null manager throws NullPointerException here, before anything is shown.
            dialog.show(fm!!, TAG)
            return dialog
        }

    }

}
