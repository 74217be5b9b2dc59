/*
 * Lists the kinds of room participant, each with a raw string value: HUMAN, CALROTIA, nine sensor
 * kinds, and UNKNOWN as the fallback. isSensor is derived from the "sensor_" prefix of value, and
 * both resource getters map kinds to drawables and strings.
 */
package app.data

import com.garlania.calrotia.android.R

enum class UserType(val value: String) {
    HUMAN("human"),
    CALROTIA("calrotia"),
    SENSOR_DOOR("sensor_door"),
    SENSOR_FIRE("sensor_fire"),
    SENSOR_HUMAN("sensor_human"),
    SENSOR_LIGHT("sensor_light"),
    SENSOR_LOCK("sensor_lock"),
    SENSOR_WINDOW("sensor_window"),
    SENSOR_ROOM("sensor_room"),
    SENSOR_BUTTON("sensor_button"),
    SENSOR_QOOBO0("sensor_qoobo0"),
    UNKNOWN("unknown"),
    ;

    fun getIconResId(): Int{
        // Only the nine SENSOR_ constants get past this check. HUMAN, CALROTIA and UNKNOWN throw,
        // so call isSensor first.
        if (!this.isSensor()){
            throw IllegalStateException("UserType is not sensor")
        }
        return when(this){
            SENSOR_DOOR -> R.drawable.pic_sensor_03
            SENSOR_WINDOW -> R.drawable.pic_sensor_01
            SENSOR_HUMAN -> R.drawable.pic_sensor_02
            SENSOR_LIGHT -> R.drawable.pic_sensor_02
            SENSOR_LOCK -> R.drawable.pic_sensor_04
            SENSOR_ROOM -> R.drawable.pic_sensor_01
            SENSOR_BUTTON -> R.drawable.pic_sensor_05
            SENSOR_QOOBO0 -> R.drawable.pic_qoobo_0
            SENSOR_FIRE -> R.drawable.pic_sensor_03
            else -> R.drawable.pic_sensor_03
        }
    }

    /**
     * Depends on value, not on the constant name, so a new sensor kind counts as a sensor only if
     * its value starts with "sensor_".
     */
    fun isSensor(): Boolean{
        return value.startsWith("sensor_")
    }

    fun getTitleResId(): Int{
        // Any kind not listed falls to ui_sensor_kind_none, including SENSOR_FIRE, SENSOR_LIGHT
        // and all non-sensors.
        return when(this){
            SENSOR_DOOR -> R.string.ui_sensor_kind_door_sensor
            SENSOR_WINDOW -> R.string.ui_sensor_kind_room_sensor
            SENSOR_HUMAN -> R.string.ui_sensor_kind_human_sensor
            SENSOR_LOCK -> R.string.ui_sensor_kind_lock_sensor
            SENSOR_ROOM -> R.string.ui_sensor_kind_room_sensor
            SENSOR_BUTTON -> R.string.ui_sensor_kind_qoobo
            SENSOR_QOOBO0 -> R.string.ui_sensor_kind_qoobo
            else -> R.string.ui_sensor_kind_none
        }

    }

    @Deprecated("")
    override fun toString(): String {
        return super.toString().lowercase()
    }

    companion object UserTypeLookup{
        // プリミティブ値からEnumを取得するメソッド
        fun fromValue(value: String): UserType{
            // Exact match on value. An unrecognised string becomes UNKNOWN rather than null,
            // unlike SensorEvent.fromValue.
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
