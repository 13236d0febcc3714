/*
 * Fades a comments view in or out over 350 ms using view property animations. Each fade first
 * cancels any running animation on the view, so a new call takes over partway through. Its
 * listener then snaps the view to its end state whether the animation ends or is cancelled.
 * Fade-in also grows the view from 60% scale.
 */
package app.reader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.article2.ViewAnimations

object CommentsFader {

    private val fadeInInterpolator = ViewAnimations.getDecelerateInterpolator()
    private val fadeOutInterpolator = ViewAnimations.getAccelerateInterpolator()

    fun fadeOut(commentsView: View) {
        commentsView.animate().cancel()
        commentsView.animate()
                .alpha(0f)
                .setDuration(350)
                .setInterpolator(fadeOutInterpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hideView(commentsView)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        hideView(commentsView)
                    }
                })
    }

    fun fadeIn(commentsView: View) {
        commentsView.animate().cancel()
        // These are set after the cancel, so a cancelled fade-out's listener, which hides the
        // view, cannot undo this starting state.
        commentsView.alpha = 0f
        commentsView.scaleX = 0.6f
        commentsView.scaleY = 0.6f
        commentsView.visibility = View.VISIBLE
        commentsView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(350)
                .setInterpolator(fadeInInterpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        resetView(commentsView)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        resetView(commentsView)
                    }
                })
    }

    /**
     * Full opacity and scale are restored before hiding, so the hidden view is not left
     * transparent or shrunk.
     */
    private fun hideView(commentsView: View) {
        resetView(commentsView)
        commentsView.visibility = View.GONE
    }

    private fun resetView(commentsView: View) {
        commentsView.visibility = View.VISIBLE
        commentsView.alpha = 1f
        commentsView.scaleX = 1f
        commentsView.scaleY = 1f
        commentsView.translationY = 0f
    }
}
