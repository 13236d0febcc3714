/*
 * Immutable bundle of how a type is used, its flexibility and the type parameters already visited;
 * the with-methods return modified copies and leave the original unchanged.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterMarker>? = null
) {
    fun withFlexibility(flexibility: TypeFlexibility): JavaTypeAttributes {
        return copy(flexibility = flexibility)
    }

    /**
     * Starts a one-element set when no set exists yet.
     */
    fun withTypeParameter(typeParameter: TypeParameterMarker) = copy(
            visitedTypeParameters = visitedTypeParameters?.plus(typeParameter)
                    ?: setOf(typeParameter)
    )
}
