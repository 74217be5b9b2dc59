/*
 * Carries one update notice with Japanese and English text pairs. Its getters trim on every read,
 * and the localized properties choose the plain pair when LocaleUtils.isJapanese() is true and the
 * ".en" pair otherwise.
 */
package com.garlania.calrotia.android.http.json

import account.ui.LocaleUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import time.TimePoint
import util.ObjectUtils
import java.util.Date

class UpdateItemJson {

    /**
     * The stored value keeps its whitespace, and only reads are trimmed, so toString also shows
     * trimmed text.
     */
    @Expose
    var title: String? = null
        get() = field?.trim()

    @Expose
    @SerializedName("title.en")
    var titleEnglish: String? = null
        get() = field?.trim()

    @Expose
    var description: String? = null
        get() = field?.trim()

    @Expose
    @SerializedName("description.en")
    var descriptionEnglish: String? = null
        get() = field?.trim()

    @Expose
    var url: String? = null

    @Expose
    var publishedAt: Date? = null

    @Expose
    var target: String? = null

    /**
     * There is no fallback, so a non-Japanese locale with no "title.en" gets null even when title
     * is set.
     */
    val localizedTitle: String?
        get() = if (LocaleUtils.isJapanese()) {
            title
        } else {
            titleEnglish
        }

    val localizedDescription: String?
        get() = if (LocaleUtils.isJapanese()) {
            description
        } else {
            descriptionEnglish
        }

    /**
     * The match is exact and case-sensitive, so "Android" or a null target gives false.
     */
    val isForAndroid: Boolean
        get() = "all" == target || "android" == target

    /**
     * A missing publishedAt passes null to TimePoint.
     */
    val publishedAtTime: TimePoint
        get() = TimePoint(publishedAt?.time)

    override fun toString(): String {
        return ObjectUtils.toStringHelper(this)
            .add("title", title)
            .add("titleEnglish", titleEnglish)
            .add("description", description)
            .add("descriptionEnglish", descriptionEnglish)
            .add("publishedAt", publishedAt)
            .add("url", url)
            .add("target", target)
            .toString()
    }
}
