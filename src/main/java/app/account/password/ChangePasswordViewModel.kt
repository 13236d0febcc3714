package app.account.password

import android.content.Context
import androidx.lifecycle.ViewModel
import app.sso.auth.LoginErrorMapper
import app.sso.auth.SsoResult
import app.date.SsoError
import disposables.DisposableBag
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import sso.SsoAccount
import sso.SsoSettings
import sso.R
import io.reactivex.subjects.BehaviorSubject

internal class ChangePasswordViewModel(
    private val account: SsoAccount,
    private val errorMapper: LoginErrorMapper
) : ViewModel() {

    private val subject: BehaviorSubject<ChangePasswordState> = BehaviorSubject.create()
    private val disposables = DisposableBag()
    /**
     * Set by observeState; changePassword passes validation and then throws if observeState was
     * never called.
     */
    private lateinit var token: String

    /**
     * Applies schedulers from the current configuration of [SsoSettings].
     */
    private fun <T : Any> applySchedulers(): ObservableTransformer<T, T> {
        return SsoSettings.config.scheduler.observableTransformer()
    }

    init {
        // The subject holds the latest state, so a new observer starts from Idle.
        emitState(ChangePasswordState.Idle)
    }

    /**
     * Validates the passwords provided by the user.
     * @param context Used to fetch user feedback messages from the string resources.
     * @param password The password chosen by the user.
     * @param confirmPassword The password confirmation.
     * @return A failed [SsoResult] if a password is empty or the passwords do not match. Otherwise, it returns null.
     */
    private fun validatePasswords(
        context: Context,
        password: CharSequence,
        confirmPassword: CharSequence
    ): SsoResult<SsoError>? = when {

        // Match needs both fields non-empty and equal; content is compared, not identity.
        password.isNotEmpty() && confirmPassword.isNotEmpty() && password == confirmPassword -> {
            null // Validation passed.
        }
        // Either field empty yields error -33 with one label per empty field and the matching
        // field names.
        password.isEmpty() || confirmPassword.isEmpty() -> {
            val error = validationErrors(context, password, confirmPassword)
            SsoResult.failure(error)
        }
        else -> {
            // Only a mismatch of two non-empty values reaches here; it yields error -32 with a
            // not-matching label. The code-0 branch never runs given the earlier cases.
            if (password.isNotEmpty() && confirmPassword.isNotEmpty() && password != confirmPassword) {
                val error = context.getString(R.string.trinity_mirror_error_not_maching_value)

                SsoResult.failure(SsoError.SsoErrorBuilder(-32).addLabel(error).build())
            } else {
                SsoResult.failure(SsoError.SsoErrorBuilder(0).build())
            }
        }
    }

    /**
     * Builds a [SsoError] instance with the correct labels.
     * @param context The context to load the resources from.
     * @param password The provided password.
     * @param confirmPassword The provided confirm password.
     * @return An instance of [SsoError] with the correct labels.
     */
    private fun validationErrors(
        context: Context,
        password: CharSequence,
        confirmPassword: CharSequence
    ): SsoError {

        val message = context.getString(R.string.trinity_mirror_error_not_empty)

        // The list in it holds labels, one per empty field, so both empty gives two identical
        // messages.
        ArrayList<String>().let {

            val fieldsRelated = ArrayList<String>()

            if (password.isEmpty()) {
                it.add(message)
                fieldsRelated.add("password")
            }

            if (confirmPassword.isEmpty()) {
                it.add(message)
                fieldsRelated.add("confirm_password")
            }

            return SsoError.SsoErrorBuilder(-33)
                .addLabels(it)
                .addFieldsRelated(fieldsRelated)
                .build()
        }
    }

    fun observeState(token: String): Observable<ChangePasswordState> {
        this.token = token
        return subject.compose(applySchedulers())
    }

    fun changePassword(context: Context, password: String, confirmPassword: String) {

        // Loading is emitted before validation, so a failed check moves straight from Loading to
        // Failure.
        emitState(ChangePasswordState.Loading)

        // Validate the provided passwords
        val validationResults = validatePasswords(context, password, confirmPassword)

        // If the validation failed...
        if (validationResults != null) {
            // ...emit the error
            emitState(ChangePasswordState.PasswordChangeResult.Failure(validationResults))
            return
        }

        // Otherwise, change the password
        disposables.add(account
                .resetPassword(token, password, confirmPassword)
                .compose(applySchedulers())
                .subscribe({ onPasswordChanged(it) }, { onPasswordChangeError(it) })
        )
    }

    private fun emitState(state: ChangePasswordState) {
        subject.onNext(state)
    }

    private fun onPasswordChanged(result: SsoResult<Boolean>) {
        if (result.isSuccess()) {
            emitState(ChangePasswordState.PasswordChangeResult.Success)
        } else {
            // A non-success result is assumed to carry an ssoError; a null one throws here.
            emitState(ChangePasswordState.PasswordChangeResult.Failure(SsoResult.failure(result.ssoError!!)))
        }
    }

    private fun onPasswordChangeError(error: Throwable) {
        // Stream errors such as network failures are turned into an SsoError so observers see one
        // Failure type.
        val mappedError = errorMapper.map(error)
        emitState(ChangePasswordState.PasswordChangeResult.Failure(SsoResult.failure(mappedError)))
    }

    override fun onCleared() {
        // Disposing stops pending resets from emitting after the view model is gone.
        disposables.dispose()
        super.onCleared()
    }

    sealed class ChangePasswordState {
        object Idle : ChangePasswordState()
        object Loading : ChangePasswordState()
        sealed class PasswordChangeResult : ChangePasswordState() {
            object Success : PasswordChangeResult()
            data class Failure(val ssoResult: SsoResult<SsoError>) : PasswordChangeResult()
        }
    }
}
