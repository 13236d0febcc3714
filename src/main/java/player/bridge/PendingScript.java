/*
 * Immutable record of a script held for later evaluation, together with its flag and the license
 * features it requires.
 */
package player.bridge;

import license.LicenseFeature;

final class PendingScript {
    final LicenseFeature[] args;
    final boolean async;
    final String script;

    PendingScript(String script, boolean async, LicenseFeature... features) {
        this.script = script;
        this.args = features;
        this.async = async;
    }
}
