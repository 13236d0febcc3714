// Stand-in for the in-read ad SDK's InReadAdView (the SDK is not served). It is an empty view that
// keeps what it is given; there is no ad server behind it, so no ad is ever loaded or shown and the
// listener is never called. setPid = placement id, s() = prepare, t(settings) = request an ad,
// setAdContainerView = the container the ad would expand in, e() = clean up.
package tv.melsadex.sdk.android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {

    private int pid;
    private MelsadexListener listener;
    private AdSettings settings;
    private ViewGroup adContainerView;

    public InReadAdView(Context context) {
        super(context);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void s() {
    }

    public void setListener(MelsadexListener listener) {
        this.listener = listener;
    }

    public void t(AdSettings settings) {
        this.settings = settings;
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        this.adContainerView = adContainerView;
    }

    public void e() {
        listener = null;
        settings = null;
        adContainerView = null;
    }
}
