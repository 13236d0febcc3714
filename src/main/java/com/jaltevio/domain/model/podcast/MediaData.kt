/*
 * Models parcelable media items, either a text-to-speech article or a podcast show. Each subtype
 * passes one of its fields up as mediaId (url or showId) and writes its fields in the same order
 * that its own CREATOR reads them back.
 */
package com.jaltevio.domain.model.podcast

import android.os.Parcel
import android.os.Parcelable

sealed class MediaData(val mediaId: String) : Parcelable {

	companion object

	data class TextToSpeech(
		val url: String,
		val id: String,
		val title: String,
		val author: String?,
	) : MediaData(url) {

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.apply {
				writeString(url)
				writeString(id)
				writeString(title)
				writeString(author)
			}
		}

		object TextToSpeechCreator : Parcelable.Creator<TextToSpeech> {
			/**
			 * Only author may be read back as null; a null url, id or title fails at the !! with a
			 * NullPointerException.
			 */
			override fun createFromParcel(parcel: Parcel) =
				TextToSpeech(
					url = parcel.readString()!!,
					id = parcel.readString()!!,
					title = parcel.readString()!!,
					author = parcel.readString(),
				)

			override fun newArray(size: Int) = arrayOfNulls<TextToSpeech>(size)
		}

		companion object {
			/**
			 * JvmField exposes CREATOR as a static field, which is where the Android framework
			 * looks for a Parcelable's creator.
			 */
			@JvmField
			val CREATOR: Parcelable.Creator<TextToSpeech> = TextToSpeechCreator
		}
	}

	data class Podcast(val showId: String) : MediaData(showId) {

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(showId)
		}

		object PodcastCreator : Parcelable.Creator<Podcast> {
			override fun createFromParcel(parcel: Parcel) =
				Podcast(showId = parcel.readString()!!)

			override fun newArray(size: Int) = arrayOfNulls<Podcast>(size)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Podcast> = PodcastCreator
		}
	}
}
