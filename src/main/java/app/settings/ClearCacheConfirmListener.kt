/*
 * Clears cached data once the user confirms. In a new writable database session it deletes every
 * row of asset files, messages and suspended messages, then calls AppFileManager.initDirs.
 */
package app.settings

import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener

import account.ui.Database
import app.files.AppFileManager

internal class ClearCacheConfirmListener(
        private val listener: ClearCacheClickListener
) :
        OnClickListener {
    /**
     * The which argument is not read, so this runs for whichever dialog button it is bound to.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val dbs = Database.openWritable(listener.fragment.activity).newSession()

        dbs.assetFileDao.deleteAll()
        dbs.messageDao.deleteAll()
        dbs.suspendedMessageDao.deleteAll()

        AppFileManager.initDirs(listener.fragment.activity)
    }
}
