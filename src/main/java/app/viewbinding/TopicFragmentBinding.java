/*
 * Binds a topic screen's error view, card recycler and swipe-refresh layout under a FrameLayout
 * root, which is exposed both as root and as container. bind looks up all three children and
 * builds the binding only when each is found. Otherwise it throws and names the first missing one.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrodor.news.ui.view.CustomSwipeRefreshLayout;
import com.solrodor.news.ui.view.TacoCardContentRecyclerView;
import com.jaltevio.leedslive.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * @see TacoCardContentRecyclerView
 */
public final class TopicFragmentBinding implements ViewBinding {
    private final FrameLayout root;

    public final GeneralErrorView generalErrorView;
    public final TacoCardContentRecyclerView recyclerView;
    public final CustomSwipeRefreshLayout swipeRefreshLayout;
    public final FrameLayout container;

    private TopicFragmentBinding(FrameLayout root, GeneralErrorView generalErrorView, TacoCardContentRecyclerView recyclerView, CustomSwipeRefreshLayout swipeRefreshLayout, FrameLayout container) {
        this.root = root;
        this.generalErrorView = generalErrorView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.container = container;
    }

    public static TopicFragmentBinding bind(View view) {
        int idgeneral_error_view = R.id.general_error_view;
        GeneralErrorView generalErrorView = ViewBindings.findChildViewById(view, idgeneral_error_view);

        int idrvTopicFragment = R.id.rvTopicFragment;
        TacoCardContentRecyclerView rvTopicFragment = ViewBindings.findChildViewById(view, idrvTopicFragment);

        int idsrlTopicFragment = R.id.srlTopicFragment;
        CustomSwipeRefreshLayout srlTopicFragment = ViewBindings.findChildViewById(view, idsrlTopicFragment);

        if (generalErrorView != null) {

            if (rvTopicFragment != null) {

                if (srlTopicFragment != null) {
                    // The root is cast to FrameLayout only after all lookups succeed. A root of
                    // another type fails with ClassCastException rather than the missing-view
                    // message.
                    FrameLayout container = (FrameLayout) view;
                    return new TopicFragmentBinding(container, generalErrorView, rvTopicFragment, srlTopicFragment, container);
                }
            }
        }

        // Picks the first missing id in lookup order. A null error view gives general_error_view,
        // and a found error view with a null recycler gives rvTopicFragment. When both are found,
        // the swipe-refresh layout must be the missing one, so the next line switches to
        // srlTopicFragment.
        int id = generalErrorView != null ? idrvTopicFragment : idgeneral_error_view;
        if (generalErrorView != null && rvTopicFragment != null) id = idsrlTopicFragment;

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public FrameLayout getRoot() {
        return this.root;
    }


}
