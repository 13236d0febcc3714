package app.sso

import android.widget.ImageView
import app.date.ImageLoader
import com.bumptech.glide.Glide

/**
 * Loads profile images with Glide; a placeholder id that is not a resource (such as -1) is
 * skipped.
 */
class GlideImageLoader : ImageLoader {
    override fun load(userId: String, placeholder: Int, view: ImageView) {
        // userId is passed to Glide as the image model.
        val request = Glide.with(view).load(userId)
        // Resource ids are positive, so 0 and -1 both mean no placeholder.
        if (placeholder > 0) {
            request.placeholder(placeholder).into(view)
        } else {
            request.into(view)
        }
    }
}
