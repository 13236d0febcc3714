/*
 * What the presenter needs from its screen: an activity for intents, a target for images and a
 * subscription bag.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;

import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;

import disposables.DisposableBag;

interface PhotoGalleryView {

    Activity getActivity();
    void showImages(ArrayDeque<ImageContentType> items);
    DisposableBag getSubscriptions();

}
