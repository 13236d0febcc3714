/*
 * Contract for loading a user's image into an ImageView, with a drawable placeholder.
 */
package app.date

import android.widget.ImageView
import androidx.annotation.DrawableRes

public interface ImageLoader {
    public fun load(userId: String, @DrawableRes placeholder: Int, view: ImageView)
}
