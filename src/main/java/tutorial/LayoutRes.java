package tutorial;

import com.jaltevio.leedslive.R;

/** Layout resource ids of the tutorial. */
public final class LayoutRes {
    /**
     * It has the same value as R.layout.tutorial_activity and is passed to setContentView.
     */
    public static final int tutorial_activity = R.layout.tutorial_activity;
}
