package app.calrotia.core

/**
 * Posted once a log-out has left a new anonymous account. Stateless; equality is identity because
 * equals is not overridden.
 */
class LogOutEvent
