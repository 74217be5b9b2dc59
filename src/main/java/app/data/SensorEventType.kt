package app.data

/**
 * The sensor events that SensorEventMapping is keyed by: the events of SensorEvent.
 */
enum class SensorEventType {
    DOOR_DETECTED, ROOM_BRIGHTER, ROOM_DARKER, ROOM_HEAT_MEDIUM, ROOM_HEAT_HIGH, ROOM_DRY, ROOM_COLD,
    LOCK_OPEN, LOCK_CLOSE, HUMAN_DETECTED, BUTTON_PUSH, BUTTON_PUSH_LONG, QOOBO_NORMAL
}
