/*
 * Reports a tapped view together with its adapter position.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
