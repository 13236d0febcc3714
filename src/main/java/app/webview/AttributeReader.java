/*
 * Reads optional integer and boolean values from an Android TypedArray, giving null when an
 * attribute is absent.
 */
package app.webview;

import android.content.res.TypedArray;

public final class AttributeReader {
   public static Integer readInteger(TypedArray attributes, int attributeId) {
      // Null, not the fallback 0 or false, tells callers the attribute was never set.
      return attributes.hasValue(attributeId) ? attributes.getInteger(attributeId, 0) : null;
   }

   public static Boolean readBoolean(TypedArray attributes, int attributeId) {
      return attributes.hasValue(attributeId) ? attributes.getBoolean(attributeId, false) : null;
   }
}
