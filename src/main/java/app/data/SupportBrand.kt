/*
 * Maps a brand label to the support address for that brand. fromLabel matches labels exactly, so
 * "Fox" or any unknown label falls back to DEFAULT. toString prints both the label and the email.
 */
package app.data

import com.google.common.base.MoreObjects

enum class SupportBrand(
    val label: String,
    val email: String,
){
    KICKSTARTER("kickstarter", "support-en@vendor.example"),
    FOX("fox", "support-alt@vendor.example"),
    DMM("dmm", "support@vendor.example"),
    DEFAULT("support", "support-en@vendor.example")
    ;

    override fun toString(): String {
        return MoreObjects.toStringHelper(this)
            .add("label", label)
            .add("email", email)
            .toString()
    }

    companion object SupportBrandLookup{
        fun fromLabel(label: String): SupportBrand{
            return values().find { it.label == label } ?: DEFAULT
        }
    }
}
