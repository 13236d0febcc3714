package com.jaltevio.data.news.db.config

import types.EmbeddedObject

// Embedded database model; the storage-backed accessors and schema are generated at compile time.
public open class OnboardingDbo() : EmbeddedObject {
    public var type: String = ""
    public var introText: String = ""

    /**
     * Sets both fields after the no-argument constructor, leaving empty-string defaults otherwise.
     */
    public constructor(type: String, introText: String) : this() {
        this.type = type
        this.introText = introText
    }
}
