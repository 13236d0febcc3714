/*
 * Screen that lists the photos of one gallery. onCreate binds the list, builds the adapter with a
 * placeholder factory from the object graph and attaches it. Only then does it start the
 * presenter, which reads the intent, loads the images and hands them back through showImages. A
 * tap asks the presenter for a detail intent and opens it.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevio.leedslive.R;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;

import ui.base.BaseActivity;
import app.article2.PlaceholderFactory;

public class PhotoGalleryActivity extends BaseActivity implements PhotoGalleryView {

    private PhotoGalleryPresenter presenter;

    @BindView(R.id.photo_gallery_list)
    RecyclerView photoGalleryRecyclerView;

    PhotoGalleryAdapter adapter;

    /**
     * presenter is read at click time. A null intent means the gallery has not loaded yet, so the
     * tap is ignored.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = presenter.createDetailIntent(position);
            if (intent == null) {
                return;
            }
            startActivityForResult(intent, 0);
        }
    };

    /**
     * These extra keys must match the ones the presenter reads in readIntentExtras.
     */
    public static Intent createIntent(Context context, Content item, String topic) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra("PHOTO_GALLERY", item);
        intent.putExtra("topic_name", topic);
        return intent;
    }

    private void setupAdapter() {
        PlaceholderFactory imageLoader = getObjectGraph().get(PlaceholderFactory.class);
        adapter = new PhotoGalleryAdapter(itemClickListener, imageLoader);
    }

    public void setupRecyclerView() {
        photoGalleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        photoGalleryRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);
        // The adapter must exist before setupRecyclerView attaches it and before the presenter can
        // call showImages.
        setupAdapter();
        setupRecyclerView();
        presenter = new PhotoGalleryPresenter(this);
        presenter.start(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showImages(ArrayDeque<ImageContentType> items) {
        adapter.setItems(items);
    }
}
