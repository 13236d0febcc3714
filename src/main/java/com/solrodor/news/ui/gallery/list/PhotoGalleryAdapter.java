/*
 * Holds the gallery items in a list and builds one ImageGalleryViewHolder per row, passing each
 * holder the click listener and placeholder factory the adapter was given. setItems replaces the
 * whole list and redraws every row.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.leedslive.R;
import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import app.article2.PlaceholderFactory;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<ImageGalleryViewHolder> {

    private final List<ImageContentType> items;
    private final ItemClickListener clickListener;
    private final PlaceholderFactory imageLoader;

    public PhotoGalleryAdapter(ItemClickListener listener, PlaceholderFactory imageLoader) {
        items = new ArrayList<>();
        clickListener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(ImageGalleryViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public ImageGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for every position, so this branch is the one that runs.
        switch (viewType) {
            case 1: {
                View v = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_item_photo_gallery, parent, false);
                return new ImageGalleryViewHolder(v, clickListener, imageLoader);
            }
        }
        return null;
    }

    /**
     * The deque is copied in iteration order, so row positions follow the order the caller built.
     * Because the elements are copied into the adapter's own list, later changes to the caller's
     * deque do not reach it.
     */
    public void setItems(ArrayDeque<ImageContentType> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
