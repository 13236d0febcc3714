package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.tutorial.R
import databinding.TutorialBinding
import viewbinding.viewBinding

/**
 * The tutorial's intro pages (welcome, tap a tag, discover) in a pager with a dot per page. Next
 * turns the page; on the last page it goes on to the register step, or ends the tutorial when a
 * user is already stored. Skip ends the tutorial from any page.
 */
class TutorialFragment : Fragment(R.layout.tutorial_fragment) {

    /**
     * Shared with the activity and the register step, and created by TutorialActivity's factory.
     */
    private val viewModel: TutorialViewModel by activityViewModels()

    private val binding by viewBinding(TutorialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pager.adapter = TutorialPagesAdapter(this)
        // attach throws unless the pager already has its adapter. The empty configuration leaves
        // tabs without text, one dot per page.
        TabLayoutMediator(binding.tabLayout, binding.pager) { _, _ -> }.attach()

        binding.nextButton.setOnClickListener {
            // On the last page, index 2, next is 3 = PAGE_COUNT, so the click leaves the pager.
            val next = binding.pager.currentItem + 1
            when {
                next < PAGE_COUNT -> binding.pager.currentItem = next
                viewModel.hasProfile() -> viewModel.skipTutorial()
                else -> viewModel.navigate(findNavController())
            }
        }
        binding.skipButton.setOnClickListener { viewModel.skipTutorial() }
    }

    private class TutorialPagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = PAGE_COUNT

        /**
         * Every position from 2 up gives the discover page, so PAGE_COUNT must match these cases.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> TutorialWelcomeFragment()
            1 -> TutorialTapATagFragment()
            else -> TutorialDiscoverFragment()
        }
    }

    private companion object {
        const val PAGE_COUNT = 3
    }
}
