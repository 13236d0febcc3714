package com.jaltevio.data.news.db.config

import types.EmbeddedObject

// Embedded database model; the storage-backed accessors and schema are generated at compile time.
public open class MetaDbo() : EmbeddedObject {
    public var configPublishTime: String = ""
    public var configPublisher: String = ""
    /**
     * Defaults to 1, not 0, so an instance built with the no-argument constructor reads as version
     * 1.
     */
    public var configVersion: Int = 1

    /**
     * Sets all three fields after the no-argument constructor.
     */
    public constructor(configPublishTime: String, configPublisher: String, configVersion: Int) : this() {
        this.configPublishTime = configPublishTime
        this.configPublisher = configPublisher
        this.configVersion = configVersion
    }
}
