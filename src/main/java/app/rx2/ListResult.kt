package app.rx2

/**
 * Marker type for the results that an MVI action processor emits and a reducer folds into state.
 */
interface ListResult
