/*
 * Refills the city spinner whenever a prefecture is picked. The position indexes prefectureCities,
 * which must be non-null by then, and that prefecture's cities become a list of names. The list is
 * set on citySpinner through a new ArrayAdapter.
 */
package app.quaredex

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity

class PrefectureSelectListener(private val activity: CalrotiaChannelQuaredexActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val prefecture = activity.prefectureCities!!.getPrefecture(position)
        val cities = activity.prefectureCities!!.getCitiesByPrefecture(prefecture.prefecture_code)
        val cityAdapter = ArrayList<String>()
        for (city in cities) {
            cityAdapter.add(city.city_name)
        }
        val spinnerAdapter = ArrayAdapter(activity, R.layout.spinner_item_parameter, cityAdapter)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_parameter)
        activity.citySpinner.adapter = spinnerAdapter
        // The submit button becomes clickable only here, once a city list is in place.
        activity.submitButton.isClickable = true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing
    }
}
