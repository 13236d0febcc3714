package com.solrodor.news.ui.topic.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import advert.TopicFragment
import app.discover.DiscoverModule
import app.topics.TopicRow
import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.leedslive.R
import snackbar.SnackbarHelper
import snackbar.SnackbarUtils
import ui.base.BaseActivity

/**
 * One topic (a section, tag or author topic) on its own screen: the topic's teaser list under the
 * topic name. Opened from tag and topic clicks in the feed, the bookmarks and discover.
 */
class TopicDetailActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, SnackbarUtils.SnackBarContainer {

    /**
     * The content container holds the TopicFragment, so snackbars attach to the whole screen.
     */
    private val contentView: View
        get() = findViewById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is null when the name extra is missing.
        title = intent.getStringExtra(EXTRA_TOPIC_NAME)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // commit is asynchronous. Until it runs, findFragmentById finds nothing and onRefresh
            // does nothing.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, TopicFragment.newInstance(intent.getStringExtra(EXTRA_TOPIC_KEY)))
                .commit()
        }
    }

    /**
     * The topic list asks its host to refresh: the list reloads its content.
     */
    override fun onRefresh() {
        (supportFragmentManager.findFragmentById(android.R.id.content) as? TopicFragment)?.reloadContent()
    }

    /**
     * Throws if the activity is started without the key. buildIntent always sets it.
     */
    private val topicKey: String
        get() = intent.getStringExtra(EXTRA_TOPIC_KEY)!!

    /**
     * The add-topic action: follow or unfollow this topic, as discover's topic toggle does (a
     * signed-out reader is asked to log in). A followed tag is listed among the followed tags.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // A topic with no stored taco gets no menu: returning false keeps the options menu hidden.
        val taco = getObjectGraph().get(TacoHelper::class.java).getTaco(topicKey) ?: return false
        // The label names what a tap will do: unfollow when the topic is selected, follow
        // otherwise.
        menu.add(if (taco.isSelected) R.string.single_topic_menu_unfollow else R.string.single_topic_menu_follow)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val discover = DiscoverModule.config
        // A signed-out reader gets the sign-in screen and nothing is toggled. Returning true
        // consumes the click.
        if (!discover.sso.isAttached()) {
            discover.sso.show(supportFragmentManager)
            return true
        }
        // Asserted non-null because the item is only added when onCreateOptionsMenu found a taco.
        val taco = getObjectGraph().get(TacoHelper::class.java).getTaco(topicKey)!!
        // Sends the inverted selection. On success, invalidateOptionsMenu rebuilds the menu so the
        // label flips. An error without a message shows nothing.
        addDisposable(discover.repository.setTopicSelected(TopicRow.TopicItem(taco.name, taco.key, taco.adKey, !taco.isSelected))
            .compose(discover.schedulerProvider.completableTransformer())
            .subscribe({ invalidateOptionsMenu() }, { error -> error.message?.let { showError(it) } }))
        return true
    }

    /**
     * Called by AddTopicDiscovery to show the add-topic tip. No tip view is drawn over the
     * add-topic action, so no tip is shown and false is returned; the discovery then resets so
     * the tip can be offered again.
     */
    fun showAddTopicTip(): Boolean = false

    override fun showSnackbar(message: String) {
        SnackbarHelper.showMessage(contentView, null, message)
    }

    override fun showError(message: String) {
        SnackbarHelper.showErrorMessage(contentView, null, message)
    }

    override fun showAction(message: String, actionLabel: String, actionClickListener: View.OnClickListener) {
        SnackbarHelper.showActionMessage(contentView, null, message, actionLabel, actionClickListener)
    }

    companion object {
        private const val EXTRA_TOPIC_KEY = "topic_key"
        private const val EXTRA_TOPIC_NAME = "topic_name"

        /**
         * Both extras are needed: the key feeds the fragment and the menu, and the name becomes
         * the title.
         */
        @JvmStatic
        fun buildIntent(context: Context, topicKey: String, topicName: String): Intent =
            Intent(context, TopicDetailActivity::class.java)
                .putExtra(EXTRA_TOPIC_KEY, topicKey)
                .putExtra(EXTRA_TOPIC_NAME, topicName)
    }
}
