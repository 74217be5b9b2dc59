package com.garlania.calrotia.android.http.json

import e.e.c.a.a_2

/**
 * Holds a single pairing token, which is null until set.
 */
class PairingTokenJson {

    @a_2
    var pairingToken: String? = null

}
