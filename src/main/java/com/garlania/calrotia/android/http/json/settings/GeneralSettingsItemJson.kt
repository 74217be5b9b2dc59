/*
 * Wraps a settings JSONObject with SettingsItemJson's behaviour and adds nothing.
 */
package com.garlania.calrotia.android.http.json.settings

import org.json.JSONObject

class GeneralSettingsItemJson(json: JSONObject): SettingsItemJson(json)
