/*
 * Contract for topic rows and followed items; reads and selection return RxJava types, the two
 * list writers return nothing, and Maybe reads may complete without a list.
 */
package app.topics

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface TopicRepository {

    fun getTopicRows(): Single<List<TopicRow>>

    fun setTopicSelected(topic: TopicRow.TopicItem): Completable

    fun getFollowedItems(): Maybe<List<FollowedItem>>

    fun getCachedFollowedItems(): Maybe<List<FollowedItem>>

    fun updateFollowedItems(items: List<FollowedItem>)

    fun saveFollowedItems(items: List<FollowedItem>)

}
