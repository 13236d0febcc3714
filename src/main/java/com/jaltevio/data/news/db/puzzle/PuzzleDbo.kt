/*
 * Realm-stored puzzle record holding display text, two URLs and two access-requirement flags.
 */
package com.jaltevio.data.news.db.puzzle

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PuzzleDbo : RealmObject {
    /**
     * Primary key, so each stored puzzle needs a distinct id; it stays empty until assigned.
     */
    @PrimaryKey
    var id: String = ""

    var name: String = ""

    var callToAction: String = ""

    var iconUrl: String = ""

    var url: String = ""

    var isRegistrationRequired: Boolean = false

    var isSubscriptionRequired: Boolean = false
}
