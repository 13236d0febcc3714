package app.sso.account

import android.content.Context
import app.date.SsoError
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.net.UnknownHostException
import sso.R

/**
 * Checks with LoginRadius whether a username is already taken: emits an `SsoResult<Boolean>`
 * that is `true` when the username is free, and an `SsoError` tied to the nickname field when
 * it is taken or missing. Other failures are mapped through the `LoginErrorMapper`, a missing
 * host to a no-connection error.
 */
class UsernameAvailabilityChecker {

    /** Checks [username] against LoginRadius; a null or blank username is reported as an error on the nickname field. */
    fun checkUsername(
        username: String?,
        errorMapper: LoginErrorMapper,
        context: Context
    ): Observable<SsoResult<Boolean>> {
        // A missing or blank name is rejected locally with the same error as a taken name, and no
        // request is made.
        if (username.isNullOrBlank()) {
            val messageFailure =
                context.getString(R.string.trinity_mirror_error_exist_username)
            val error = SsoError.SsoErrorBuilder(SsoError.ERROR_INVALID_NICKNAME)
                .addLabel(messageFailure)
                .addFieldRelated("nickname")
                .build()
            return Observable.just(SsoResult.failure(error))
        }

        val params: QueryParams = QueryParams()
        params.username = username

        // The observable emits one result and never completes or errors, so consumers must take
        // the first item.
        return Observable.create<SsoResult<Boolean>> {
            checkAvailability(params, context, errorMapper, it)
        }
    }

    private fun checkAvailability(
        params: QueryParams,
        context: Context,
        errorMapper: LoginErrorMapper,
        emitter: ObservableEmitter<SsoResult<Boolean>>
    ) {
        AuthenticationAPI().checkUsernameAvailability(
            params,
            object : AsyncHandler<CheckAvailability> {
                override fun onFailure(throwable: Throwable, errorcode: String) {
                    val errorMapped: SsoError
                    // A DNS failure is reported as no connection, bypassing the mapper.
                    if (throwable is UnknownHostException) {
                        val message =
                            context.getString(R.string.trinity_mirror_error_no_connection)
                        errorMapped = SsoError.SsoErrorBuilder(SsoError.ERROR_NO_INTERNET_CONNECTION)
                            .addLabel(message)
                            .build()
                    } else {
                        errorMapped = errorMapper.map(throwable)
                    }
                    emitter.onNext(SsoResult.failure(errorMapped))
                }

                override fun onSuccess(data: CheckAvailability) {
                    emitter.onNext(processSuccess(data, context))
                }
            }
        )
    }

    /**
     * Success path: the username is already taken -> failure tagged with the nickname field;
     * otherwise success.
     */
    private fun processSuccess(
        availability: CheckAvailability,
        context: Context
    ): SsoResult<Boolean> {
        // `isExist` true means the name is already taken, so the check fails on the nickname
        // field.
        if (availability.isExist) {
            val messageFailure = context.getString(
                R.string.trinity_mirror_error_exist_username
            )
            val error = SsoError.SsoErrorBuilder(SsoError.ERROR_INVALID_NICKNAME)
                .addLabel(messageFailure)
                .addFieldRelated("nickname")
                .build()
            return SsoResult.failure(error)
        }
        return SsoResult.success(true)
    }
}
