/*
 * Hosts one followed-content list, chosen by an item-type extra, and titles the activity from that
 * list. createIntent stores the type's value in the extra. On first creation onCreate reads that
 * value, picks the authors or the tags fragment and commits it at once. It then reads the title
 * from whichever fragment fills the content view.
 */
package com.solrodor.news.integration.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.discover2.FollowedAuthorsFragment
import app.discover2.FollowedTagsFragment
import app.followed.ui.FollowedContentFragment
import app.topics.FollowedItem
import ui.base.BaseActivity

/**
 * The authors or the tags the user follows, opened from the followed counters of discover.
 */
class FollowedContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Any value other than the author type's shows the tags list. A missing extra defaults
            // to the tag type, so it does too.
            val fragment = when (intent.getIntExtra(EXTRA_ITEM_TYPE, FollowedItem.ItemType.TagType.value)) {
                FollowedItem.ItemType.AuthorType.value -> FollowedAuthorsFragment.create()
                else -> FollowedTagsFragment.create()
            }
            // commitNow attaches the fragment before the title lookup below. With a plain commit
            // the lookup would find nothing and the cast would throw.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNow()
        }
        // The cast needs both fragments to be FollowedContentFragment. After re-creation the
        // restored fragment supplies the title.
        title = (supportFragmentManager.findFragmentById(android.R.id.content) as FollowedContentFragment).title
    }

    companion object {
        private const val EXTRA_ITEM_TYPE = "item_type"

        @JvmStatic
        fun createIntent(context: Context, itemType: FollowedItem.ItemType): Intent =
            Intent(context, FollowedContentActivity::class.java)
                .putExtra(EXTRA_ITEM_TYPE, itemType.value)
    }
}
