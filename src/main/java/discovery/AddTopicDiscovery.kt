/*
 * Tip suggesting that the user add a topic, registered under DiscoveryType.ADD_TOPIC's value. It
 * is shown on a TopicDetailActivity unless the topic passed in its arguments is unknown.
 */
package discovery

import android.app.Activity
import android.os.Bundle
import app.resources3.BaseFeature
import app.resources3.FeaturePrefs
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.model.Taco
import logging.Logger

class AddTopicDiscovery(prefs: FeaturePrefs) : BaseFeature(DiscoveryType.ADD_TOPIC.value, prefs) {

  override fun canShow(activity: Activity, arguments: Bundle?): Boolean {
    if (!super.canShow(activity, arguments)) return false
    val topic = readTopic(arguments)
    // Arguments without a topic still allow the tip; only a present, unknown topic blocks it.
    return !(topic != null && Taco.isUnknown(topic))
  }

  override fun show(activity: Activity) {
    Logger.debug("Show FeatureDiscoveryAddTopic")
    // Resets the feature's state when the activity declines to show the tip; any activity other
    // than TopicDetailActivity throws ClassCastException.
    if (!(activity as TopicDetailActivity).showAddTopicTip()) super.reset()
  }

  companion object {
    @JvmStatic
    fun createArguments(topic: Taco?): Bundle = Bundle().apply {
      topic?.let { putParcelable("topic", it) }
    }

    private fun readTopic(arguments: Bundle?): Taco? = arguments?.getParcelable("topic")
  }
}
