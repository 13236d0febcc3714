/*
 * Holds an ordered list of onboarding pages and steps through them with a current-page cursor.
 * advance moves the cursor to the page after the current one, or to the first page when none is
 * current, and reset clears the cursor so the next advance starts over.
 */
package com.jaltevio.model.tacos;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;

import app.onboarding.OnBoardingPage;

public class OnBoarding {

    private final List<OnBoardingPage> items = new ArrayList<>();
    private OnBoardingPage current;

    public OnBoarding(List<OnBoardingPage> onBoarding) {
        // A null or empty argument leaves the list empty; given pages are copied into this
        // object's own list.
        if (CollectionUtils.isNotEmpty(onBoarding))
            items.addAll(onBoarding);
    }

    public static OnBoarding copy(OnBoarding source) {
        return new OnBoarding(source.items);
    }

    public OnBoardingPage getCurrent() {
        return current;
    }

    public OnBoardingPage first() {
        return CollectionUtils.isEmpty(items) ?
                null : items.get(0);
    }

    /**
     * Finds the page after last by its index: with three pages, the second gives the third and the
     * third gives null. A page that is not in the list also gives null, and with duplicate pages
     * indexOf picks the first equal match.
     */
    public OnBoardingPage next(OnBoardingPage last) {
        if (CollectionUtils.isEmpty(items))
            return null;

        if (last == null)
            return first();

        int index = items.indexOf(last);
        if (index < 0)
            return null;

        index++;

        if (index >= items.size())
            return null;

        return items.get(index);
    }

    /**
     * After the last page, current becomes null, so the following advance returns the first page
     * again.
     */
    public OnBoardingPage advance() {
        return current = next(current);
    }

    public int size() {
        return items.size();
    }

    public void reset() {
        current = null;
    }
}
