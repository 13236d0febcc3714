/*
 * Submits email registration fields to AccountService and reports the outcome once, through a
 * DismissListener. onValuesReady converts the field map into a request with registerMapper and
 * runs register on the schedulers from SsoSettings. An emitted result goes to
 * processSuccessResponse, and a stream error goes to processErrorResponse. Both paths end in a
 * single onDismiss call, and stream errors are translated by LoginErrorMapper.
 */
package app.sso.auth

import app.callbacks.DismissListener
import app.register.RequestConverter
import com.jaltevio.sso.data.email.FieldValuesListener
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import sociallogin.FieldValue
import sociallogin.UserInfo
import sso.AccountService
import sso.SsoSettings

class EmailRegistrar private constructor(
  private val loginRadius: AccountService,
  private val registerMapper: RequestConverter<LoginRadiusRegistrationObject>,
  private val errorMapper: LoginErrorMapper
) : FieldValuesListener {
  /**
   * Holds only the subscription from the latest onValuesReady call.
   */
  private var disposable: Disposable? = null

  private fun <T : Any> applySchedulers(): ObservableTransformer<T, T> {
    return SsoSettings.config.scheduler.observableTransformer()
  }

  private fun processErrorResponse(e: Throwable, valuesListener: DismissListener) {
    valuesListener.onDismiss(SsoResult.failure(errorMapper.map(e)))
  }

  private fun processSuccessResponse(
    result: SsoResult<UserInfo>,
    fields: Map<String, FieldValue>,
    valuesListener: DismissListener
  ) {
    when {
      // On success, the reported value is registerMapper's parseResponse of a request rebuilt from
      // the submitted fields. The UserInfo inside result is not passed on.
      result.isSuccess() -> {
        valuesListener.onDismiss(
          SsoResult.success(
            registerMapper.parseResponse(registerMapper.buildRequest(fields)))
        )
      }
      else -> valuesListener.onDismiss(SsoResult.failure(result.ssoError!!))
    }
  }

  override fun onValuesReady(
    fieldValues: Map<String, FieldValue>,
    registerCallback: DismissListener
  ) {
    disposable = loginRadius.register(registerMapper.buildRequest(fieldValues))
        .compose(applySchedulers())
        .subscribe(
            { result -> processSuccessResponse(result, fieldValues, registerCallback) },
            { error -> processErrorResponse(error, registerCallback) }
        )
  }

  companion object {
    fun create(
      loginRadius: AccountService,
      registerMapper: RequestConverter<LoginRadiusRegistrationObject>,
      errorMapper: LoginErrorMapper
    ) =
      EmailRegistrar(
          loginRadius,
          registerMapper,
          errorMapper)
  }
}
