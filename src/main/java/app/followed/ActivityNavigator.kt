/*
 * Implements DiscoverNavigator by starting screens from the held Activity. Each method starts its
 * screen and then applies the same slide-in-right, slide-out-left transition.
 */
package app.followed

import android.app.Activity
import com.solrodor.news.integration.discover.FollowedContentActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.leedslive.R
import app.discover.DiscoverNavigator
import app.topics.FollowedItem

class ActivityNavigator(private val activity: Activity) : DiscoverNavigator {

    override fun navigateBack() {
        // Opens the followed-content screen in its author mode. overridePendingTransition runs
        // right after startActivity so the animation applies to this launch.
        activity.startActivity(FollowedContentActivity.createIntent(activity, FollowedItem.ItemType.AuthorType))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun navigateHome() {
        // Opens the same followed-content screen as navigateBack, but in its tag mode.
        activity.startActivity(FollowedContentActivity.createIntent(activity, FollowedItem.ItemType.TagType))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openUrl(topicKey: String, topicName: String) {
        // topicKey and topicName pass straight into the topic detail intent.
        activity.startActivity(
                TopicDetailActivity.buildIntent(activity, topicKey, topicName)
        )
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
