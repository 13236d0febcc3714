/*
 * Recolors looping Lottie animations at runtime. Each public style method loads and starts an
 * animation resource and resolves four color resources to color ints. It then registers COLOR
 * value callbacks on named layer, group and fill key paths. The hard-coded layer names and group
 * numbers must match the animation file, since a key path that matches nothing recolors nothing.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

object LottieAnimations {

    /**
     * Builds each group name from the trimmed typeOfElement, a space and the number. For example,
     * "Group" with 2..4 yields "Group 2", "Group 3" and "Group 4" under the given layer and key.
     * An empty range registers nothing. colorValue is passed as the property argument, and every
     * caller passes LottieProperty.COLOR. The color itself travels in vc, which is shared by all
     * groups in the range.
     */
    private fun applyColorRange(
        view: LottieAnimationView, layer: String, typeOfElement: String,
        key: String, range: IntRange, colorValue: Int,
        vc: LottieValueCallback<Any>
    ) {
        range.forEach {
            view.addValueCallback(
                KeyPath(layer,
                    "${typeOfElement.trim()} $it", key), colorValue, vc
            )
        }
    }

    /**
     * Playback starts first; RESTART with INFINITE then makes the animation loop from its
     * beginning instead of reversing.
     */
    private fun setupAnimation(resId: Int, view: LottieAnimationView) {
        view.setAnimation(resId)
        view.playAnimation()
        view.repeatMode = ValueAnimator.RESTART
        view.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * color1 fills the author name, follow button, tag and author-name groups, plus app bar groups
     * 1 and 10. color4 fills app bar groups 2–9 and 11–19, color3 fills only app bar group 20, and
     * color2 fills the author list and new-author groups.
     */
    fun applyAuthorStyle(context: Context, resId: Int, color1Res: Int, color2Res: Int, color3Res: Int, color4Res: Int, lottieView: LottieAnimationView) {
        setupAnimation(resId, lottieView)

        val color1 = ContextCompat.getColor(context, color1Res)
        val color2 = ContextCompat.getColor(context, color2Res)
        val color3 = ContextCompat.getColor(context, color3Res)
        val color4 = ContextCompat.getColor(context, color4Res)

        // The "**" wildcard matches any depth of content under the layer, so every "Fill 1" inside
        // it gets color1.
        lottieView.addValueCallback(
            KeyPath("AuthorNameTapped Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )
        lottieView.addValueCallback(
            KeyPath("followButton Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )
        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        // App bar groups 1 and 10 take color1, which splits the color4 groups into two runs: 2..9
        // (eight groups) and 11..19 (nine groups).
        applyColorRange(
            lottieView, "appbarstatusbar Outlines", "Group",
            "Fill 1", 2..9, LottieProperty.COLOR, LottieValueCallback(color4)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 10", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        applyColorRange(
            lottieView, "appbarstatusbar Outlines", "Group",
            "Fill 1", 11..19, LottieProperty.COLOR, LottieValueCallback(color4)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color3)
        )

        applyColorRange(
            lottieView, "AuthorName Outlines", "Group",
            "Fill 1", 3..12, LottieProperty.COLOR, LottieValueCallback(color1)
        )

        // The range 5..37 registers 33 separate callbacks, one per numbered group.
        applyColorRange(
            lottieView, "AuthorList Outlines", "Group",
            "Fill 1", 5..37, LottieProperty.COLOR, LottieValueCallback(color2)
        )

        applyColorRange(
            lottieView, "NewAuthor Outlines", "Group",
            "Fill 1", 13..23, LottieProperty.COLOR, LottieValueCallback(color2)
        )
    }

    /**
     * Follows the same pattern as applyAuthorStyle for the tag screen. Tag outlines and ticks use
     * color1, app bar groups mostly use color4 with color1 and color3 accents, the plus icon uses
     * color4, and the new-tag and tag-list groups use color2.
     */
    fun applyTagStyle(context: Context,  resId: Int, color1Res: Int, color2Res: Int, color3Res: Int, color4Res: Int, lottieView: LottieAnimationView) {
        setupAnimation(resId, lottieView)

        val color1 = ContextCompat.getColor(context, color1Res)
        val color2 = ContextCompat.getColor(context, color2Res)
        val color3 = ContextCompat.getColor(context, color3Res)
        val color4 = ContextCompat.getColor(context, color4Res)

        lottieView.addValueCallback(
            KeyPath("TagSelected Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        applyColorRange(
            lottieView, "Tick Outlines", "Group",
            "Fill 1", 2..4, LottieProperty.COLOR, LottieValueCallback(color1)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 16", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        // In the tags app bar, groups 1 and 16 get color1, groups 2..15 get color4, and group 17
        // gets color3.
        applyColorRange(
            lottieView, "appbarstatusbartags Outlines", "Group",
            "Fill 1", 2..15, LottieProperty.COLOR, LottieValueCallback(color4)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 17", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color3)
        )

        // The plain app bar layer uses color4 for groups 1..18, color1 for group 19 and color3 for
        // group 20.
        applyColorRange(
            lottieView, "appbarstatusbar Outlines", "Group",
            "Fill 1", 1..18, LottieProperty.COLOR, LottieValueCallback(color4)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 19", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color1)
        )

        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color3)
        )

        lottieView.addValueCallback(
            KeyPath("Plus Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(color4)
        )

        applyColorRange(
            lottieView, "NewTag Outlines", "Group",
            "Fill 1", 3..12, LottieProperty.COLOR, LottieValueCallback(color2)
        )

        // The range 9..55 registers 47 callbacks, so 55 − 9 + 1 groups are recolored.
        applyColorRange(
            lottieView, "TagList Outlines", "Group",
            "Fill 1", 9..55, LottieProperty.COLOR, LottieValueCallback(color2)
        )
    }
}
