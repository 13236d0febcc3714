// Stand-in for the in-read ad SDK's listener interface (the SDK is not served).
// d() = ad clicked, e() = ad finished, f(reason) = ad failed to load, h(height) = ad loaded with
// its height, k(message) = error.
package tv.melsadex.sdk.android;

public interface MelsadexListener {

    void d();

    void e();

    void f(AdFailedReason reason);

    void h(float height);

    void k(String error);
}
