/*
 * Shows a searchable list of contacts' email addresses or phone numbers, chosen by contactType,
 * and starts an invitation for the tapped row. onActivityCreated attaches an empty
 * SimpleCursorAdapter and leaves starting the loader to ContactsPermissionLoader. Each query
 * change restarts loader 0, onCreateLoader rebuilds the LIKE filter, and onLoadFinished swaps the
 * new cursor in. A tap moves the adapter's cursor to that row and hands it, with the
 * createInvitation result, to InvitationLoadContinuation. Set contactType and requestId before the
 * dialog is built; without a requestId, taps are ignored.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.fragment.app.DialogFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import butterknife.ButterKnife
import app.calrotia.core.ChatRepository as CalrotiaContentsManager
import com.garlania.calrotia.android.R
import app.data.AppPreferences
import account.dialog.ContactsPermissionLoader
import account.dialog.InvitationContentsManagerInitializer
import account.dialog.InvitationLoadContinuation
import com.garlania.calrotia.android.http.json.InvitationJson
import org.apache.commons.io.IOUtils
import java.io.IOException
import java.util.UUID

open class InvitationDialogFragment : DialogFragment(), LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    companion object {
        private val TAG = SignUpDialogFragment::class.java.simpleName
    }

    /**
     * Selects the ContactsContract table, the columns and the message channel; both the loader
     * filter and the list row take their columns from here.
     */
    enum class ContactType {
        EMAIL,
        SMS;

        val contentUri: Uri
            get() = if (this == EMAIL) ContactsContract.CommonDataKinds.Email.CONTENT_URI
                    else ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        val displayNameColumn: String
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY else ContactsContract.Contacts.DISPLAY_NAME

        val dataColumn: String
            get() = if (this == EMAIL) ContactsContract.CommonDataKinds.Email.DATA
                    else ContactsContract.CommonDataKinds.Phone.DATA

        /**
         * The order maps to text1 then text2, so each row shows the name above the address or
         * number; the loader's null projection returns these columns among all the others.
         */
        val projection: Array<String>
            get() = arrayOf(displayNameColumn, dataColumn)

        /**
         * Expects the cursor to be on the chosen row already, as onItemClick leaves it. Returns
         * silently if the template can't be read or is empty, if no joined user is stored, or if
         * the row's value is null.
         */
        fun sendInvitation(context: Context, cursor: Cursor, invitationJson: InvitationJson) {
            val res = context.resources
            val text = try {
                res.openRawResource(R.raw.invitation).use { IOUtils.toString(it) }
            } catch (e: IOException) {
                return
            }

            if (text.isEmpty()) return
            val user = AppPreferences(context).getJoinedUser() ?: return

            // Only the nickname goes through Regex.escapeReplacement, so a nickname such as "A$1"
            // is inserted literally rather than read as a group reference. For example, "Hi from
            // {{nickname}}" with nickname "Ann" becomes "Hi from Ann".
            val message = text
                    .replace("""\{\{nickname\}\}""".toRegex(), Regex.escapeReplacement(user.nickname))
                    .replace("""\{\{expiresAt\}\}""".toRegex(), invitationJson.expiresAtAsString)
                    .replace("""\{\{url\}\}""".toRegex(), invitationJson.url.toString())

            val intent: Intent
            if (this == EMAIL) {
                val emailAddress = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                        ?: return

                val uri = Uri.parse("mailto:" + emailAddress)
                intent = Intent(Intent.ACTION_SEND, uri)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        res.getString(R.string.ui_invitation_subject))
                intent.putExtra(Intent.EXTRA_TEXT, message)
            } else {
                // Here the variable holds the Phone DATA value; ACTION_SENDTO with an smsto: URI
                // reaches messaging apps, which read the text from the "sms_body" extra.
                val emailAddress = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA))
                        ?: return

                val uri = Uri.parse("smsto:" + emailAddress)
                intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra("sms_body", message)
            }
            // When no app can handle the intent, the exception is swallowed and the user sees
            // nothing.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on the device can handle the intent.
            }
        }

        /**
         * Builds the same message as sendInvitation but reads no cursor; the mailto URI and
         * EXTRA_EMAIL take the constant emailAddress declared below.
         */
        fun sendBlankInvitationEmail(context: Context, invitationJson: InvitationJson) {
            val res = context.resources
            val text = try {
                res.openRawResource(R.raw.invitation).use { IOUtils.toString(it) }
            } catch (e: IOException) {
                return
            }

            if (text.isEmpty()) return
            val user = AppPreferences(context).getJoinedUser() ?: return

            val message = text
                    .replace("""\{\{nickname\}\}""".toRegex(), Regex.escapeReplacement(user.nickname))
                    .replace("""\{\{expiresAt\}\}""".toRegex(), invitationJson.expiresAtAsString)
                    .replace("""\{\{url\}\}""".toRegex(), invitationJson.url.toString())

            val intent: Intent
            val emailAddress = ""
            val uri = Uri.parse("mailto:" + emailAddress)
            intent = Intent(Intent.ACTION_SEND, uri)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            intent.putExtra(Intent.EXTRA_SUBJECT,
            res.getString(R.string.ui_invitation_subject))
            intent.putExtra(Intent.EXTRA_TEXT, message)
                    try {
                    context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on the device can handle the intent.
            }
        }
    }

    // Bound by ButterKnife in onCreateDialog.
    protected lateinit var listView: ListView
    protected lateinit var searchView: SearchView

    protected var adapter: SimpleCursorAdapter? = null
    private val contentsManager: CalrotiaContentsManager by lazy(InvitationContentsManagerInitializer(this))

    /**
     * Read in onCreateDialog and onActivityCreated, so later changes reach the loader query but
     * not the title or the adapter columns.
     */
    var contactType: ContactType = ContactType.EMAIL
    /**
     * onItemClick does nothing while this is null.
     */
    var requestId: UUID? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val inflater = activity.layoutInflater
        val contentView = inflater.inflate(R.layout.dialog_fragment_contact_picker, null /* root */)
        ButterKnife.bind(this, contentView)
        searchView.setOnQueryTextListener(this)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(if (contactType == ContactType.EMAIL) R.string.action_invitation_inviteByEmail
                else R.string.action_invitation_inviteBySMS)
        builder.setView(contentView)
        builder.setNegativeButton(R.string.action_close, null /* listener */)
        builder.setCancelable(false)
        val dialog = builder.create()
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts with no cursor; rows appear once onLoadFinished swaps in the first result.
        adapter = SimpleCursorAdapter(
                activity,
                android.R.layout.simple_list_item_2, null,
                contactType.projection,
                intArrayOf(android.R.id.text1, android.R.id.text2), 0)
        listView.adapter = adapter
        listView.onItemClickListener = this
        searchView.requestFocusFromTouch()

        ContactsPermissionLoader.initContactsLoader(this)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val requestId = requestId ?: return
        val adapter = adapter ?: return
        val cursor = adapter.cursor ?: return
        // InvitationLoadContinuation receives the cursor itself, so the cursor is moved here to
        // make the tapped contact its current row.
        cursor.moveToPosition(position)
        contentsManager.apiClient.createInvitation(requestId).continueWith(InvitationLoadContinuation(this, cursor))
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already runs
     * on each text change.
     */
    override fun onQueryTextSubmit(query: String) = false

    override fun onQueryTextChange(newText: String): Boolean {
        // Restarting loader 0 makes onCreateLoader run again with the current query text.
        LoaderManager.getInstance(this).restartLoader(0, null, this)
        return false
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Wraps the query in % wildcards and matches it against both the name and the data column.
        // Typing "jo" gives "%jo%", which matches a name like "John"; an empty query gives "%%",
        // which matches any non-null value.
        val selection = "%" + searchView.query + "%"
        val activity = activity!!
        return CursorLoader(
                activity,
                contactType.contentUri,
                null,
                String.format("%s LIKE ? OR %s LIKE ?", contactType.displayNameColumn, contactType.dataColumn),
                arrayOf(selection, selection),
                null)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        adapter?.swapCursor(data)
    }

    /**
     * Drops the adapter's cursor before the loader releases it.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter?.swapCursor(null)
    }
}
