/*
 * Builds a vertical list of checkboxes: a dev-mode toggle first, then one checkbox per config pair
 * from the presenter. Each checkbox sends its check changes back to the presenter. setPresenter
 * must be called before populate, because populate and the listeners read the lateinit presenter
 * and throw if it was never set. Toggling dev mode also enables or disables every feature checkbox
 * and emits the new state on the stream from getOnDevModeEnabledClicks.
 */
package com.jaltevio.remoteconfig.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import app.config.RemoteConfigRepository
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.styles.DimenRes
import app.airship.StringRes
import app.res.StyleRes

class RemoteConfigWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var presenter: RemoteConfigRepository

    /**
     * A PublishSubject only reaches subscribers present at emission, so toggles made before
     * subscribing are not replayed.
     */
    private val devModeEnabledClicks: PublishSubject<Boolean> = PublishSubject.create()

    init {
        orientation = LinearLayout.VERTICAL
    }

    private fun onFeatureToggled(button: CompoundButton, enabled: Boolean) {
        // The checkbox label is used as the flag key, so it must stay equal to the pair's key set
        // in createFeatureCheckBox.
        presenter.setFlag(button.text.toString(), enabled)
    }

    private fun onDevModeToggled(button: CompoundButton, enabled: Boolean) {
        presenter.setEnabled(enabled)
        setCheckboxesEnabled(enabled)
        devModeEnabledClicks.onNext(enabled)
    }

    /**
     * Relies on populate adding the dev toggle at index 0, so every later child is a feature
     * checkbox.
     */
    private fun setCheckboxesEnabled(enabled: Boolean) {
        // Start at 1. First view is dev mode toggle
        for (i in 1 until childCount) {
            val v = getChildAt(i)
            v.isEnabled = enabled
        }
    }

    private fun createDevModeCheckBox(): View {
        return CheckBox(context).apply {
            text = context.getString(StringRes.dev_mode)
            isChecked = presenter.isEnabled()
            TextViewCompat.setTextAppearance(this, StyleRes.TextAppearance_Subtitle1)
            // The listener is attached after isChecked is set, so the initial state does not
            // trigger onDevModeToggled.
            setOnCheckedChangeListener(::onDevModeToggled)
        }
    }

    private fun createFeatureCheckBox(feature: RemoteConfigRepository.ConfigPair): View {
        return CheckBox(context).apply {
            text = feature.key
            isChecked = feature.value
            // A feature's initial enabled state comes from the pair, not from the dev-mode
            // checkbox.
            isEnabled = feature.enabled
            setOnCheckedChangeListener(::onFeatureToggled)
        }
    }

    /**
     * Each child gets its own params with the horizontal gap on both sides and the vertical margin
     * on top and bottom.
     */
    private fun createLayoutParams(): LayoutParams {
        val gap = resources.getDimensionPixelSize(DimenRes.remoteconfig_gap_normal)
        val v = resources.getDimensionPixelSize(DimenRes.remoteconfig_margin_vertical)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(gap, v, gap, v)
        return params
    }

    /**
     * hide() returns a plain Observable, so callers can subscribe but cannot push values into the
     * subject.
     */
    fun getOnDevModeEnabledClicks(): Observable<Boolean> = devModeEnabledClicks.hide()

    /**
     * Appends views without clearing existing ones.
     */
    fun populate() {
        addView(createDevModeCheckBox(), createLayoutParams())
        for (f in presenter.getConfigPairs()) {
            addView(createFeatureCheckBox(f), createLayoutParams())
        }
    }

    fun setPresenter(newPresenter: RemoteConfigRepository) {
        presenter = newPresenter
    }
}
