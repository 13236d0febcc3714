/*
 * Stores a Realm record that groups puzzles under a unique string key, with an optional eTag
 * string.
 */
package com.jaltevio.data.news.db.topic

import com.jaltevio.data.news.db.puzzle.PuzzleDbo

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class PuzzleTopicDbo() : RealmObject {
    @PrimaryKey
    var key: String = ""
    var puzzles: RealmList<PuzzleDbo> = realmListOf()
    var eTag: String? = null

    /**
     * Copies the given list into a RealmList and leaves key empty until it is assigned.
     */
    constructor(puzzles: List<PuzzleDbo>) : this() {
        this.puzzles = puzzles.toRealmList()
    }
}
