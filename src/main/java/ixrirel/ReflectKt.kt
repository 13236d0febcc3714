package ixrirel

import ck.u_2
import kotlin.Metadata
import kotlin.reflect.KFunction
import ji.b_2
import ji.j0_2
import ji.k_2
import lj.g_2
import nj.e_2

/**
 * Returns a Kotlin function object for this lambda, or null if its class carries no metadata.
 *
 * @see KFunction
 */
@Suppress("UNCHECKED_CAST")
internal fun <R> Function<R>.reflect(): KFunction<R>? {
    // A lambda class without Metadata yields null.
    val metadata = this.javaClass.getAnnotation(Metadata::class.java) ?: return null
    // Empty data1 also yields null, before any parsing.
    val data1 = metadata.data1.takeUnless(Array<String>::isEmpty) ?: return null
    val (nameResolver, proto) = nj.g_2.j(data1, metadata.data2)
    // A null from j0_2.f is returned as null. The final cast is unchecked.
    return j0_2.f(
        this.javaClass,
        proto,
        nameResolver,
        g_2(proto.Z()),
        // flag 8 of the metadata's extra int
        e_2(metadata.metadataVersion, (metadata.extraInt and 8) != 0),
        u_2::n,
    )?.let { k_2(b_2.e, it) as KFunction<R> }
}
