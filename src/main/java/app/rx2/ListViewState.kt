package app.rx2

/**
 * Marker type for the view states an MVI view model emits.
 */
interface ListViewState
