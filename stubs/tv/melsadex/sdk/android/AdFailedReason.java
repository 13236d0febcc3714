// Stand-in for the in-read ad SDK's AdFailedReason (the SDK is not served): why no ad was shown.
// a() = the numeric reason code.
package tv.melsadex.sdk.android;

public class AdFailedReason {

    private final int code;

    public AdFailedReason(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
