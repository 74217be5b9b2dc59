package util

import com.google.common.base.MoreObjects

/**
 * toString helper of the json classes: Guava's ToStringHelper, "ClassName{key=value, ...}".
 */
object ObjectUtils {
    fun toStringHelper(self: Any): MoreObjects.ToStringHelper = MoreObjects.toStringHelper(self)
}
