/*
 * Carries login input as a Parcelable. It writes the email, the password and the redirect flag to
 * a Parcel and reads them back in the same order through CREATOR.
 */
package com.jaltevio.sso.data.email

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable class used for login.
 *
 * @param email       Users email.
 * @param password    User's password.
 */
data class LoginParams(
    val email: String,
    val password: String?,
    val redirectFromLinking: Boolean
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order. A null email string becomes empty, the password may
     * stay null, and any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeByte((if(redirectFromLinking) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginParams> {
        override fun createFromParcel(parcel: Parcel): LoginParams {
            return LoginParams(parcel)
        }

        override fun newArray(size: Int): Array<LoginParams?> {
            return arrayOfNulls(size)
        }
    }
}
