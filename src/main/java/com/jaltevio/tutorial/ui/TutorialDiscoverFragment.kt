/*
 * Shows the discover tutorial animation and tints it: onViewCreated hands the Lottie view the
 * animation resource together with a lambda that calls prepareLottieTinting, and
 * applyLottieTinting decides what to do with the two lists that lambda returns. The layout is
 * inflated by the Fragment constructor and bound through the viewBinding delegate, so binding is
 * only read once the view exists. Nothing is stored between calls; every call of
 * prepareLottieTinting builds both lists afresh.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R
import databinding.TutorialDiscoverBinding
import common.applyLottieTinting
import viewbinding.viewBinding
import app.keypath.KeyPathParams
import app.keypath.KeyPathRangeParams

class TutorialDiscoverFragment : Fragment(R.layout.tutorial_discover_fragment) {

    /**
     * Binds the already inflated layout through the generated bind function instead of inflating a
     * second copy.
     */
    private val binding by viewBinding(TutorialDiscoverBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the lambda is passed, so when, and how often, the lists are built is left to
        // applyLottieTinting.
        binding.lavTutorialDiscover.applyLottieTinting(R.raw.lottie_tutorial_discover) {
            prepareLottieTinting()
        }
    }

    /**
     * Returns exact key paths first and range key paths second, the order the Pair type fixes.
     * Each entry names a keyPath layer, a masterNode group under it and a slaveNode fill, all as
     * strings.
     */
    private fun prepareLottieTinting(): Pair<List<KeyPathParams>, List<KeyPathRangeParams>> {
        // Nine entries: the six category layers from News to Games carry condition = true, while
        // Tick, TabBar and Highlight leave it at its default. Football points at Group 9 and Tick
        // at Group 2, where the rest use Group 1.
        val keyPathParamsStrings = listOf(
            KeyPathParams(keyPath = "Tick Outlines", masterNode = "Group 2", slaveNode = "Fill 1"),
            KeyPathParams(
                keyPath = "TabBar Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "Highlight Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1"
            ),
            KeyPathParams(
                keyPath = "News Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1",
                condition = true
            ),
            KeyPathParams(
                keyPath = "Football Outlines",
                masterNode = "Group 9",
                slaveNode = "Fill 1", condition = true
            ),
            KeyPathParams(
                keyPath = "Celebrity Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1", condition = true
            ),
            KeyPathParams(
                keyPath = "TV Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1",
                condition = true
            ),
            KeyPathParams(
                keyPath = "Politics Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1",
                condition = true
            ),
            KeyPathParams(
                keyPath = "Games Outlines",
                masterNode = "Group 1",
                slaveNode = "Fill 1",
                condition = true
            ),
        )
        // Ranges are inclusive IntRanges over group numbers, so TV's 2..3 covers two groups.
        // NavigationBarDiscover is split into 1..35 with the condition and 36..45 without,
        // adjacent and not overlapping, 45 groups in all. TabBar is split into 2..15 and 24..29
        // with the condition, around a plain 16..23, covering 2..29 with no gap. Moving one
        // boundary without its neighbour leaves a group uncovered or listed twice.
        val keyPathRangeParamsStrings = listOf(
            KeyPathRangeParams(
                keyPath = "NavigationBarDiscover Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 36..45
            ),
            KeyPathRangeParams(
                keyPath = "NavigationBarDiscover Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 1..35,
                condition = true
            ),
            KeyPathRangeParams(
                keyPath = "News Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..5
            ),
            KeyPathRangeParams(
                keyPath = "Football Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 1..8
            ),
            KeyPathRangeParams(
                keyPath = "Celebrity Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..10
            ),
            KeyPathRangeParams(
                keyPath = "TV Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..3
            ),
            KeyPathRangeParams(
                keyPath = "Politics Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..9
            ),
            KeyPathRangeParams(
                keyPath = "Games Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..11
            ),
            KeyPathRangeParams(
                keyPath = "TabBar Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 16..23
            ),
            KeyPathRangeParams(
                keyPath = "TabBar Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 2..15,
                condition = true
            ),
            KeyPathRangeParams(
                keyPath = "TabBar Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 24..29,
                condition = true
            ),
            KeyPathRangeParams(
                keyPath = "MyNews Outlines",
                masterNode = "Group",
                slaveNode = "Fill 1",
                range = 1..4
            )
        )
        return keyPathParamsStrings to keyPathRangeParamsStrings
    }
}
