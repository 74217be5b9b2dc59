package app.home.mapping.enums

/**
 * The notify levels that NotifyLevelMapping is keyed by: the levels of EarthquakeLevel.
 */
enum class NotifyLevel {
    NONOTIFY, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5_LOW, LEVEL5_HIGH, LEVEL6_LOW, LEVEL6_HIGH, LEVEL7
}
