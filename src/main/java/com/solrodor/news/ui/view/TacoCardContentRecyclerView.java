/*
 * RecyclerView that totals the vertical scroll its listener reports; callers can read or overwrite
 * the total, and scrollBy zeroes it.
 */
package com.solrodor.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TacoCardContentRecyclerView extends RecyclerView {
    private int scrollAmountY;

    public TacoCardContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addScrollTracking();
    }

    private void addScrollTracking() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is signed, so scrolling back up lowers the total; for example, +120 then -50
                // leaves 70.
                scrollAmountY += dy;
            }
        });
    }

    public int getScrollAmountY() {
        return scrollAmountY;
    }

    @Override
    public void scrollBy(int x, int y) {
        // The reset happens before the scroll, so the total counts only from this call onward.
        scrollAmountY = 0;
        super.scrollBy(x, y);
    }

    public void setScrollAmountY(int scrollAmountY) {
        this.scrollAmountY = scrollAmountY;
    }
}
