/*
 * Holds scripts for an evaluator: a list of queued scripts plus one pending script that setPending
 * overwrites on each call.
 */
package player.bridge;

import java.util.ArrayList;
import java.util.List;

import license.LicenseFeature;

final class ScriptQueue {
    final List<PendingScript> queue = new ArrayList<>();
    final JsEvaluator evaluator;

    PendingScript pending;

    public ScriptQueue(JsEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    public final void setPending(String js, LicenseFeature... features) {
        pending = new PendingScript(js, true, features);
    }
}
