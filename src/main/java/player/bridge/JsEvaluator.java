package player.bridge;

import license.LicenseFeature;

abstract class JsEvaluator {
    public void evaluate(String js) {
        evaluateNow(js, true, true);
    }

    /**
     * @param js          Javascript command to run
     * @param synchronous Whether the script is queued while the player is not ready
     * @param features    The features that must be allowed to run this script
     */
    public abstract void evaluateNow(String js, boolean addCallback, boolean synchronous,
                                     LicenseFeature... features);
}
