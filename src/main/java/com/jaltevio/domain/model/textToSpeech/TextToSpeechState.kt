/*
 * Playback states of text-to-speech, written to a parcel by constant name and restored with
 * valueOf.
 */
package com.jaltevio.domain.model.textToSpeech

import android.os.Parcel
import android.os.Parcelable

enum class TextToSpeechState : Parcelable {
	Init,
	Requested,
	Playing,
	Paused;

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.apply {
			writeString(name)
		}
	}

	object TextToSpeechStateCreator : Parcelable.Creator<TextToSpeechState> {
		/**
		 * valueOf throws IllegalArgumentException for a name that matches no constant, so renaming
		 * a constant breaks reading parcels written under the old name.
		 */
		override fun createFromParcel(parcel: Parcel) =
			TextToSpeechState.valueOf(parcel.readString()!!)

		override fun newArray(size: Int) = arrayOfNulls<TextToSpeechState>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<TextToSpeechState> = TextToSpeechStateCreator
	}
}
