package app.settings

/**
 * Subclassing keeps Map<String, Map<String, String>> in the class signature, where reflection can
 * read the full generic type.
 */
class StringMapTypeToken : e.e.c.c.a_2<Map<String, Map<String, String>>>()
