/*
 * Reads a settings response that holds "latest" and "pending" arrays of entries. getSettingsItem
 * turns one array into a map from payload key to a typed SettingsItemJson subclass. The typed
 * getters merge latest with pending and pick out one entry. Every call parses the arrays again
 * from json.
 */
package com.garlania.calrotia.android.http.json.settings

import app.data.User
import org.json.JSONObject

class SettingsJson(val json:JSONObject) {

    fun getLatest(): Map<String, SettingsItemJson> {
        return getSettingsItem("latest")
    }

    fun getPending(): Map<String, SettingsItemJson> {
        return getSettingsItem("pending")
    }

    val hasPending: Boolean
        get() = getPending().isNotEmpty()

    /**
     * キーの種類ごとに設定項目を振り分ける
     */
    fun getSettingsItem(key:String): Map<String, SettingsItemJson>{

        val items = HashMap<String, SettingsItemJson>()

        if(!json.has(key)){
            return items
        }

        val array = json.getJSONArray(key)
        // The checks run in order and the first match picks the class; a key that matches none
        // becomes GeneralSettingsItemJson. When two entries share a key, only the later one is
        // kept. getJSONArray and getJSONObject throw JSONException when the value has another
        // type.
        for (i in 0 until array.length()) {

            val obj = array.getJSONObject(i)
            val key = SettingsItemJson.getKey(obj)

            if(RenvaLorJson.isRenvaLorLabel(key)){

                // センサートークのタイムスケジュールなど
                items.put(key, RenvaLorJson(obj))

            }else if(SensorSettingJson.isSensorParameterLabel(key)){

                // センサー設定
                items.put(key, SensorSettingJson(obj))

            }else if(key.startsWith(CalrotiaWatchJson.isCalrotiaWatchLabel())){

                items.put(key, CalrotiaWatchJson(obj))

            }else if(key.startsWith(TokyogasJson.isTokyogasLabel())){

                items.put(key, TokyogasJson(obj))

            }else {

                items.put(key, GeneralSettingsItemJson(obj))
            }

        }

        return items
    }

    /**
     * センサートーク関連
     */
    fun getRenvaLor(user: User): RenvaLorJson? {

        // In the merged map, a pending entry replaces a latest entry with the same key.
        val map = getLatest() + getPending()

        val key = map.keys.find { key->
            RenvaLorJson.isRenvaLorLabel(key, user)
        }

        return if(key != null) map[key] as RenvaLorJson else null
    }

    /**
     * センサーの動作設定
     */
    fun getSensorParameter(user: User): SensorSettingJson? {

        val map = getLatest() + getPending()

        val key = map.keys.find { key->
            SensorSettingJson.isSensorParameterLabel(key, user)
        }

        return if(key != null) map[key] as SensorSettingJson else null
    }

    /**
     * CalrotiaWatch関連
     */
    fun getCalrotiaWatch(): CalrotiaWatchJson? {

        val map = getLatest() + getPending()

        // The lookup uses the exact label, while getSettingsItem sorts by prefix. So a key
        // "tokyogas_x" becomes a TokyogasJson but getTokyogas does not return it. as? yields null
        // for another type.
        return map[CalrotiaWatchJson.isCalrotiaWatchLabel()] as? CalrotiaWatchJson
    }

    /**
     * [TokyogasJson] の設定
     */
    fun getTokyogas(): TokyogasJson? {

        val map = getLatest() + getPending()

        return map[TokyogasJson.isTokyogasLabel()] as? TokyogasJson
    }

    override fun toString(): String {
        return json.toString()
    }
}
