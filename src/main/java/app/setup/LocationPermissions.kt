/*
 * Holds a permission request code and two arrays of location permissions. Both arrays list the
 * same coarse and fine permissions.
 */
package app.setup

import android.Manifest

object LocationPermissions {
    const val REQUEST_CODE = 6

    val COARSE_AND_FINE_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    val BLE_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}
