package loading

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Contract between list screens that load their content page by page and the scroll listeners
 * that watch them.
 */
interface LoadingContract {

    /** A screen showing its loaded items in a linear list. */
    interface LoadingView {
        /**
         * The layout manager that scroll listeners read visible positions from.
         */
        fun getLayoutManager(): LinearLayoutManager
    }
}
