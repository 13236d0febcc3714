package com.solrodor.news;

import android.content.res.Resources;
import android.util.TypedValue;

import app.text.UserPrefManager;

/**
 * Text sizes of the article screen, in sp. Each size is its base size plus one step for every
 * extra size the reader chose with the text size control, read from the preferences on every call.
 */
public class ArticleTextSizes {

    private static final float PARAGRAPH_SP = 17f;
    private static final float H5_SP = 20f;
    private static final float SUBTITLE_SP = 15f;
    private static final float CAPTION_SP = 13f;
    private static final float STEP_SP = 2f;
    /** Line height of a paragraph, as a multiple of its text size. */
    private static final float LINE_SPACING = 1.5f;

    private final Resources resources;
    private final UserPrefManager preferences;

    public ArticleTextSizes(Resources resources, UserPrefManager preferences) {
        this.resources = resources;
        this.preferences = preferences;
    }

    private float scaled(float baseSp) {
        // Example: extra size 2 gives a paragraph of 17 + 2 × 2 = 21 sp. A negative extra size
        // shrinks every size by the same number of steps.
        return baseSp + STEP_SP * preferences.getTextExtraSize();
    }

    /** Paragraph text size. */
    public float getTextScale() {
        return scaled(PARAGRAPH_SP);
    }

    public float getH5TextSize() {
        return scaled(H5_SP);
    }

    public float getSubtitleTextSize() {
        return scaled(SUBTITLE_SP);
    }

    public float getCaptionTextSize() {
        return scaled(CAPTION_SP);
    }

    /** How many paragraph lines fit in the height of the screen, at least one. */
    public int getLinesPerScreen() {
        // applyDimension converts sp with the display's font scaling, so the line height follows
        // the system font size as well.
        float lineHeightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, getTextScale(), resources.getDisplayMetrics()) * LINE_SPACING;
        // Example: 21 sp at 2 px per sp is 42 px, a 63 px line, and 1920 px fit 30 lines. The
        // result is truncated, and the floor of 1 covers very large text.
        return Math.max(1, (int) (resources.getDisplayMetrics().heightPixels / lineHeightPx));
    }
}
