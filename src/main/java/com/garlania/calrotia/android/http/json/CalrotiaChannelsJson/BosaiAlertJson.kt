/*
 * Wraps a mutable JSONObject parsed from a string and exposes its alert settings as typed
 * properties whose getters and setters read and write that object directly, so each change shows
 * up in later reads. makePostJson copies the current values into a fresh object for sending. Both
 * radio-table properties map onto the same threshold field, so setting one changes what the other
 * reports.
 */
package com.garlania.calrotia.android.http.json.CalrotiaChannelsJson

import app.home.mapping.enums.AlertLevel
import app.home.mapping.enums.EarthquakeLevel
import org.json.JSONObject

class BosaiAlertJson(rawString: String){
    var jsonBody = JSONObject(rawString)
    var days: List<String>
        get() {
            if (jsonBody.has("days")){
                // A present but empty value splits into a list holding one empty string, not an
                // empty list.
                return jsonBody.optString("days").split(",")
            }
            return emptyList()
        }
        set(value) {
            jsonBody.put("days", value.joinToString(","))
        }
    var hours: List<String>
        get() {
            if (jsonBody.has("hours")){
                return jsonBody.optString("hours").split(",")
            }
            return emptyList()
        }
        set(value) {jsonBody.put("hours", value.joinToString(","))}
    /**
     * optInt yields 0 when the key is absent or not numeric, and the other code properties and
     * threshold behave the same way.
     */
    var region_code: Int
        get() = jsonBody.optInt("region_code")
        set(value){jsonBody.put("region_code", value)}
    var prefecture_code: Int
        get() = jsonBody.optInt("prefecture_code")
        set(value){jsonBody.put("prefecture_code",value)}
    var city_code: Int
        get() = jsonBody.optInt("city_code")
        set(value){jsonBody.put("city_code",value)}
    var village_code: Int
        get() = jsonBody.optInt("village_code")
        set(value){jsonBody.put("village_code",value)}
    var threshold: Int
        set(value){jsonBody.put("threshold",value)}
        get() = jsonBody.optInt("threshold")

    fun makePostJson():JSONObject{
        val postJson = JSONObject()
        postJson.put("region_code", region_code)
        postJson.put("prefecture_code",prefecture_code)
        postJson.put("city_code",city_code)
        postJson.put("village_code",village_code)
        postJson.put("threshold",threshold)
        // Hours and days are sent only when both lists are non-empty; otherwise only the codes and
        // threshold go out.
        if (hours.isEmpty() || days.isEmpty()){
            return postJson
        }
        // joinToString() with no argument uses Kotlin's default ", " separator.
        postJson.put("hours",hours.joinToString())
        postJson.put("days",days.joinToString())
        return postJson
    }
    // Bosai Earthquakes
    var bosaiAlertEarthquakeRadioTable: EarthquakeLevel get() =
        EarthquakeLevel.fromLevel(threshold) ?: EarthquakeLevel.NONOTIFY

    set(value){
        // Stores the enum's level in the shared threshold; reading falls back to NONOTIFY when
        // fromLevel finds no match.
        threshold = value.level()
    }

    var bosaiAlertRadioTable: AlertLevel get() =
        AlertLevel.fromLevel(threshold) ?: AlertLevel.NONOTIFY

    set(value){
        threshold = value.level()
    }
}
