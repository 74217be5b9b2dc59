/*
 * Models the settings entry under "tokyogas". getKey is fixed to that label, so body always reads
 * that key, and the getters take the token from its telling_story object.
 */
package com.garlania.calrotia.android.http.json.settings

import org.json.JSONObject

/**
 * "tokyogas" キーの設定項目
 */
class TokyogasJson(json:JSONObject) : SettingsItemJson(json) {

    fun copy(): TokyogasJson {
        // toJSON re-parses, so the copy shares no state.
        return TokyogasJson(toJSON())
    }

    override fun getKey(): String {
        return isTokyogasLabel()
    }

    fun getTellingStory(): JSONObject? {
        return body.optJSONObject("telling_story")
    }

    fun getAccessTaken(): String? {
        // Null only when telling_story is missing; a missing access_token inside it gives an empty
        // string.
        return getTellingStory()?.optString("access_token")
    }

    companion object {

        fun createEmpty(): TokyogasJson {
            return TokyogasJson(JSONObject())
        }

        fun isTokyogasLabel(): String {
            return "tokyogas"
        }
    }
}
