/*
 * Drives a register form shown in two steps, 0 and 1, keeping the entered values, per-field
 * validators, local validation errors and server-reported field errors across redraws. showForm
 * picks the fields, title and button for the current step and pushes them with the stored values
 * to the view. onValuesChanged validates and stores, then either moves to step 1 or submits the
 * stored map through account.register, whose callback turns failures into field errors or a
 * general error. getStep and getValuesBundle save state; setStep and restoreValues put it back
 * before showForm.
 */
package app.register

import sso.R
import android.content.Context
import android.os.Bundle
import app.callbacks.DismissListener
import app.date.SsoError
import app.date.SsoException
import app.sso.auth.SsoResult
import com.jaltevio.sso.data.email.FieldValuesListener
import com.jaltevio.sso.data.email.RegisterField
import sociallogin.FieldValue
import sociallogin.UserInfo
import sso.SsoAccount
import sso.ServiceLocator
import teaser.presenter.TeaserPresenter

class RegisterFormPresenter(private val registerView: RegisterFormView,
                            private val account: SsoAccount,
                            private val analytics: TeaserPresenter) {

    companion object {
        private fun createEmailStore(): FieldValuesListener {
            return ServiceLocator.getStorage().getEmailStore()
        }
    }

    private var currentStep: Int = 0

    private val values = HashMap<String, FieldValue>()

    /**
     * Keyed by field id and filled by showForm, so a field must have been shown before
     * onValuesChanged validates it.
     */
    private val validators = HashMap<String, Array<out FieldValidator2>>()

    /**
     * Local validation errors from the latest validateAll; cleared at the start of each run.
     */
    private val errors = HashMap<String, FieldError>()

    /**
     * Server field errors from the latest failed registration, kept so showForm shows them again
     * after a step change.
     */
    private var formValidationErrorFromApi: Map<String, FieldError>? = null

    fun startAccountFlow(context : Context) {
        account.clearSession(context)
    }

    private fun registerFieldValidators(fields: List<RegisterField>) {
        fields.forEach {
            validators.put(it.id, it.fieldValidators)
        }
    }

    fun showForm() {
        val fields: List<RegisterField>
        val title: Int
        val submitText: Int
        if (currentStep == 0) {
            fields = ServiceLocator.eventsTracker.getFields()
            title = R.string.trinity_mirror_register_form_title
            // A non-empty list from getRequiredFields means there is a second step, so the button
            // reads continue instead of register.
            if(hasOptionalFields()) {
                submitText = R.string.trinity_mirror_register_email_continue_button
            } else {
                submitText = R.string.trinity_mirror_register_email_register_button
            }
        } else {
            fields = ServiceLocator.eventsTracker.getRequiredFields()
            title = R.string.trinity_mirror_register_form_optional_title
            submitText = R.string.trinity_mirror_register_email_register_button
        }

        registerFieldValidators(fields)

        registerView.showFields(fields)
        registerView.showValues(values)
        registerView.setTitle(title)
        registerView.bindFields()
        registerView.setSubmitButtonText(submitText)
        showStoredFormErrors()
    }

    fun getStep() = currentStep

    fun getValuesBundle(): Bundle {
        var bundle = Bundle()
        values.values.forEach {
            bundle.putString(it.field, it.value)
        }
        return bundle
    }

    fun submitValues(context : Context, values: List<FieldValue>) {
        if (currentStep == 0) {
            account.clearUserData()
            registerView.showAccountFlow(context)
        } else {
            storeValues(values)
            goBack()
        }
    }

    fun setStep(step: Int) {
        currentStep = step
    }

    fun restoreValues(initValues: Bundle?) {
        if (initValues != null) {
            initValues.keySet().forEach {
                // Each key is expected to hold a non-null string; a missing one throws.
                values.put(it, FieldValue(it, initValues.getString(it)!!))
            }
        }
    }

    fun onValuesChanged(values: List<FieldValue>) {
        // All new values must pass before any are stored; otherwise nothing changes and only the
        // errors are shown.
        if (validateAll(values)) {
            storeValues(values)
            // Step 0 with a second step available advances; at step 1, or with no second step, the
            // whole stored map is submitted.
            if (hasOptionalFields() && currentStep == 0) {
                goToNextStep()
            } else {
                submitRegistration()
            }
        } else {
            registerView.showFormErrors(errors)
        }
    }

    private fun goToNextStep() {
        if (currentStep == 1)
            return
        currentStep++
        registerView.showNextStep()
    }

    private fun hasOptionalFields() = !ServiceLocator.eventsTracker.getRequiredFields().isEmpty()

    private fun submitRegistration() {
        registerView.showLoading()
        val emailStore = createEmailStore()
        try {
            val registerCallback: DismissListener = object : DismissListener {
                override fun onDismiss(userInfo: SsoResult<UserInfo>) {
                    if (userInfo.isSuccess()) {
                        // The stored values must include an email entry; without it this throws.
                        handleSsoResult(userInfo, values["email"]!!.value)
                    } else {
                        handleFailure(userInfo.ssoError!!)
                    }
                }
            }
            account.register(values, emailStore, registerCallback)
        } catch (e: Exception) {
            val ssoError = SsoError.SsoErrorBuilder(0)
                    .build()
            handleFailure(ssoError)
        }
    }

    private fun handleSsoResult(result: SsoResult<UserInfo>, email: String) {
        registerView.hideLoading()
        registerView.showSsoResult(result, email)
    }

    private fun handleFailure(ssoError: SsoError) {
        registerView.hideLoading()
        // Errors tied to fields go to the form; any other error is shown as a whole.
        if (ssoError.hasFieldRelated) {
            parseFormErrors(ssoError)
        } else {
            registerView.showError(ssoError)
        }
        analytics.onTagChanged(ssoError.errorType)
        dispatchError(ssoError)
    }

    private fun dispatchError(ssoError: SsoError) {
        // Every registration error is reported as a RegistrationException.
        val ssoException = SsoException.RegistrationException(ssoError)
        SsoError.logError(ssoError, ssoException)
    }

    private fun parseFormErrors(ssoError: SsoError) {
        val fields = ssoError.fieldRelated
        val errors = ssoError.labels
        val errorsMap = HashMap<String, FieldError>()
        var someKnownFields = false
        // labels is read by the same index as fieldRelated, so it needs at least as many entries;
        // e.g. fields [email, city] with labels [Taken, Unknown] map email to Taken and city to
        // Unknown.
        fields.forEachIndexed { pos, field ->
            if (isKnownField(field))
                someKnownFields = true
            errorsMap.put(field, FieldError(message = errors[pos]))
        }
        formValidationErrorFromApi = errorsMap
        // If any named field is in the full field list and the form is at step 1, it returns to
        // step 0, and the stored errors are redrawn the next time showForm runs; otherwise they
        // are shown on the current step.
        if (someKnownFields && currentStep != 0) {
            goBack()
        } else {
            registerView.showFormErrors(errorsMap)
        }
    }

    private fun goBack() {
        if (currentStep == 0)
            return
        currentStep--
        registerView.showPreviousStep()
    }

    private fun showStoredFormErrors() = formValidationErrorFromApi?.let {
        registerView.showFormErrors(it)
    }

    private fun isKnownField(field: String?) = ServiceLocator.eventsTracker.getFields().any {
        it.id == field
    }

    fun storeValues(values: List<FieldValue>) {
        //iterate over all fields
        values.forEach {
            this.values.put(it.field, it)
        }
    }

    private fun validateAll(newValues: List<FieldValue>): Boolean {
        var allValid = true
        errors.clear()
        newValues.forEach {
            // and does not short-circuit, so every field is validated and errors gets an entry for
            // each failing field, even after the first failure.
            allValid = allValid and validateField(validators[it.field]!! as Array<FieldValidator2>, it, newValues)
        }
        return allValid
    }

    private fun validateField(
            fieldValidators: Array<FieldValidator2>,
            fieldValue: FieldValue,
            newValues: List<FieldValue>): Boolean {

        // Validators run in order and the first non-zero code wins, so a field gets at most one
        // error; e.g. if the first validator returns -1, the rest are skipped and its message
        // resource is stored.
        fieldValidators.forEach {
            val result = it.validate(fieldValue.value, newValues)
            if (result != 0) {
                errors[fieldValue.field] = FieldError(errorRes = it.getErrorMessage(result))
                return false
            }
        }
        return true
    }

    interface RegisterFormView {
        fun showFields(fields: List<RegisterField>)
        fun bindFields()
        fun showValues(values: Map<String, FieldValue>)
        fun setTitle(title: Int)
        fun setSubmitButtonText(submitText: Int)
        fun showLoading()
        fun hideLoading()
        fun showSsoResult(result: SsoResult<UserInfo>, email: String)
        fun showError(ssoError: SsoError)
        fun showFormErrors(errors: Map<String, FieldError>)
        fun showNextStep()
        fun showPreviousStep()
        fun showAccountFlow(context: Context)
    }
}
