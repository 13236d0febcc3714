/*
 * Parcelable content item for the article banner advert slot, carrying no data of its own beyond
 * its fixed type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.model.Content

@SuppressLint("ParcelCreator")
class ArticleContentBannerAdvert : Content("article-detail-ad-banner") {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A placeholder int is written here, and createFromParcel reads and discards it, so both
        // sides must change together.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleContentBannerAdvert> = ParcelCreator()

        private class ParcelCreator : Parcelable.Creator<ArticleContentBannerAdvert> {
            override fun createFromParcel(parcel: Parcel): ArticleContentBannerAdvert {
                parcel.readInt()
                return ArticleContentBannerAdvert()
            }

            override fun newArray(size: Int): Array<ArticleContentBannerAdvert?> {
                return arrayOfNulls(size)
            }
        }
    }
}
