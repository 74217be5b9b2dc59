package app.calrotia.core

/**
 * Stateless marker; equality is identity because equals is not overridden.
 */
class EmptyTagMarker
