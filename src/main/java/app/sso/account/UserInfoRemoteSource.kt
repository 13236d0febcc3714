package app.sso.account

import app.sso.auth.LoginErrorMapper
import app.sso.auth.ProfileMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import io.reactivex.Single
import io.reactivex.SingleEmitter
import sociallogin.UserInfo
import sso.SsoSettings

/**
 * Fetches the full user profile for a given LoginRadius access token using the Ultimate
 * User Profile API, wrapping the SDK's handler-based async callback in an RX Single.
 * Maps the successful response to a `UserInfo` via `LoginRadiusToUserInfoMapper.map()`,
 * and maps failures through the `LoginErrorMapper`.
 */
class UserInfoRemoteSource {

    /**
     * Failures are never signalled through `onError`; they come back as an error `SsoResult`
     * inside a successful Single.
     */
    fun getUserInfo(
        accessToken: String,
        errorMapper: LoginErrorMapper
    ): Single<SsoResult<UserInfo>> {
        val queryParams = QueryParams()
        queryParams.access_token = accessToken
        // The publication name is read once when this is called, not when the Single is
        // subscribed.
        val publicationName: String = SsoSettings.config.publicationName
        // Each subscription starts a separate profile request.
        return Single.create<SsoResult<UserInfo>> {
            readUserProfile(queryParams, publicationName, errorMapper, it)
        }
    }

    private fun readUserProfile(
        queryParams: QueryParams,
        publicationName: String,
        errorMapper: LoginErrorMapper,
        emitter: SingleEmitter<SsoResult<UserInfo>>
    ) {
        AuthenticationAPI().readAllUserProfile(
            queryParams,
            object : AsyncHandler<LoginRadiusUltimateUserProfile> {
                // A Single takes a single result, so both callbacks finish it with `onSuccess`.
                override fun onFailure(throwable: Throwable, errorcode: String) {
                    emitter.onSuccess(SsoResult.failure(errorMapper.map(throwable)))
                }

                override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                    emitter.onSuccess(
                        SsoResult.success(ProfileMapper.mapUltimateProfile(data, publicationName))
                    )
                }
            }
        )
    }
}
