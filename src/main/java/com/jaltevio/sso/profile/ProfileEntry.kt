/*
 * A profile row that inflates its own layout and shows one of three shapes: a text row with an
 * empty icon slot, an icon row with a value and description, or a button row where a reset button
 * replaces the description. Child views are looked up lazily, the first time a setter touches
 * them. The other show methods don't undo the button row's constraints or visibility changes, so
 * an entry stays a button row once it becomes one.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import sso.R

class ProfileEntry(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    /**
     * Each lookup runs once, after init has inflated the children.
     */
    private val icon: ImageView by lazy(IconViewInitializer(this))
    private val value: TextView by lazy(ValueViewInitializer(this))
    private val description: TextView by lazy(DescriptionViewInitializer(this))
    private val button: TextView by lazy(ButtonViewInitializer(this))

    init {
        // Inflates with this view as the root, so the layout's views become children of this
        // ConstraintLayout.
        View.inflate(context, R.layout.jaltevio_sso_activity_profile_entry, this)
    }

    /**
     * Clones the current constraints, pins the value's top to the icon's top, zeroes the value's
     * bottom margin, then applies the set back. With the description gone, this lines the value up
     * with the icon.
     */
    private fun applyConstraints() {
        ConstraintSet()
            .apply {
                clone(this@ProfileEntry)
                connect(
                    R.id.trinity_mirror_profile_field_value,
                    ConstraintSet.TOP,
                    R.id.trinity_mirror_profile_field_icon,
                    ConstraintSet.TOP
                )
                setMargin(
                    R.id.trinity_mirror_profile_field_value,
                    ConstraintSet.BOTTOM,
                    0
                )
            }
            .applyTo(this)
    }

    private fun setDescriptionText(descriptionText: String) {
        description.text = descriptionText
    }

    // -1 hides the icon while keeping its space
    private fun setIcon(iconResId: Int) {
        when (iconResId) {
            -1 -> icon.visibility = View.INVISIBLE
            else -> {
                icon.visibility = View.VISIBLE
                icon.setImageResource(iconResId)
            }
        }
    }

    private fun setValueText(valueText: String) {
        value.text = valueText
    }

    /**
     * The icon is hidden but keeps its slot, so text rows stay aligned with icon rows.
     */
    fun showTextField(valueText: String, descriptionText: String) {
        setIcon(-1)
        setValueText(valueText)
        setDescriptionText(descriptionText)
    }

    fun showButtonField(
        iconResId: Int,
        valueText: String
    ) {
        setIcon(iconResId)
        setValueText(valueText)
        button.visibility = View.VISIBLE
        description.visibility = View.GONE
        applyConstraints()
    }

    fun showIconField(
        iconResId: Int,
        valueText: String,
        descriptionText: String
    ) {
        setIcon(iconResId)
        setValueText(valueText)
        setDescriptionText(descriptionText)
    }

    /**
     * Returns the text the value view currently holds; ProfileActivity reads it for the support
     * email and the forgot-password screen.
     */
    fun getValueText(): CharSequence = value.text

    fun setOnResetClickListener(listener: View.OnClickListener) {
        button.setOnClickListener(listener)
    }
}

/** Looks up a child of the inflated entry layout on first use. */
private class IconViewInitializer(private val entry: ProfileEntry) : () -> ImageView {
    override fun invoke(): ImageView = entry.findViewById(R.id.trinity_mirror_profile_field_icon)
}

private class ValueViewInitializer(private val entry: ProfileEntry) : () -> TextView {
    override fun invoke(): TextView = entry.findViewById(R.id.trinity_mirror_profile_field_value)
}

private class DescriptionViewInitializer(private val entry: ProfileEntry) : () -> TextView {
    override fun invoke(): TextView = entry.findViewById(R.id.trinity_mirror_profile_field_description)
}

private class ButtonViewInitializer(private val entry: ProfileEntry) : () -> TextView {
    override fun invoke(): TextView = entry.findViewById(R.id.trinity_mirror_profile_field_button)
}
