package app.calrotia.core

/**
 * Posted once a log-in or sign-up has stored the account. Stateless; equality is identity because
 * equals is not overridden.
 */
class LogInEvent
