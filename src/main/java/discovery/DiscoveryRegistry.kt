/*
 * Builds a fresh map from each discovery type's int value to its feature, all sharing one
 * FeaturePrefs.
 */
package discovery

import app.resources3.Feature
import app.resources3.FeaturePrefs

object DiscoveryRegistry {
  @JvmStatic
  fun buildDiscoveries(prefs: FeaturePrefs): androidx.collection.ArrayMap<Int, Feature> =
    androidx.collection.ArrayMap<Int, Feature>().apply {
      put(DiscoveryType.AUTHOR.value, AuthorFeatureDiscovery(prefs))
      put(DiscoveryType.ADD_TOPIC.value, AddTopicDiscovery(prefs))
    }
}
