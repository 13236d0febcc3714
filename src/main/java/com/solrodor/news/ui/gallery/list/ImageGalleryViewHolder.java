/*
 * Shows one gallery photo in a list row: the image loaded by Glide over a sized placeholder, a
 * description and an optional credits line. The constructor binds the views, reads two margin
 * dimensions and wires image clicks to the listener. bindItem then fills the row each time the
 * adapter binds it. Rows are recycled, so bindItem sets both the credits visibility and the
 * description margin on every call, and nothing from a previous item carries over.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevio.leedslive.R;
import com.jaltevio.model.ImageContentType;

import app.ui.corners.CornersType;
import com.bumptech.glide.Glide;
import app.article2.PlaceholderFactory;
import app.article2.PlaceholderSizeEstimator;

public class ImageGalleryViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = ImageGalleryViewHolder.class.getSimpleName();

    private final int photoCreditsBottomMargin;
    private final int descriptionBottomMargin;
    private final PlaceholderFactory imageLoader;

    private PlaceholderSizeEstimator requestOptions;

    @BindView(R.id.image_GalleryImageView)
    ImageView galleryImageView;

    @BindView(R.id.image_description_TextView)
    TextView descriptionTextView;

    @BindView(R.id.image_credits_TextView)
    TextView photoCreditsTextView;

    public ImageGalleryViewHolder(View itemView, final ItemClickListener listener, PlaceholderFactory imageLoader) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        Resources resources = itemView.getContext().getResources();
        photoCreditsBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_photo_credits_bottom_margin);
        descriptionBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_item_description_bottom_margin);
        // A null listener leaves the image unclickable. The position is read when the click
        // happens, not when the row is bound, so it follows later moves in the adapter.
        if (listener != null) {
            galleryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    listener.onItemClick(v, position);
                }
            });
        }
        this.imageLoader = imageLoader;
        imageLoader.bindView(TAG, itemView);
        this.requestOptions = new PlaceholderSizeEstimator.ResourceSizeEstimator();
    }

    // Without credits the description takes over the extra bottom spacing.
    private void addCreditsBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        // The extra spacing is added only while the margin still equals the base value, so binding
        // several items without credits in a row does not stack it. With a base of 8 and an extra
        // 12, the first call gives 20, and later calls see 20 and leave it.
        if (layoutParams.bottomMargin == descriptionBottomMargin) {
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin + photoCreditsBottomMargin);
        }
    }

    /**
     * Builds the placeholder from the item's width and height, with the dark surface colour and no
     * rounded corners.
     */
    private Drawable createPlaceholder(int width, int height) {
        return imageLoader.createSizedPlaceholder(galleryImageView.getContext(),
            TAG,
            width,
            height,
            requestOptions,
            R.color.colorSurfaceDark,
            CornersType.NoCorners.INSTANCE,
            0.0f
        );
    }

    private void resetDescriptionBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        // Undoes addCreditsBottomMargin when a recycled row now has credits; a margin already at
        // the base value is left alone.
        if (layoutParams.bottomMargin != descriptionBottomMargin) {
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    descriptionBottomMargin);
        }
    }

    public void bindItem(ImageContentType item) {
        descriptionTextView.setText(item.getDescription());

        if (TextUtils.isEmpty(item.getCredits())) {
            addCreditsBottomMargin();
            photoCreditsTextView.setVisibility(View.GONE);
        } else {
            // The credits text is formatted through a string resource, not shown raw.
            String photoCredits = photoCreditsTextView.getResources().getString(R.string.gallery_image_credits,
                    item.getCredits());
            resetDescriptionBottomMargin();
            photoCreditsTextView.setVisibility(View.VISIBLE);
            photoCreditsTextView.setText(photoCredits);
        }
        // dontAnimate stops Glide's transition when the image replaces the placeholder.
        Glide.with(galleryImageView.getContext()).load(item.getUrl()).placeholder(createPlaceholder(item.getWidth(), item.getHeight())).dontAnimate().into(galleryImageView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryImageView.setTag(item.getUrl());
        }
    }
}
