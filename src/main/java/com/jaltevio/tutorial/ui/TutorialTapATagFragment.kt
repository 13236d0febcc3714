/*
 * Shows the tap-a-tag tutorial animation and tints it the same way as the discover step. The
 * Lottie view receives the animation resource and a lambda that calls prepareLottieTinting, which
 * returns exact key paths first and range key paths second. No condition flag is set in either
 * list, so every entry uses its default.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R
import databinding.TutorialTapATagBinding
import common.applyLottieTinting
import viewbinding.viewBinding
import app.keypath.KeyPathParams
import app.keypath.KeyPathRangeParams

class TutorialTapATagFragment : Fragment(R.layout.tutorial_tap_a_tag_fragment) {

    private val binding by viewBinding(TutorialTapATagBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lavTutorialTapATag.applyLottieTinting(R.raw.lottie_follow_a_tags) {
            prepareLottieTinting()
        }
    }

    private fun prepareLottieTinting(): Pair<List<KeyPathParams>, List<KeyPathRangeParams>> {
        // The two tag layers use Lottie's ** wildcard as masterNode, which matches at any depth
        // instead of one named group. appbarstatusbartags is listed twice so that both Group 1 and
        // Group 16 are reached.
        val keyPathParamsStrings = listOf(
            KeyPathParams(
                keyPath = "TagSelected Outlines",
                masterNode = "**",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "Tag Outlines",
                masterNode = "**",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "appbarstatusbartags Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "appbarstatusbartags Outlines",
                masterNode = "Group 16",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "appbarstatusbar Outlines",
                masterNode = "Group 19",
                slaveNode = "Fill 1"
            )
        )
        // The ranges are inclusive: Tick covers 2..4, which is three groups, and TagList covers
        // 9..55, which is forty-seven.
        val keyPathRangeParamsStrings =  listOf(
            KeyPathRangeParams(
                keyPath = "Tick Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..4
            ),
            KeyPathRangeParams(
                keyPath = "NewTag Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 3..12
            ),
            KeyPathRangeParams(
                keyPath = "TagList Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 9..55
            )
        )
        return keyPathParamsStrings to keyPathRangeParamsStrings
    }
}
