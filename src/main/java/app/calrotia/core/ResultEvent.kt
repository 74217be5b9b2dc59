/*
 * Immutable base holding the success flag shared by result events.
 */
package app.calrotia.core

abstract class ResultEvent(val success:Boolean)
