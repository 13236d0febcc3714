/*
 * Hosts a registration form whose fields are built at runtime from RegisterField descriptions,
 * with its actions forwarded to a FormCallbacks listener. Once the view exists, it binds the views
 * and click handlers and then calls onRetry on the listener. That call gives the host its point to
 * call addFields, fillValues and the text setters, all of which need the bound views. The create
 * button collects the trimmed value of every field and passes the list to showOptions, and reset
 * clears both values and errors. showErrors maps messages onto fields by field id, and
 * setupConsentText turns two phrases of the consent text into links to the terms-and-privacy
 * navigator.
 */
package app.register

import sso.R
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltevio.sso.data.email.RegisterField
import sociallogin.FieldValue
import sso.SsoSettings
import ui.forms.BaseField
import ui.forms.FieldFactory
import ui.forms.FormCallbacks
import feedback.LoadingIndicator

class RegisterEmailFragment : Fragment() {

    private lateinit var createButton: Button
    private lateinit var resetButton: Button
    private lateinit var fieldsLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var consentTextView: TextView

    private lateinit var rootView: View
    /**
     * Set by create or setFormActionListener; while it is null, startForm and create clicks do
     * nothing.
     */
    private var formActionListener : FormCallbacks? = null

    /**
     * Holds the fields in the order addFields created them; that order sets the output order of
     * collectValues.
     */
    private val fields = ArrayList<BaseField<*>>()

    companion object Factory {
        // The listener is kept in a field rather than in the arguments Bundle, so a fragment that
        // the system recreates through the no-argument constructor starts without one.
        fun create(formActionListener: FormCallbacks) : RegisterEmailFragment {
            return RegisterEmailFragment()
                .apply { this.setFormActionListener(formActionListener) }
        }
    }

    private fun bindViews() {
        createButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_create)
        resetButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_reset)
        fieldsLayout = rootView.findViewById(R.id.ll_trinity_mirror_register_email_fields)
        titleView = rootView.findViewById(R.id.tv_trinity_mirror_register_title)
        consentTextView = rootView.findViewById(R.id.tv_trinity_mirror_register_email_consent)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Uses the activity's inflater instead of the supplied one; attachToRoot is false because
        // the fragment manager attaches the returned view.
        rootView = LayoutInflater.from(activity).inflate(R.layout.jaltevio_sso_fragment_register_email, container, false)

        return rootView
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: bindViews initialises the lateinit views that bindClickListeners and any
        // calls the listener makes in onRetry rely on.
        bindViews()
        bindClickListeners()
        startForm()
    }

    private fun createSpan(listener: SpanClickListener, color: Int): ClickableSpan {
        return LinkSpan(listener, color)
    }

    private fun startForm() {
        formActionListener?.onRetry()
    }

    private fun bindClickListeners() {
        createButton.setOnClickListener { onCreateClicked(it) }
        resetButton.setOnClickListener { onResetClicked(it) }
    }

    private fun onCreateClicked(view: View) {
        val fieldValues = collectValues()
        formActionListener?.showOptions(fieldValues)
    }

    private fun onResetClicked(view: View) {
        resetFields()
    }

    private fun resetFields() {
        fields.forEach {
            it.clear()
            it.clearError()
        }
    }

    /**
     * Needs fieldsLayout, which is bound in onViewCreated, and does nothing while no activity is
     * attached. map is used only for its side effects, and each call appends to the fields already
     * present.
     */
    fun addFields(registrationFields: List<RegisterField>) {
        val activity = activity
        if (activity != null) {
            registrationFields.map {
                val field = FieldFactory.create(activity, it)
                fields.add(field)
                fieldsLayout.addView(field.fieldView)
            }
        }
    }

    /**
     * Fields whose id is missing from the map, or maps to null, keep their current value.
     */
    fun fillValues(fieldValues: Map<String, FieldValue>) {
        fields.forEach {
            val id = it.fieldId
            if (fieldValues.containsKey(id)) {
                val fieldValue = fieldValues[id]
                if (fieldValue != null) {
                    it.setValue(fieldValue.value)
                }
            }
        }
    }

    fun collectValues(): List<FieldValue> {
        val valueMap = ArrayList<FieldValue>()
        fields.forEach {
            val id = it.fieldId
            val value = it.getValue()
            // Every field yields an entry, even an empty one; a null value becomes "", and "  Ann
            // " is sent as "Ann".
            valueMap.add(FieldValue(id, value?.trim()?.toString() ?: ""))
        }
        return valueMap
    }

    fun setupConsentText() {
        val consentText = getString(R.string.trinity_mirror_registration_consent_text)
        val privacyText = getString(R.string.trinity_mirror_registration_consent_clickable_privacy)
        // Each bound is the first occurrence of the clickable phrase in the full consent string;
        // for example, a phrase of length 14 found at index 10 gives the span 10 to 24.
        val start = consentText.indexOf(privacyText)
        val end = consentText.indexOf(privacyText) + privacyText.length
        val tcText = getString(R.string.trinity_mirror_registration_consent_clickable_tc)
        val tcStart = consentText.indexOf(tcText)
        val tcEnd = consentText.indexOf(tcText) + tcText.length
        val spannable = Spannable.Factory.getInstance().newSpannable(consentText)

        val unregisterListener = object : SpanClickListener {
            override fun onClick() {
                SsoSettings.config.termsAndPrivacyNavigator.unregister(activity!!.baseContext)
            }

        }

        val registerListener = object : SpanClickListener {
            override fun onClick() {
                SsoSettings.config.termsAndPrivacyNavigator.register(activity!!.baseContext)
            }

        }
        val clickableSpan = createSpan(unregisterListener, R.color.colorPrimary)
        val registerSpan = createSpan(registerListener, R.color.colorPrimary)
        // EXCLUSIVE_EXCLUSIVE stops a span from growing over text inserted at either of its edges.
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(registerSpan, tcStart, tcEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes touches on the TextView to ClickableSpan.onClick;
        // without it the spans would not react.
        consentTextView.movementMethod = LinkMovementMethod.getInstance()
        consentTextView.setText(spannable)
    }

    fun setFormActionListener(formActionListener: FormCallbacks?) {
        this.formActionListener = formActionListener!!
    }

    fun setCreateButtonText(intRes: Int) {
        createButton.setText(intRes)
    }

    fun setTitleText(intRes: Int) {
        titleView.setText(intRes)
    }

    /**
     * Hides the loading indicator first, then shows the mapped message on each field or clears its
     * old error, so fields absent from the map lose stale errors. A key mapped to null leaves its
     * field unchanged, and nothing happens while no activity is attached.
     */
    fun showErrors(errorValidator : Map<String, FieldError>) {
        val activity = activity
        if(activity != null){
            LoadingIndicator.hide()
            fields.forEach {
                val id = it.fieldId
                if (errorValidator.containsKey(id)) {
                    val error = errorValidator[id]
                    if (error != null) {
                        it.showError(error.getMessage(activity))
                    }
                } else {
                    it.clearError()
                }
            }
        }
    }

    interface SpanClickListener {
        fun onClick()
    }

    /**
     * Forwards taps to a SpanClickListener and draws the text in the given colour without an
     * underline.
     */
    class LinkSpan(private val listener: SpanClickListener, private val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            // super first applies the default link colour and underline, and the two assignments
            // below then override them.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.linkColor = color
        }
    }

}
