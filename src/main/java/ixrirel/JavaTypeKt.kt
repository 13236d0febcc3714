/*
 * Gives the Java reflection Type for a KType, with a fallback when the first lookup is null.
 */
package ixrirel

import gi.x_2
import ji.w_2
import java.lang.reflect.Type
import kotlin.reflect.KType

internal fun KType.javaType(): Type = (this as w_2).d() ?: x_2.f(this)
