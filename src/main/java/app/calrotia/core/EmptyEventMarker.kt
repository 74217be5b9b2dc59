/*
 * A class with no members, so instances keep Any's identity-based equals.
 */
package app.calrotia.core

class EmptyEventMarker
