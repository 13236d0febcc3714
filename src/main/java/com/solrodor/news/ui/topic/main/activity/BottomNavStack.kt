package com.solrodor.news.ui.topic.main.activity

import android.os.Bundle
import logging.Logger
import java.util.LinkedList

/**
 * Custom back stack manager for the bottom nav.
 * The root screen is never pushed twice in a row, and a stack holding only the root screen is cleared
 * when walking back to it.
 */
class BottomNavStack(private val screenId: Int) {

    companion object {
        private const val BOTTOM_NAV_STACK_KEY = "BottomNavStack"
    }

    /**
     * Most recent screen sits at the head; push and pop work on the front of the list.
     */
    private val backStack: LinkedList<Int> = LinkedList()

    private fun clearIfOnlyRoot() {
        if (backStack.isNotEmpty() && backStack.all { isRoot(it) }) {
            backStack.clear()
        }
    }

    fun pop(): Int {
        if (backStack.isEmpty()) {
            Logger.debug("Stack already empty")
            return -1
        }

        Logger.debug("Popped: %s", backStack.pop())

        // Pops the screen being returned to as well, so the caller's next push re-adds it; -1
        // means there is none.
        val nextScreenId = if (backStack.isEmpty()) -1 else backStack.pop()

        Logger.debug("NextScreen: %s", nextScreenId)

        if (isRoot(nextScreenId)) {
            clearIfOnlyRoot()
        }

        Logger.debug("Stack: %s", backStack)

        return nextScreenId
    }

    fun push(screenId: Int) {
        // Skips a second root push when the root is already on top, keeping the root from
        // appearing twice in a row.
        if (isRoot(screenId) && backStack.isNotEmpty() && isRoot(backStack.peek())) {
            return
        }

        if (isNotRoot(screenId)) {
            // A non-root screen is moved to the top instead of duplicated, so each non-root id
            // appears at most once.
            backStack.removeFirstOccurrence(screenId)
        }

        backStack.push(screenId)

        Logger.debug("Pushed: %s", screenId)
        Logger.debug("Stack: %s", backStack)
    }

    fun restoreState(savedInstanceState: Bundle) {
        restoreStack(savedInstanceState.getIntArray(BOTTOM_NAV_STACK_KEY))
        Logger.debug("Restored stack: %s", backStack)
    }

    /**
     * Restore the stack with a list of menu item IDs.
     */
    fun restoreStack(stack: IntArray?) {
        // A null array leaves the current stack untouched.
        if (stack != null) {
            backStack.clear()

            // Pushes from the last element down so index 0 ends up at the head, matching
            // toIntArray's head-first order.
            for (i in stack.indices.reversed()) {
                backStack.push(stack[i])
            }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putIntArray(BOTTOM_NAV_STACK_KEY, toIntArray())
    }

    fun toIntArray(): IntArray = backStack.toIntArray()

    private fun isRoot(menuItemId: Int) = menuItemId == screenId

    private fun isNotRoot(menuItemId: Int) = isRoot(menuItemId).not()
}
