/*
 * Binds the caption and credit labels of an image caption block whose root must be a
 * LinearLayoutCompat.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.leedslive.R;

public final class ImageContentCaptionBinding implements ViewBinding {
    private final LinearLayoutCompat root;

    public final TextView captionView;
    public final TextView creditView;

    private ImageContentCaptionBinding(LinearLayoutCompat container, TextView captionView, TextView creditView) {
        this.root = container;
        this.captionView = captionView;
        this.creditView = creditView;
    }

    /**
     * Both labels are looked up before either is checked. The root is cast only on success, so a
     * root of another type passes the lookups and then throws ClassCastException.
     */
    public static ImageContentCaptionBinding bind(View view) {
        int idlblImageContentCaption = R.id.lblImageContentCaption;
        TextView lblImageContentCaption = ViewBindings.findChildViewById(view, idlblImageContentCaption);

        int idlblImageContentCredit = R.id.lblImageContentCredit;
        TextView lblImageContentCredit = ViewBindings.findChildViewById(view, idlblImageContentCredit);

        if (lblImageContentCaption != null) {
            if (lblImageContentCredit != null) {
                return new ImageContentCaptionBinding((LinearLayoutCompat) view, lblImageContentCaption, lblImageContentCredit);
            }
        }

        // Caption is reported before credit. If both are missing, the message names
        // lblImageContentCaption; if only credit is missing, it names lblImageContentCredit.
        int id = lblImageContentCaption == null ? idlblImageContentCaption : idlblImageContentCredit;
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LinearLayoutCompat getRoot() {
        return this.root;
    }
}
