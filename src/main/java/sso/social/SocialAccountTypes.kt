/*
 * Wraps six annotation names from JvmAnnotationNames as top-level ClassId values and collects them
 * once, at first use of the object, into a set typed as read-only.
 */
package sso.social

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.name.ClassId

object SocialAccountTypes {
    val socialAccountTypes: Set<ClassId> = listOf(
        JvmAnnotationNames.METADATA_FQ_NAME,
        JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
        JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
        JvmAnnotationNames.TARGET_ANNOTATION,
        JvmAnnotationNames.RETENTION_ANNOTATION,
        JvmAnnotationNames.DOCUMENTED_ANNOTATION
    )
        .mapTo(mutableSetOf()) { ClassId.topLevel(it) }
}
