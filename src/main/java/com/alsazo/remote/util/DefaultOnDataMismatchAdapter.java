/*
 * Wraps the adapter Moshi would otherwise use for one exact class, so that JSON which does not fit
 * that adapter decodes to a fixed default instead of failing. The factory matches only a requested
 * type identical to the given class, and it can return the wrapper in lenient mode.
 */
package com.alsazo.remote.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class DefaultOnDataMismatchAdapter<T> extends JsonAdapter<T> {

  private final JsonAdapter<T> delegate;
  private final T defaultValue;

  public static <T> JsonAdapter.Factory newFactory(final Class<T> type, final T defaultValue,
      final boolean lenient) {
    return new JsonAdapter.Factory() {
      @Override public JsonAdapter<?> create(Type type2, Set<? extends Annotation> set, Moshi moshi) {
        if (type != type2) {
          return null;
        }
        // nextAdapter skips this factory, so the delegate is the regular adapter rather than
        // another wrapper.
        JsonAdapter<T> delegate = moshi.nextAdapter(this, type, set);
        JsonAdapter<T> adapterClone = new DefaultOnDataMismatchAdapter<>(delegate, defaultValue);
        return lenient ? adapterClone.lenient() : adapterClone;
      }
    };
  }

  @Override
  public T fromJson(JsonReader reader) throws IOException {
    // The whole value is read into a tree first, so the reader has moved past it even when the
    // delegate rejects it. Only JsonDataException is replaced by the default; read errors still
    // propagate.
    Object o = reader.readJsonValue();
    T result;
    try {
      result = delegate.fromJsonValue(o);
    } catch (JsonDataException e) {
      result = defaultValue;
    }
    return result;
  }

  @Override public void toJson(JsonWriter writer, T value) throws IOException {
    delegate.toJson(writer, value);
  }

  private DefaultOnDataMismatchAdapter(JsonAdapter<T> delegate, T defaultValue) {
    this.delegate = delegate;
    this.defaultValue = defaultValue;
  }
}
