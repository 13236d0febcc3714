/*
 * Supplies the tag-specific parts of a followed-content screen whose layout and behaviour come
 * from FollowedContentFragment: the screen title, a view model built by the DiscoverModule.tags
 * factory, the empty-state text and an animated empty-state illustration.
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

class FollowedTagsFragment : FollowedContentFragment() {
    override val title: String
        get() = getString(AppStrings.discover_tags_title)

    override fun createViewModel(): FollowedContentViewModel {
        // The provider is scoped to this fragment, so repeated calls return the same view model
        // instance while the fragment's store lives.
        return ViewModelProvider(
            this,
            DiscoverModule.tags
        ).get(FollowedContentViewModel::class.java)
    }

    override val emptyTitleResId: Int
        get() = AppStrings.discover_followed_tags_empty

    override fun bindEmptyAnimation(lottieAnimationView: LottieAnimationView) {
        // This needs an attached fragment, because context!! throws when the fragment has no
        // context.
        LottieAnimations.applyTagStyle(
            this.context!!,
            AppRawResources.lottie_follow_a_tags,
            AppColors.colorPrimaryVariant,
            AppColors.colorPrimaryOnSurface,
            AppColors.colorSurface,
            AppColors.textColorSecondary,
            lottieAnimationView
        )
    }

    companion object {
        fun create(): FollowedTagsFragment {
            return FollowedTagsFragment()
        }
    }
}
