/*
 * Stores registration entitlement strings as a Realm embedded object; the list starts empty.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

open class RegistrationDbo : EmbeddedRealmObject {
    var entitlements: RealmList<String> = realmListOf()

    constructor(entitlements: RealmList<String>) : super() {
        this.entitlements = entitlements
    }

    /**
     * Realm instantiates through this empty constructor.
     */
    constructor() : super()
}
