/*
 * Full-size, centred placeholder that inflates a loading layout into itself and shows an
 * indeterminate circular spinner tinted with the primary colour; hide and show only switch its
 * visibility.
 */
package com.solrodor.news.ui.video.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.jaltevio.leedslive.R;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

public class VideoLoadingView extends LinearLayout {

	private ProgressBar progressBar;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Fills the parent in both directions so the centred spinner sits in the middle of the
        // area it covers.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the placeholder's views become children of this layout and
        // findViewById below can reach the progress bar.
        LayoutInflater.from(getContext()).inflate(R.layout.video_loading_placeholder, this, true);
        progressBar = (ProgressBar) findViewById(R.id.video_loading_progressbar);
        setupProgressDrawable();
    }

    private void setupProgressDrawable() {
        final IndeterminateCircularProgressDrawable indeterminateDrawable =
                new IndeterminateCircularProgressDrawable(getContext());
        indeterminateDrawable.setUseIntrinsicPadding(false);
        // SRC_IN keeps the drawable's shape but paints all of it in colorPrimary, resolved against
        // the current theme.
        indeterminateDrawable.setColorFilter(
                ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getContext().getTheme()),
                PorterDuff.Mode.SRC_IN);

        progressBar.setIndeterminateDrawable(indeterminateDrawable);
    }


    public void hide() {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
