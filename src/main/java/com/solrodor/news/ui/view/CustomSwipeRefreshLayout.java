package com.solrodor.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Implementation of {@link SwipeRefreshLayout} that defers refreshing visual feedback until the
 * layout has been measured. If one calls {@link #setRefreshing(boolean)} before the layout has been
 * measured, the last requested state is stored and applied after the first measure pass. Afterwards
 * calls to {@link #setRefreshing(boolean)} are passed straight through.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean measured = false;
    private boolean pendingRefreshing = false;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On the first measure pass, applies the refreshing state that was requested before measuring.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measured) {
            measured = true;
            setRefreshing(pendingRefreshing);
        }
    }

    /**
     * Before the first measure, only the last requested state is stored and later calls overwrite
     * it.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (measured) {
            super.setRefreshing(refreshing);
        } else {
            pendingRefreshing = refreshing;
        }
    }
}
