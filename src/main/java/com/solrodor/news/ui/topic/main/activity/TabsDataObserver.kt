package com.solrodor.news.ui.topic.main.activity

import android.database.DataSetObserver
import com.google.android.material.tabs.TabLayout

/**
 * Tab data observer - to track when the viewpager adapter changes.
 */
class TabsDataObserver(tabsView: TabLayout) : DataSetObserver() {
    /**
     * The tabs view passed in is not kept, so changes to the adapter are not reflected in the
     * tabs.
     */
    override fun onChanged() {
        // Nothing to do on change.
    }
}
