package app.data

/**
 * The device kinds that the SensorType*Mapping switch tables are keyed by: the kinds of UserType.
 */
enum class DeviceType {
    HUMAN, CALROTIA, SENSOR_DOOR, SENSOR_FIRE, SENSOR_HUMAN, SENSOR_LIGHT, SENSOR_LOCK, SENSOR_WINDOW,
    SENSOR_ROOM, SENSOR_BUTTON, SENSOR_QOOBO0, UNKNOWN
}
