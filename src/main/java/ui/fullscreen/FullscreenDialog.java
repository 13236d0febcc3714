/*
 * A non-cancelable, black, title-less fullscreen dialog built on the player's context; it routes
 * each key event to the owning activity's dispatchKeyEvent and returns that result as whether the
 * key was handled.
 */
package ui.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class FullscreenDialog extends Dialog implements DialogInterface.OnKeyListener {

    private Activity activity;

    public FullscreenDialog(Activity activity, Context playerContext) {
        super(playerContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        setCancelable(false);
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return activity.dispatchKeyEvent(keyEvent);
    }

}
