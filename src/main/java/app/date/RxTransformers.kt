/*
 * Supplies transformers that keep the element type, one each for Single, Observable and Maybe
 * streams.
 */
package app.date

import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

interface RxTransformers {

    fun <T> singleTransformer() : SingleTransformer<T, T>
    fun <T> observableTransformer() : ObservableTransformer<T, T>
    fun <T> maybeTransformer() : MaybeTransformer<T, T>

}
