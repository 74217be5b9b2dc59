/*
 * Starts the contacts loader for an invitation dialog if READ_CONTACTS is already granted.
 * Otherwise it asks for that permission with request code 4. The dialog itself acts as the loader
 * callbacks.
 */
package account.dialog

import android.Manifest
import androidx.loader.app.LoaderManager
import com.garlania.calrotia.android.ui.diaog.InvitationDialogFragment
import permissions.dispatcher.PermissionUtils

class ContactsPermissionLoader {
    companion object {
        @JvmStatic
        fun initContactsLoader(dialog: InvitationDialogFragment) {
            // Load contacts only once the Contacts permission is granted
            if (PermissionUtils.hasSelfPermissions(
                    dialog.activity,
                    *ContactsPermissionLoader.CONTACTS_PERMISSIONS
                )
            ) {
                // Loader id 0 with no arguments. initLoader reuses a loader that already has this
                // id instead of creating a new one.
                LoaderManager.getInstance(dialog).initLoader(
                    0, null,
                    dialog
                )
            } else {
                // The answer to this request reaches the dialog's permission-result callback under
                // request code 4.
                dialog.requestPermissions(
                    ContactsPermissionLoader.CONTACTS_PERMISSIONS,
                    4
                )
                return
            }
        }

        @JvmField
        val CONTACTS_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS)
    }
}
