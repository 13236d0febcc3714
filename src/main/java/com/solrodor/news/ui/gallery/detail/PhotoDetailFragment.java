/*
 * Shows one photo from the fragment arguments in a zoomable image view, loaded by Glide over a
 * placeholder sized to the photo. newInstance stores the photo under "image". onViewCreated reads
 * it back, gets the PlaceholderFactory from the host activity's object graph, and wires the zoom
 * and touch listeners. Zoom changes and single taps are forwarded to the host, which is cast to
 * PhotoDetailActivity: zooming locks paging and a tap toggles the system bars. onDestroyView
 * releases the view bindings.
 */
package com.solrodor.news.ui.gallery.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.corners.CornersType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.login.R;
import com.jaltevio.model.ImageContentType;

import app.article2.PlaceholderFactory;
import app.article2.PlaceholderSizeEstimator;
import ui.base.BaseActivity;

public class PhotoDetailFragment extends Fragment {
    /**
     * TAG is also the key for placeholderFactory.bindView and createSizedPlaceholder, so both
     * calls refer to the same view.
     */
    private static final String TAG = PhotoDetailFragment.class.getSimpleName();
    private PlaceholderFactory placeholderFactory;
    private PlaceholderSizeEstimator sizeEstimator;
    private Unbinder unbinder;
    @BindView(R.id.image)
    ZoomableImageView imageViewTouch;
    /**
     * Toggles the system UI on a single tap.
     */
    final GestureDetector gestureDetector = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }

                //Long Press
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // The host is cast to PhotoDetailActivity, so this fragment works only inside
                    // that activity.
                    PhotoDetailActivity activity = (PhotoDetailActivity) getActivity();
                    // quit if fragment was detached, or activity is finishing
                    if (activity == null || activity.isFinishing() || activity.getDecorView() == null) {
                        return false;
                    }

                    // Clear HIDE_NAVIGATION means the bars are showing, so a tap hides them;
                    // otherwise it shows them.
                    boolean uiVisible = (activity.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                    if (uiVisible) {
                        activity.hideSystemUi();
                    } else {
                        activity.showSystemUi();
                    }

                    return true;
                }
            });
    /**
     * Ignores the scale argument and reads imageViewTouch.getScale() instead. The host disables
     * paging when the scale is above 1.
     */
    private OnZoomChangedListener zoomListener = new OnZoomChangedListener() {
        @Override
        public void onZoomChanged(float scale) {
            // call activity
            PhotoDetailActivity activity = (PhotoDetailActivity) getActivity();
            activity.onZoomScaleChanged(imageViewTouch.getScale());
        }
    };

    private Drawable createPlaceholder(int width, int height) {
        CornersType noCorners = CornersType.NoCorners.INSTANCE;
        // Builds a placeholder from the photo's width and height through sizeEstimator, filled
        // with colorSurfaceDark and with no rounded corners.
        return placeholderFactory.createSizedPlaceholder(getContext(), TAG, width, height, sizeEstimator, com.jaltevio.leedslive.R.color.colorSurfaceDark, noCorners, 0);
    }

    /**
     * Forwards touches to the gesture detector.
     */
    private boolean onImageTouch(View v, MotionEvent event) {
        // When this returns false, the image view's own touch handling still receives the event.
        return gestureDetector.onTouchEvent(event);
    }

    public static PhotoDetailFragment newInstance(ImageContentType photo) {
        PhotoDetailFragment detailFragment = new PhotoDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("image", photo);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container, so no parent layout params are applied.
        View view = View.inflate(getActivity(), com.jaltevio.leedslive.R.layout.fragment_photo_detail, null);
        // The unbinder is kept so that onDestroyView can clear imageViewTouch.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released together with the view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Fragments built through newInstance carry the photo under "image"; otherwise this throws
        // IllegalArgumentException.
        ImageContentType photo = arguments.getParcelable("image");

        if (photo == null) {
            throw new IllegalArgumentException("Missing argument: ImageContentType");
        }

        // The factory comes from the host's object graph, so the host must be a BaseActivity.
        placeholderFactory = ((BaseActivity) getActivity()).getObjectGraph().get(PlaceholderFactory.class);
        placeholderFactory.bindView(TAG, view);

        sizeEstimator = new PlaceholderSizeEstimator.ResourceSizeEstimator();

        imageViewTouch.setOnZoomChangedListener(zoomListener);
        imageViewTouch.setOnTouchListener(this::onImageTouch);

        // dontAnimate swaps the placeholder for the loaded image without a transition.
        Glide.with(imageViewTouch.getContext())
                .load(photo.getUrl())
                .placeholder(createPlaceholder(photo.getWidth(), photo.getHeight()))
                .dontAnimate()
                .into(imageViewTouch);
    }

    /**
     * Receives a scale value after each image-matrix change in ZoomableImageView.
     */
    public interface OnZoomChangedListener {
        void onZoomChanged(float v);
    }
}
