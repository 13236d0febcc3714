/*
 * Keeps the most recently saved gate keepers for each app id, keyed by name. Saving replaces an
 * app's whole set, and reading returns a fresh list copied from the stored map.
 */
package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val entriesByAppId = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Null means nothing was saved for this app id; saving an empty list gives an empty result
        // instead.
        val gateKeepersByName = entriesByAppId[appId] ?: return null

        return ArrayList<GateKeeper>(gateKeepersByName.size).apply {
            gateKeepersByName.forEach { this.add(it.value) }
        }
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val gateKeepersByName = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach {
            // A later entry with the same name overwrites an earlier one.
            gateKeepersByName[it.name] = it
        }
        entriesByAppId[appId] = gateKeepersByName
    }
}
