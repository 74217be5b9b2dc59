/*
 * Opens the SQLite file named by DB_NAME through DatabaseHelper and wraps a readable or writable
 * handle in DaoMaster; each call builds a new helper.
 */
package account.ui

import android.content.Context
import app.chat.model.DaoMaster

object Database {
    private val TAG = Database::class.java.simpleName

    private const val DB_NAME = "database"

    @JvmStatic
    fun openReadable(context: Context): DaoMaster {
        return DaoMaster(DatabaseHelper(context, DB_NAME, null).readableDatabase)
    }

    @JvmStatic
    fun openWritable(context: Context): DaoMaster {
        return DaoMaster(DatabaseHelper(context, DB_NAME, null).writableDatabase)
    }

    @JvmStatic
    fun createDatabase(context: Context) {
        // Opening writable creates or upgrades the file, and the handle is then closed.
        DatabaseHelper(context, DB_NAME, null).writableDatabase.close()
    }
}
