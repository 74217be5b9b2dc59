/*
 * Parses a payload of prefecture and city arrays into lists of small wrappers, each keeping its
 * own JSONObject and reading fields on demand. A prefecture is identified by the pair of
 * prefecture code and region code, and a city by city code and village code within that
 * prefecture. The index returned by each pair-returning lookup is a position in a filtered list.
 * It therefore lines up with lists built by getCitiesByPrefecture, not with the full cities list.
 */
package com.garlania.calrotia.android.http.json.CalrotiaChannelsJson

import org.json.JSONObject

class PrefectureCitieasBosaiJson(rawString: String) {
    private val jsonBody = JSONObject(rawString)
    val prefectures = mutableListOf<Prefecture>()
    val cities = mutableListOf<City>()

    init {

        // getJSONArray throws JSONException when the key is missing; an empty array leaves the
        // list empty because the range 0..-1 has no elements.
        val jsonId = jsonBody.getJSONArray("prefectures")
        for (index in 0..(jsonId.length() - 1)) {
            this.prefectures.add(index, Prefecture(jsonId.get(index).toString()))
        }
        val jsonCities = jsonBody.getJSONArray("cities")
        for (index in 0..(jsonCities.length() - 1)) {
            this.cities.add(index, City(jsonCities.get(index).toString()))
        }
    }

    fun getCitiesByPrefecture(argPrefCode: Int, argRegionCode: Int): MutableList<City> {
        val citiesByPref = mutableListOf<City>()
        for (city in this.cities) {
            if (city.prefecture_code == argPrefCode && city.region_code == argRegionCode) {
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

    fun getPrefectureIndex(argPrefCode: Int, argRegionCode: Int) :Pair<Prefecture, Int> {
        // first() throws NoSuchElementException when no prefecture matches both codes.
        val filteredPref = this.prefectures.filter {it.prefecture_code==argPrefCode && it.region_code == argRegionCode}.first()

        val listIndex = prefectures.indexOf(filteredPref)
        return Pair(filteredPref,listIndex)
    }

    fun getCity(selectedPref:Prefecture, argCityCode:Int, argVillageCode:Int): Pair<City,Int> {
        val citiesByPref = getCitiesByPrefecture(selectedPref.prefecture_code, selectedPref.region_code)

        val filteredCity = citiesByPref.filter {it.city_code == argCityCode && it.village_code == argVillageCode}.first()

        // The index comes from a freshly built filtered list; City does not override equals, so
        // indexOf matches by identity, which works because both lists hold the same City
        // instances.
        val listIndex = getCitiesByPrefecture(selectedPref.prefecture_code, selectedPref.region_code).indexOf(filteredCity)
        return Pair(filteredCity, listIndex)
    }

    /**
     * Getters use getInt and getString, so a missing key throws JSONException when the property is
     * read, not at construction.
     */
    class Prefecture(rawString: String) {
        private val jsonBody = JSONObject((rawString))
        val prefecture_code: Int
            get() = jsonBody.getInt("prefecture_code")

        val name_ja: String get() = jsonBody.getString("name_ja")

        val name_en: String get() = jsonBody.getString("name_en")

        val region_code: Int get() = jsonBody.getInt("region_code")
    }

    class City(rawString: String) {
        private val jsonBody = JSONObject((rawString))
        val prefecture_code: Int
            get() = jsonBody.getInt("prefecture_code")

        val city_code: Int
            get() = jsonBody.getInt("city_code")
        val village_code: Int
            get() = jsonBody.getInt("village_code")
        val region_code: Int
            get() = jsonBody.getInt("region_code")
        val name_ja: String
            get() = jsonBody.getString("name_ja")

        val name_en: String
            get() = jsonBody.getString("name_en")
    }
}
