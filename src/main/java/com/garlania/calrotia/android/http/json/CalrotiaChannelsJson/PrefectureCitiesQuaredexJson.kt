/*
 * Parses prefectures and cities into wrapper lists in the same way as the Bosai parser, but here a
 * prefecture is keyed by prefecture code alone. getCitiesByPrefecture filters cities by that code.
 * getCity picks the first matching city inside that filtered list and returns its position there.
 * The wrappers read their JSONObject fields on each access.
 */
package com.garlania.calrotia.android.http.json.CalrotiaChannelsJson

import org.json.JSONObject

class PrefectureCitiesQuaredexJson(rawString: String) {
    private val jsonBody = JSONObject(rawString)
    val prefectures = mutableListOf<Prefecture>()
    val cities = mutableListOf<City>()

    init {
        val jsonId = jsonBody.getJSONArray("prefectures")
        // For three entries the range is 0..2, and add(index, ...) appends because index always
        // equals the list's current size.
        for (index in 0..(jsonId.length() - 1)) {
            this.prefectures.add(index, Prefecture(jsonId.get(index).toString()))
        }
        val jsonCities = jsonBody.getJSONArray("cities")
        for (index in 0..(jsonCities.length() - 1)) {
            this.cities.add(index, City(jsonCities.get(index).toString()))
        }
    }

    fun getCitiesByPrefecture(argPrefCode: Int): MutableList<City> {
        val citiesByPref = mutableListOf<City>()
        for (city in this.cities) {
            if (city.prefecture_code == argPrefCode) {
                citiesByPref.add(city)
            }
        }
        return citiesByPref
    }

    fun getCity(index: Int): City {
        return this.cities[index]
    }

    fun getPrefecture(index: Int): Prefecture {
        return this.prefectures[index]
    }

    fun getPrefectureIndex(argPrefCode: Int): Pair<Prefecture, Int> {
        // Takes the first match and throws NoSuchElementException if no prefecture has that code.
        val filteredPref = this.prefectures.filter {it.prefecture_code==argPrefCode}.first()
        val listIndex = prefectures.indexOf(filteredPref)
        return Pair(filteredPref, listIndex)
    }

    fun getCity(selectedPre: Prefecture, argCityCode :Int, argVillageCode: Int):Pair<City, Int> {
        val citiesByPref = getCitiesByPrefecture(selectedPre.prefecture_code)
        // Matches by city code within the prefecture's cities and throws NoSuchElementException
        // when none matches.
        val filteredCiy = citiesByPref.filter {it.city_code == argCityCode}.first()
        // indexOf compares by identity because City does not override equals; the rebuilt list
        // holds the same instances, so the position matches any list from getCitiesByPrefecture
        // for this prefecture.
        val listIndex = getCitiesByPrefecture(selectedPre.prefecture_code).indexOf(filteredCiy)
        return Pair(filteredCiy, listIndex)
    }

    class Prefecture(rawString: String) {
        private val jsonBody = JSONObject((rawString))
        val prefecture_code: Int
            get() = jsonBody.getInt("prefecture_code")
        val prefecture_name: String
            get() = jsonBody.getString("prefecture_name")
    }

    /**
     * Every getter throws JSONException when its key is missing, and is_representative also throws
     * when the value cannot be read as a boolean.
     */
    class City(rawString: String) {
        private val jsonBody = JSONObject((rawString))
        val prefecture_code: Int
            get() = jsonBody.getInt("prefecture_code")
        val city_code: Int
            get() = jsonBody.getInt("city_code")
        val area_name: String
            get() = jsonBody.getString("area_name")
        val prefecture_name: String
            get() = jsonBody.getString("prefecture_name")
        val city_name: String
            get() = jsonBody.getString("city_name")
        val is_representative: Boolean
            get() = jsonBody.getBoolean("is_representative")
    }
}
