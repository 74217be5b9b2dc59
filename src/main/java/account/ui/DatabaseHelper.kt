/*
 * Opens the database through the generated DaoMaster helper, but replaces its upgrade step with
 * column additions that keep existing rows.
 */
package account.ui

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.chat.model.DaoMaster

internal class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?):
    DaoMaster.DevOpenHelper(context, name, factory) {

    companion object {
        const val SCHEMA_DICTATED = 7
        const val SCHEMA_STAMP = 8
        private val TAG = DatabaseHelper::class.java.simpleName
    }

    /**
     * Steps add up: from version 6 both blocks run, from 7 only the stamp columns are added, and
     * from 8 nothing runs; super is not called.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < SCHEMA_DICTATED) {
            database.execSQL("ALTER TABLE message ADD dictated BOOL NOT NULL DEFAULT 0;")
        }
        if (oldVersion < SCHEMA_STAMP) {
            database.execSQL("ALTER TABLE message ADD stamp TEXT;")
            database.execSQL("ALTER TABLE suspended_message ADD stamp TEXT;")
        }
    }
}
