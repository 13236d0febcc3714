/*
 * Binds the cover-image layout: a barrier, a nested caption block, four image views including the
 * share icon, a not-available label, and the root. bind first looks up every child, then checks
 * them in a fixed order inside nested ifs, and builds the binding only when all are present.
 * Otherwise it picks the first missing id in the same order and throws with its resource name.
 * inflate attaches the layout to a parent and binds that parent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.leedslive.R;

import java.util.Objects;

public final class CoverContentLayoutBinding implements ViewBinding {
    @NonNull
    private final View root2;

    /**
     * Binding of the included caption block, created by ImageContentCaptionBinding.bind while this
     * class binds, so its two labels are checked as well.
     */
    @NonNull
    public final ImageContentCaptionBinding imageContentCaption;

    @NonNull
    public final ImageView coverView;

    @NonNull
    public final ImageView coverBlurredView;

    @NonNull
    public final ImageView coverIconView;

    @NonNull
    public final AppCompatImageView coverShareIconView;

    @NonNull
    public final ImageView coverVerticalView;

    @NonNull
    public final TextView notAvailableView;

    private CoverContentLayoutBinding(@NonNull View container,
                                      @NonNull Barrier barrier,
                                      @NonNull ImageContentCaptionBinding imageContentCaption,
                                      @NonNull ImageView coverView,
                                      @NonNull final ImageView coverBlurredView,
                                      @NonNull ImageView coverIconView,
                                      @NonNull AppCompatImageView coverShareIconView,
                                      @NonNull ImageView coverVerticalView,
                                      @NonNull TextView notAvailableView) {
        // The root is whichever view bind was given, stored without a cast.
        this.root2 = container;
        this.imageContentCaption = imageContentCaption;
        this.coverView = coverView;
        this.coverBlurredView = coverBlurredView;
        this.coverIconView = coverIconView;
        this.coverShareIconView = coverShareIconView;
        this.coverVerticalView = coverVerticalView;
        this.notAvailableView = notAvailableView;
    }

    @NonNull
    public static CoverContentLayoutBinding bind(@NonNull View view) {
        // All lookups happen up front, so the failure branch below can report which id is missing
        // without searching again.
        int idbarrierCover = R.id.barrierCover;
        Barrier barrierCover = ViewBindings.findChildViewById(view, idbarrierCover);

        int idincludeImageContentCaption = R.id.includeImageContentCaption;
        View caption = ViewBindings.findChildViewById(view, idincludeImageContentCaption);

        int idivCover = R.id.ivCover;
        ImageView ivCover = ViewBindings.findChildViewById(view, idivCover);

        int idivCoverBlurred = R.id.ivCoverBlurred;
        ImageView ivCoverBlurred = ViewBindings.findChildViewById(view, idivCoverBlurred);

        int idivCoverIcon = R.id.ivCoverIcon;
        ImageView ivCoverIcon = ViewBindings.findChildViewById(view, idivCoverIcon);

        int idivCoverShareIcon = R.id.ivCoverShareIcon;
        AppCompatImageView ivCoverShareIcon = ViewBindings.findChildViewById(view, idivCoverShareIcon);

        int idivCoverVertical = R.id.ivCoverVertical;
        ImageView ivCoverVertical = ViewBindings.findChildViewById(view, idivCoverVertical);

        int idlblContentNotAvailable = R.id.lblContentNotAvailable;
        TextView lblContentNotAvailable = ViewBindings.findChildViewById(view, idlblContentNotAvailable);

        if (barrierCover != null) {
            if (caption != null) {
                // The caption is bound as soon as it is found and before the image views are
                // checked. A missing caption label therefore throws from
                // ImageContentCaptionBinding even if, say, ivCover is also missing.
                ImageContentCaptionBinding captionBinding = ImageContentCaptionBinding.bind(caption);

                if (ivCover != null) {
                    if (ivCoverBlurred != null) {
                        if (ivCoverIcon != null) {
                            if (ivCoverShareIcon != null) {
                                if (ivCoverVertical != null) {
                                    if (lblContentNotAvailable != null) {
                                        return new CoverContentLayoutBinding(view, barrierCover, captionBinding, ivCover, ivCoverBlurred, ivCoverIcon, ivCoverShareIcon, ivCoverVertical, lblContentNotAvailable);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup was null. The chain mirrors the nesting above, so the
        // first null wins. For example, with the barrier and caption found but ivCover and
        // ivCoverIcon both missing, the result is idivCover.
        int name =
        barrierCover == null ? idbarrierCover :
        caption == null ? idincludeImageContentCaption :
        ivCover == null ? idivCover :
        ivCoverBlurred == null ? idivCoverBlurred :
        ivCoverIcon == null ? idivCoverIcon :
        ivCoverShareIcon == null ? idivCoverShareIcon :
        ivCoverVertical == null ? idivCoverVertical :
        lblContentNotAvailable == null ? idlblContentNotAvailable : 0;

        String resourceName = view.getResources().getResourceName(name);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root2;
    }

    /**
     * The layout's children are added directly to parent, so getRoot returns the parent. A null
     * parent throws from requireNonNull.
     */
    @NonNull
    public static CoverContentLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_cover_content_layout, parent);
        return bind(parent);
    }
}
