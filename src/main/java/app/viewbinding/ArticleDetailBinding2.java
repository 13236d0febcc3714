package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.leedslive.R;

/**
 * Binds a FrameLayout root to its RecyclerView child. The root is exposed both as getRoot() and as
 * the public container field.
 */
public final class ArticleDetailBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    private ArticleDetailBinding2(@NonNull FrameLayout root2,
                                  @NonNull FrameLayout container,
                                  @NonNull RecyclerView recyclerView) {
        this.root = root2;
        this.container = container;
        this.recyclerView = recyclerView;
    }


    /**
     * The cast throws ClassCastException if the view is not a FrameLayout. The cast happens before
     * the lookup, so a wrong root type fails before a missing child does.
     */
    @NonNull
    public static ArticleDetailBinding2 bind(@NonNull View view) {
        // 1. Cast the incoming View to the enclosing type.
        //    FrameLayout container EQUIVALENT FrameLayout root
        FrameLayout rootView = (FrameLayout) view;

        // 2. Store a reference to each View that has an ID.

        int idrvArticleDetail = R.id.rvArticleDetail;
        RecyclerView rvArticleDetail = ViewBindings.findChildViewById(view, idrvArticleDetail);
        if (rvArticleDetail == null) {
            // getResourceName is only used to build the error message, and it only runs on the
            // failure path.
            String resourceName = view.getResources().getResourceName(idrvArticleDetail);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // 3. Construct a Binding object of the generated type and
        //    pass all the views to the constructor.
        return new ArticleDetailBinding2(rootView, rootView, rvArticleDetail);
    }

    /**
     * @return The root View ({@code FrameLayout}).
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
