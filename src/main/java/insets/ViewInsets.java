package insets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Window insets of a view as reactive values.
 */
public final class ViewInsets {

    private ViewInsets() {
    }

    /**
     * The top system-window inset of the view: the current one when the view is attached and
     * insets are known, otherwise the first one applied to the view. The view is read on the main
     * thread, whichever scheduler the caller subscribes on.
     */
    public static Single<Integer> topInsets(View view) {
        return Single.<Integer>create(emitter -> {
            // Root insets are null while the view is detached or before any insets are dispatched.
            // In that case the first applied insets are awaited.
            WindowInsetsCompat current = ViewCompat.getRootWindowInsets(view);
            if (current != null) {
                emitter.onSuccess(current.getSystemWindowInsetTop());
                return;
            }
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                // One-shot: the listener removes itself, so only the first applied insets are
                // emitted.
                ViewCompat.setOnApplyWindowInsetsListener(v, null);
                emitter.onSuccess(insets.getSystemWindowInsetTop());
                // The insets are returned unconsumed, so the view's children still receive them.
                return insets;
            });
            // Disposing before any insets arrive removes the listener.
            emitter.setCancellable(() -> ViewCompat.setOnApplyWindowInsetsListener(view, null));
            // Asks for a fresh dispatch, so the listener is called even if insets were already
            // applied.
            ViewCompat.requestApplyInsets(view);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
