/*
 * Holds one settings entry, whose JSON keeps a single payload key beside the optional revision_id
 * and applied_at fields. getKey finds that payload key. body and body_array read its value as an
 * object or an array, and give an empty one on a type mismatch.
 */
package com.garlania.calrotia.android.http.json.settings

import account.ui.DateUtils
import org.joda.time.DateTime
import java.text.ParseException
import org.json.JSONArray
import org.json.JSONObject

/**
 * 各項目の設定のベースクラス
 */
abstract class SettingsItemJson( // 項目ごとの設定
                                var json:JSONObject){

    fun toJSON(): JSONObject{
        // Re-parses the serialized text, so the result is separate from json.
        return JSONObject(json.toString())
    }

    open val body: JSONObject get(){
        return json.optJSONObject(getKey()) ?: JSONObject()
    }

    open val body_array: JSONArray get(){
        return json.optJSONArray(getKey()) ?: JSONArray()
    }

    open fun getKey(): String {
        return getKey(json)
    }

    fun getRevisionId(): Int {
        // Gives -1 when there is no revision id.
        return json.optInt(KEY_REVISION_ID, -1)
    }

    // 空または解析できない場合は null
    fun getAppliedAt(): DateTime? {
        val str = json.optString(KEY_APPLIED_AT, "")
        if(str.isEmpty()){
            return null
        }

        try {
            val timeStamp = DateUtils.isoFormat.parse(str)
            return DateTime(timeStamp)
        } catch (e:ParseException) {
        }

        return null
    }

    override fun toString(): String {
        return json.toString()
    }

    companion object {

        const val KEY_REVISION_ID = "revision_id"
        const val KEY_APPLIED_AT = "applied_at"


        fun getKey(json:JSONObject): String {
            // Returns the first key the iterator yields that is neither metadata key, or an empty
            // string if only those exist.
            json.keys().forEach {
                if(it != KEY_APPLIED_AT && it != KEY_REVISION_ID){
                    return it
                }
            }
            return ""
        }
    }

}
