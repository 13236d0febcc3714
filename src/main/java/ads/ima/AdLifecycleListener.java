/*
 * Callbacks telling a listener that ads have completed or been released.
 */
package ads.ima;

 public interface AdLifecycleListener {

  void onAdsCompleted();

  void onAdsReleased();
}
