/*
 * Event value holding the NetworkInfo from a connectivity change; equality and hash depend only on
 * that field, with null hashing to 0.
 */
package app.calrotia.core

import android.net.NetworkInfo
import app.util.text.StringUtils

class ConnectivityChangedEvent(val networkInfo:NetworkInfo?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ConnectivityChangedEvent

        if (networkInfo != other.networkInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return networkInfo?.hashCode() ?: 0
    }

    override fun toString(): String {
        // The printed label reads info=, not the field name networkInfo.
        return StringUtils.appendObjectAndString(StringUtils.newBuilderWith("ConnectivityChangedEvent(info="), networkInfo, ")")
    }

}
