package app.home.mapping.enums

/**
 * The alert modes that AlertModeMapping is keyed by: the levels of AlertLevel.
 */
enum class AlertMode { NONOTIFY, WARNING, ALARM }
