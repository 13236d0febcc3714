/*
 * ViewPager that stops paging while disabled and swallows IllegalArgumentException from its touch
 * handling.
 */
package com.solrodor.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableableViewPager extends ViewPager {

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled it never intercepts, so touches reach the child pages.
        if (!isEnabled()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts true: a disabled pager, or one whose handling threw, still reports the event
        // consumed; the result is false only when the pager is enabled and super declines.
        boolean consumed = true;
        try {
            if (isEnabled()) {
                if (!super.onTouchEvent(event)) {
                    consumed = false;
                }
            }
        } catch (IllegalArgumentException e) {
            // do nothing.
        }
        return consumed;
    }
}
