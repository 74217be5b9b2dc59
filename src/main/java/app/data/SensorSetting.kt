/*
 * Lists the settings a sensor can have, each with a raw string value, and maps each UserType to
 * the settings it supports. The when names every UserType without an else branch, so a new
 * UserType constant fails to compile until it is added here.
 */
package app.data

enum class SensorSetting(
    val value: String
) {
    OFF_DELAY("off_delay"),
    COLD_THRESHOLD("cold_threshold"),
    ILLUMINANCE_CHANGE_THRESHOLD("illuminance_change_threshold"),
    ILLUMINANCE_CHANGE_FILTER("illuminance_change_filter"),
    ;

    companion object SensorSettingLookup {
        /**
         * Returns a fresh list on each call. Door and human sensors get only OFF_DELAY, while lock
         * and room sensors share the same three threshold and filter settings. Every other type,
         * including UNKNOWN, gets an empty list.
         */
        fun settingsForUserType(userType: UserType): List<SensorSetting>{
            when(userType){
                UserType.SENSOR_DOOR -> {
                    return listOf(
                        OFF_DELAY
                    )
                }
                UserType.SENSOR_HUMAN -> {
                    return listOf(
                        OFF_DELAY
                    )
                }
                UserType.SENSOR_LOCK -> {
                    return listOf(
                        COLD_THRESHOLD,
                        ILLUMINANCE_CHANGE_THRESHOLD,
                        ILLUMINANCE_CHANGE_FILTER,
                    )
                }
                UserType.SENSOR_ROOM -> {
                    return listOf(
                        COLD_THRESHOLD,
                        ILLUMINANCE_CHANGE_THRESHOLD,
                        ILLUMINANCE_CHANGE_FILTER,
                    )
                }
                UserType.SENSOR_FIRE,
                UserType.SENSOR_LIGHT,
                UserType.SENSOR_QOOBO0,
                UserType.SENSOR_BUTTON,
                UserType.SENSOR_WINDOW,
                UserType.CALROTIA,
                UserType.HUMAN,
                UserType.UNKNOWN -> {
                    return listOf()
                }
            }
        }
    }
}
