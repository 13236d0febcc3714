/*
 * Lists what started a subscription flow, each constant carrying a string key, and makes the
 * constants parcelable by writing their name.
 */
package com.jaltevio.domain.util

import android.os.Parcel
import android.os.Parcelable

enum class SubscriptionTrigger(val key: String) : Parcelable {
	NOT_SET("not_set"),
	NEWS_DIGEST("news_digest"),
	EXCLUSIVE_OFFERS("exclusive_offer"),
	TEXT_2_SPEECH("text_to_speech"),
	AD_FREE("ad_free"),
	MEN_EDIT("men_edit"),
	CROSSWORDS("crosswords"),
	SETTINGS("settings"),
	PREMIUM("premium"),
	IN_FEED_PLACEMENT("in_feed_placement");

	override fun describeContents(): Int = 0

	/**
	 * The parcel holds the constant name, not key, so changing a key leaves parcelling unaffected
	 * while renaming a constant does not.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeString(name)
		}
	}

	object SubscriptionTriggerCreator : Parcelable.Creator<SubscriptionTrigger> {
		override fun createFromParcel(parcel: Parcel) =
			SubscriptionTrigger.valueOf(parcel.readString()!!)

		override fun newArray(size: Int) = arrayOfNulls<SubscriptionTrigger>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SubscriptionTrigger> = SubscriptionTriggerCreator
	}
}
