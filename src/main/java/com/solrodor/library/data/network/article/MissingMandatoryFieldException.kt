package com.solrodor.library.data.network.article

/**
 * Signifies a missing mandatory field in the remote data.
 */
class MissingMandatoryFieldException(topicKey: String, url: String?, articleId: Long, missingField: String)
    : Exception("[$topicKey]: articleId=$articleId, missingField=$missingField, url=$url")
