package sso.social

import ads.AdsManagerDelegate
import naming.ClassIdentifier

object SocialAccountTypes {
    /**
     * Each name is turned into a ClassIdentifier; collecting into a set drops duplicate
     * identifiers.
     */
    val socialAccountTypes: Set<ClassIdentifier> = listOf(
        AdsManagerDelegate.metadataAnnotation,
        AdsManagerDelegate.notNullAnnotation,
        AdsManagerDelegate.nullableAnnotation,
        AdsManagerDelegate.targetAnnotation,
        AdsManagerDelegate.retentionAnnotation,
        AdsManagerDelegate.documentedAnnotation
    )
        .mapTo(mutableSetOf()) { ClassIdentifier.fromName(it) }
}
