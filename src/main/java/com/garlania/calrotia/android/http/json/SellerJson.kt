/*
 * Maps the seller string, lower-cased and empty when null, to a SupportBrand via fromLabel.
 */
package com.garlania.calrotia.android.http.json

import app.data.SupportBrand
import com.google.gson.annotations.Expose

class SellerJson {

    @Expose
    var seller: String? = null

    val sellerObject: SupportBrand
        get() = SupportBrand.fromLabel(seller?.lowercase() ?: "")
}
