/*
 * Reports whether Build.MODEL differs from MODEL_NAME by exact, case-sensitive comparison.
 */
package app.calrotia.core

import android.os.Build

object DeviceModelCheck {

    private const val MODEL_NAME = "SO-03F"

    fun isNotSo03F(): Boolean = Build.MODEL != MODEL_NAME

}
