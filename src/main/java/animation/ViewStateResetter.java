package animation;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewStateResetter {
    // Puts the view's transform properties back to their defaults and clears its running animation settings.
    public static void reset(View view) {
        ViewCompat.s0(view, 1.0f);
        ViewCompat.L0(view, 1.0f);
        ViewCompat.K0(view, 1.0f);
        ViewCompat.Q0(view, 0.0f);
        ViewCompat.P0(view, 0.0f);
        ViewCompat.H0(view, 0.0f);
        ViewCompat.J0(view, 0.0f);
        ViewCompat.I0(view, 0.0f);
        // Both values are half the measured size, rounded down: a 200 by 101 view gives 50 and
        // 100; an unmeasured view gives 0.
        ViewCompat.F0(view, view.getMeasuredHeight() / 2);
        ViewCompat.E0(view, view.getMeasuredWidth() / 2);
        ViewCompat.d(view).e(null).h(0L);
    }
}
