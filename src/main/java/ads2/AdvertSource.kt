/*
 * Contract for a source whose load emits one AdvertLoadResult or an error.
 */
package ads2

import io.reactivex.Single

interface AdvertSource {
    fun load() : Single<AdvertLoadResult>
}
