/*
 * Keeps a discrete seek bar and the stored extra text size in step, posting a TextSizeChangedEvent
 * on the main-thread dispatcher whenever the applied size changes. Progress maps to size by
 * subtracting 4, so progress 6 means size 2. bind must run before anything else, because the
 * preferences field is lateinit and the seek bar is force-unwrapped. Dragging writes each new size
 * straight to preferences, and save and reset then write pendingSize back and re-sync the bar.
 */
package app.reader

import com.solrodor.library.event.TextSizeChangedEvent
import com.jaltevio.shared.MainThreadDispatcher
import app.text.UserPrefManager
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

class TextSizeController {

    private var textResizeSeekBar: DiscreteSeekBar? = null
    private lateinit var userPrefManager: UserPrefManager
    private var savedSize: Int = 0
    private var pendingSize: Int = 0
    private val progressListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
            applyProgress()
        }

        override fun a(seekBar: DiscreteSeekBar) {
        }

        override fun c(seekBar: DiscreteSeekBar) {
        }
    }

    fun bind(userPrefManager: UserPrefManager, textResizeSeekBar: DiscreteSeekBar) {
        this.userPrefManager = userPrefManager
        this.textResizeSeekBar = textResizeSeekBar
        textResizeSeekBar.setOnProgressChangeListener(progressListener)
    }

    fun unbind() {
        textResizeSeekBar?.setOnProgressChangeListener(null)
    }

    fun save() {
        commitTextSize()
        unbind()
    }

    fun detach() {
        unbind()
    }

    fun reset() {
        pendingSize = 0
        commitTextSize()
        unbind()
    }

    private fun commitTextSize() {
        val autoResize = userPrefManager.textExtraSize
        // Force only when the stored value is about to change. For example, if a drag left 3
        // stored and pendingSize is 1, an event is still posted even though the bar now matches
        // savedSize.
        val forceResize = autoResize != pendingSize
        userPrefManager.textExtraSize = pendingSize
        restoreSavedSize()
        applyTextSize(forceResize)
    }

    private fun applyProgress() {
        applyTextSize(false)
    }

    private fun applyTextSize(force: Boolean) {
        val size = textResizeSeekBar!!.progress - NORMAL_SIZE
        if (!force && size == savedSize) {
            return
        }
        userPrefManager.textExtraSize = size
        MainThreadDispatcher.INSTANCE.dispatcher.post(TextSizeChangedEvent(size))
    }

    private fun setProgress(progress: Int) {
        textResizeSeekBar!!.progress = progress
    }

    fun restoreSavedSize() {
        savedSize = userPrefManager.textExtraSize
        setProgress(NORMAL_SIZE + savedSize)
        pendingSize = savedSize
    }

    companion object {
        // Seek bar progress that corresponds to text size 0.
        private const val NORMAL_SIZE = 4
    }
}
