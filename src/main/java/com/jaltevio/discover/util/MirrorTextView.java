/*
 * Text view that reads a font path from its XML attributes at construction and, when one is given,
 * loads that typeface through DynamicFontStore and applies it. A missing or empty attribute leaves
 * the default typeface, and a load failure is logged and also leaves it unchanged.
 */
package com.jaltevio.discover.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.discover.R2;

import fonts.DynamicFontStore;

import logging.Logger;

public class MirrorTextView extends AppCompatTextView {

    public MirrorTextView(Context context, AttributeSet
            attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        // The TypedArray is recycled after the font is applied, because styled attribute arrays
        // are pooled and must be released after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R2.MirrorTextView);
        String fontPathTitle = typedArray.getString(R2.MirrorTextView_mirrorFont);
        applyFont(context, fontPathTitle);
        typedArray.recycle();
    }

    private void applyFont(Context context, String fontPath) {
        if (TextUtils.isEmpty(fontPath))
            return;

        Typeface typeface;
        try {
            // Any exception is caught here, so a bad font path logs an error instead of failing
            // the view's construction.
            typeface = DynamicFontStore.getTypeface(context, fontPath);
        } catch (Exception exception) {
            Logger.e(exception, "Font not found: %s", fontPath);
            return;
        }
        setTypeface(typeface);
    }
}
