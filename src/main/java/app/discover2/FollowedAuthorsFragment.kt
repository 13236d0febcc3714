/*
 * Fills in the followed-authors variant of FollowedContentFragment: the screen title, the view
 * model made by the DiscoverModule.authors factory, and the empty state's text and Lottie
 * animation.
 */
package app.discover2

import androidx.lifecycle.ViewModelProvider
import com.jaltevio.leedslive.R.color as AppColors
import com.jaltevio.leedslive.R.raw as AppRawResources
import com.jaltevio.leedslive.R.string as AppStrings
import app.discover.DiscoverModule
import app.followed.ui.FollowedContentFragment
import app.followed.ui.FollowedContentViewModel
import app.ui.LottieAnimations
import com.airbnb.lottie.LottieAnimationView

/**
 * The authors the user follows; the counterpart of FollowedTagsFragment, loading through
 * DiscoverModule.authors.
 */
class FollowedAuthorsFragment : FollowedContentFragment() {
    override val title: String
        get() = getString(AppStrings.discover_authors_title)

    override fun createViewModel(): FollowedContentViewModel {
        // The provider is scoped to this fragment, so the factory builds the view model only on
        // the first request, and later calls, such as after a rotation, get the same instance.
        return ViewModelProvider(
            this,
            DiscoverModule.authors
        ).get(FollowedContentViewModel::class.java)
    }

    override val emptyTitleResId: Int
        get() = AppStrings.discover_followed_authors_empty

    override fun bindEmptyAnimation(lottieAnimationView: LottieAnimationView) {
        // Passes the author animation resource, four colour resources and the target view to
        // LottieAnimations.applyAuthorStyle.
        LottieAnimations.applyAuthorStyle(
            requireContext(),
            AppRawResources.lottie_follow_an_author,
            AppColors.colorPrimaryVariant,
            AppColors.colorPrimaryOnSurface,
            AppColors.colorSurface,
            AppColors.textColorSecondary,
            lottieAnimationView
        )
    }

    companion object {
        fun create(): FollowedAuthorsFragment {
            return FollowedAuthorsFragment()
        }
    }
}
