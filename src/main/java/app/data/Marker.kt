package app.data

/**
 * Marker type with a nested Tag; it declares no members.
 */
interface Marker{
    interface Tag
}
