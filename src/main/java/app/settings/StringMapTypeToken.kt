/*
 * Gson TypeToken capturing Map<String, Map<String, String>> for generic deserialization.
 */
package app.settings

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, Map<String, String>>>()
