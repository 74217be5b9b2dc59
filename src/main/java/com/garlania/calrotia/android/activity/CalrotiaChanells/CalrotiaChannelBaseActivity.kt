/*
 * Base activity that reads a room UUID and a service UUID from the launching intent's extras and
 * exposes the inherited contentsManager as api. When the intent carries no extras it finishes
 * itself instead.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells

import android.os.Bundle
import app.calrotia.listeners.BaseRoomActivity
import java.util.UUID

open class CalrotiaChannelBaseActivity : BaseRoomActivity() {

    private lateinit var extraRoomUuid: UUID
    private lateinit var extraServiceUuid: UUID
    val api get() = contentsManager

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        if (extras != null) {
            // A missing key gives null from getString, and UUID.fromString then throws, so both
            // extras must be present once any extras exist.
            extraRoomUuid = UUID.fromString(extras.getString(roomUuidKey))
            extraServiceUuid = UUID.fromString(extras.getString(serviceUuidKey))
        } else {
            finish()
        }
    }

    companion object {

        private val TAG = CalrotiaChannelBaseActivity::class.java.simpleName

        var roomUuidKey: String = "roomUuid"
        var serviceUuidKey: String = "service"
    }
}
