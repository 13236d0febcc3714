/*
 * Binds the web error screen under a ConstraintLayout root and exposes the refresh button to
 * callers.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.leedslive.R;

public final class WebErrorBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final MaterialButton refreshButton;

    private WebErrorBinding(ConstraintLayout root, MaterialButton refreshButton, AppCompatImageView iImageView, TextView messageView) {
        this.root = root;
        this.refreshButton = refreshButton;
    }

    /**
     * Requires the refresh button, the error image and the message text. All three must be found
     * before the root is cast and the binding is built.
     */
    public static WebErrorBinding bind(View view) {
        int idbtnWebErrorRefresh = R.id.btnWebErrorRefresh;
        MaterialButton btnWebErrorRefresh = ViewBindings.findChildViewById(view, idbtnWebErrorRefresh);

        int idivWebError = R.id.ivWebError;
        AppCompatImageView ivWebError = ViewBindings.findChildViewById(view, idivWebError);

        int idtvWebError = R.id.tvWebError;
        TextView tvWebError = ViewBindings.findChildViewById(view, idtvWebError);

        if (btnWebErrorRefresh != null) {
            if (ivWebError != null) {
                if (tvWebError != null) {
                    return new WebErrorBinding((ConstraintLayout) view, btnWebErrorRefresh, ivWebError, tvWebError);
                }
            }
        }

        // Reports the first missing view in lookup order: button, then image, then text. For
        // example, a present button with a missing image gives ivWebError. When the button and
        // image are both present, only the text can be missing, so tvWebError is used.
        int name = (btnWebErrorRefresh == null) ? idbtnWebErrorRefresh : (ivWebError == null) ? idivWebError : idtvWebError;
        String resourceName = view.getResources().getResourceName(name);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
