/*
 * Abstracts the view lookup, context, container, resources, styled attributes, strings and theme
 * that a component needs, so it can work against any host that supplies them.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHost {
    View findViewById(int id);

    Context getContext();

    ViewGroup getContainer();

    Resources getResources();

    TypedArray obtainStyledAttributes(int attributeResourceId, int[] filteredAttributeResIds);

    String getString(int resId);

    Resources.Theme getTheme();
}
