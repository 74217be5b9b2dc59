package time

/**
 * A point in time as epoch milliseconds; null when the time is not known.
 */
class TimePoint(val epochMillis: Long?)
