/*
 * Computes the erased class of a Kotlin classifier or type. A class maps to itself, and a type
 * parameter maps through one chosen upper bound. jvmErasure and typeErasure call each other, so a
 * bound that is itself a type parameter is followed down until a class is reached.
 */
package ixrirel

import ji.a0_2
import ji.w_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import pi.e_2
import pi.f_2

fun KClassifier.jvmErasure(): KClass<*> =
    when (val classifier = this) {
        is KClass<*> -> classifier
        is KTypeParameter -> classifier.representativeUpperBound()?.typeErasure() ?: Any::class
        else ->
            throw a0_2("Cannot calculate JVM erasure for type: $classifier")
    }

private fun KTypeParameter.representativeUpperBound(): KType? {
    val upperBounds = upperBounds
    // A bound which is a class (as opposed to an interface/annotation) is preferred, else the first bound.
    return upperBounds
        .firstOrNull {
            val descriptor = (it as w_2).i().H0().m() as? e_2
            descriptor != null && descriptor.kind != f_2.INTERFACE && descriptor.kind != f_2.ANNOTATION_CLASS
        }
        ?: upperBounds.firstOrNull()
}

fun KType.typeErasure(): KClass<*> {
    val classifier =
        this.classifier
            ?: throw a0_2("Cannot calculate JVM erasure for type: $this")
    return classifier.jvmErasure()
}
