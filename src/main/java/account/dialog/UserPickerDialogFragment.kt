/*
 * Shows a dialog that lists the user's pairings by nickname and reports the choice to the host
 * activity. When the fragment attaches, pairings are read from a lazily built ChatRepository into
 * the adapter that backs the dialog list. Tapping a row sends that pairing, the skip button sends
 * null, and cancel just closes the dialog. A host that does not implement OnUserSelectedListener
 * gets no callback.
 */
package account.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.chat.model.Pairing
import app.data.PairingWithUser
import com.garlania.calrotia.android.R

class UserPickerDialogFragment : DialogFragment() {
    /**
     * First accessed in onAttach, where getActivity already returns the host, so the initializer
     * does not throw there.
     */
    private val contentsManager by lazy(ContentsManagerInitializer2(this))
    private var adapter: UserAdapter? = null
    private var listener: OnUserSelectedListener? = null
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // onAttach runs before onCreateDialog, so adapter is set by the time setAdapter uses it.
        val pairings = contentsManager.getPairings()
        adapter = UserAdapter(activity, pairings)
        try {
            listener = activity as OnUserSelectedListener
        } catch (e: ClassCastException) {
            // The host activity does not listen for selections.
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity: Activity = getActivity() ?: throw NullPointerException()
        val builder = AlertDialog.Builder(activity)
        // which is the tapped row's index in the adapter, so getItem(which) returns the chosen
        // pairing.
        builder.setTitle(R.string.ui_calrotiaPickerDialog_title)
            .setAdapter(adapter) { _, which ->
                listener?.onUserSelected(
                    adapter!!.getItem(which)!!.pairing
                )
            }
            .setNeutralButton(R.string.ui_calrotiaPickerDialog_skip) { _, _ -> listener?.onUserSelected(null) }
            .setNegativeButton(android.R.string.cancel, null)
        return builder.create()
    }

    /**
     * The resource id 0 passed to the base class is never inflated, because getView is overridden
     * and inflates the platform dialog item row itself.
     */
    internal class UserAdapter(context: Context, list: List<PairingWithUser>) :
        ArrayAdapter<PairingWithUser?>(context, 0, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given. text1 is the text view of the platform row.
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(android.R.layout.select_dialog_item, parent, false)
            // A null item or null user leaves the row text empty.
            val item = getItem(position)
            (view.findViewById<View>(android.R.id.text1) as TextView)
                .text = item?.user?.nickname
            return view
        }
    }

    interface OnUserSelectedListener {
        fun onUserSelected(pairing: Pairing?)
    }

    companion object {
        private val TAG = UserPickerDialogFragment::class.java.simpleName

        /**
         * Shows the dialog immediately under the class-name tag. The manager must not be null.
         */
        fun newInstance(fragmentManager: FragmentManager?): UserPickerDialogFragment {
            val fragment = UserPickerDialogFragment()
            fragment.show(fragmentManager!!, TAG)
            return fragment
        }
    }
}
