/*
 * Gson holder for the single pairing token returned by the server.
 */
package com.garlania.calrotia.android.http.json

import com.google.gson.annotations.Expose

class PairingTokenJson {

    @Expose
    var pairingToken: String? = null

}
