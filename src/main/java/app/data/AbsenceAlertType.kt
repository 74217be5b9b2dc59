package app.data

/**
 * The watch alerts that AbsenceEventMapping is keyed by: the recipes of WatchRecipe.
 */
enum class AbsenceAlertType { HUMAN_ABSENCE, LOCK_FORGETTING_OUT_THE_ROOM, LOCK_FORGETTING_IN_THE_ROOM }
