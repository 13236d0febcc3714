/*
 * Stores a premium configuration as a Realm embedded object: entitlement strings and two text
 * fields, all empty by default.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

open class PremiumDbo : EmbeddedRealmObject {
    var entitlements: RealmList<String> = realmListOf()

    var name: String = ""

    var editName: String = ""

    constructor(entitlements: RealmList<String>, name: String, editName: String) : super() {
        this.entitlements = entitlements
        this.name = name
        this.editName = editName
    }

    /**
     * Keeps the empty defaults; Realm builds instances through it.
     */
    constructor() : super()
}
