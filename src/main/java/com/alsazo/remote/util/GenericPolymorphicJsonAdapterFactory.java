/*
 * Builds Moshi adapters that choose a concrete class for a JSON object from a kind string, which a
 * caller-supplied KeyLocator pulls out of the object. The Builder collects kind-to-class mappings,
 * the locator, an optional fallback for unknown kinds and a lenient flag. The factory then answers
 * for the parent type and its subtypes, or, without a parent, for the mapped classes themselves.
 * Each adapter decodes by reading the object into a map, locating the kind and passing that same
 * map to the kind's adapter; it encodes by the value's exact runtime class.
 */
package com.alsazo.remote.util;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import functions.ArgFunction;

public final class GenericPolymorphicJsonAdapterFactory implements JsonAdapter.Factory {

  private final Class<?> parent;

  private final Map<String, Class<?>> kindToClass;
  private final KeyLocator keyLocator;
  private final boolean lenient;
  private final ArgFunction<String, Object> defaultFactoryForUnKnownType;

  GenericPolymorphicJsonAdapterFactory(final Builder builder) {
    kindToClass = builder.valueToClass;
    parent = builder.parent;
    keyLocator = builder.keyLocator;
    defaultFactoryForUnKnownType = builder.defaultFactoryForUnKnownType;
    lenient = builder.lenient;
  }

  /**
   * With a parent, any type whose raw class is the parent or extends it is handled; without one,
   * only a type identical to a mapped class is handled.
   */
  private boolean typeSupported(Type type) {
    if (parent != null) {
      final Class<?> rawType = Types.getRawType(type);
      return parent.isAssignableFrom(rawType);
    } else {
      for (Class<?> subtype : kindToClass.values()) {
        if (type == subtype) return true;
      }
    }
    return false;
  }

  @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> set,
      Moshi moshi) {
    // Requests that carry qualifier annotations are left to other factories.
    if (!set.isEmpty()) {
      return null;
    }
    if (typeSupported(type)) {
      final Map<String, JsonAdapter<?>> nameToAdapter = new LinkedHashMap<>();
      final Map<Class<?>, JsonAdapter<?>> classToAdapter = new LinkedHashMap<>();
      for (Map.Entry<String, Class<?>> entry : kindToClass.entrySet()) {
        // nextAdapter skips this factory, so each mapped class gets its ordinary adapter instead
        // of recursing into this one. If two kinds map to one class, classToAdapter keeps a single
        // entry for it.
        final JsonAdapter<?> adapter = moshi.nextAdapter(this, entry.getValue(), set);
        nameToAdapter.put(entry.getKey(), adapter);
        classToAdapter.put(entry.getValue(), adapter);
      }
      final JsonAdapter<Object> adapter =
          new GenericPolymorphicJsonAdapter(keyLocator, nameToAdapter, classToAdapter,
              defaultFactoryForUnKnownType);
      // lenient() makes the reader lenient while decoding, and that is what turns the failures in
      // nullIfLenient into null results.
      return lenient ? adapter.lenient() : adapter;
    }
    return null;
  }

  private static final class GenericPolymorphicJsonAdapter extends JsonAdapter<Object> {

    private final Map<String, JsonAdapter<?>> nameToAdapter;
    private final Map<Class<?>, JsonAdapter<?>> classToAdapter;
    private final KeyLocator keyLocator;
    private final ArgFunction<String, Object> defaultFactoryForUnKnownType;

    GenericPolymorphicJsonAdapter(final KeyLocator keyLocator,
        final Map<String, JsonAdapter<?>> nameToAdapter,
        final Map<Class<?>, JsonAdapter<?>> classToAdapter,
        final ArgFunction<String, Object> defaultFactoryForUnKnownType) {
      this.keyLocator = keyLocator;
      this.nameToAdapter = nameToAdapter;
      this.classToAdapter = classToAdapter;
      this.defaultFactoryForUnKnownType = defaultFactoryForUnKnownType;
    }

    /**
     * Returns null for a lenient reader and throws otherwise, so non-object input and missing or
     * unknown kinds are errors unless leniency is on.
     */
    private Object nullIfLenient(JsonReader reader, String message) {
      if (reader.isLenient()) {
        return null;
      }
      throw new JsonDataException(message);
    }

    @Override public Object fromJson(JsonReader reader) throws IOException {
      Object jsonObject = reader.readJsonValue();
      if (!(jsonObject instanceof Map)) {
        return nullIfLenient(reader, "Expected Map, but found "
            + (jsonObject != null ? jsonObject.getClass().getSimpleName() : null)
            + " at path "
            + reader.getPath());
      }

      final Map map = (Map) jsonObject;
      String value;
      try {
        // Any exception from the locator, not only a missing field, is treated as no kind found.
        value = keyLocator.find(map);
      } catch (Exception e) {
        return nullIfLenient(reader, "Could not find KIND at path " + reader.getPath());
      }

      // A null kind also ends up here, because Builder.map never stores a null key.
      JsonAdapter<?> adapter = nameToAdapter.get(value);
      if (adapter == null) {
        if (defaultFactoryForUnKnownType != null) {
          // The fallback's result is returned as is, and the object is not decoded.
          return defaultFactoryForUnKnownType.invoke(value);
        }
        return nullIfLenient(reader,
            "No adapter registered for " + value + " at path " + reader.getPath());
      }

      // The chosen adapter decodes the tree that was already read, so the reader is not touched
      // again.
      return adapter.fromJsonValue(jsonObject);
    }

    @Override public void toJson(JsonWriter writer, Object value)
        throws IOException {
      if (value != null) {
        // The lookup uses the exact runtime class, so an instance of a subclass of a mapped class
        // is not found. An unregistered class is written as null only when the writer serializes
        // nulls; otherwise it is an error.
        JsonAdapter adapter = classToAdapter.get(value.getClass());
        if (adapter != null) {
          adapter.toJson(writer, value);
          return;
        }
        if (!writer.getSerializeNulls()) {
          throw new JsonDataException(
              "No adapter registered for " + value.getClass().getSimpleName());
        }
      }
      writer.nullValue();
    }
  }

  public interface KeyLocator {
    String find(Map<String, Object> value) throws Exception;
  }

  /**
   * Kinds keep their insertion order, and mapping the same kind twice keeps the last class.
   */
  public final static class Builder {

    ArgFunction<String, Object> defaultFactoryForUnKnownType;
    KeyLocator keyLocator;
    Map<String, Class<?>> valueToClass;
    final Class<?> parent;
    boolean lenient;

    public Builder() {
      this(null);
    }

    public Builder(Class<?> parent) {
      valueToClass = new LinkedHashMap<>();
      lenient = false;
      this.parent = parent;
    }

    /**
     * A key locator and at least one mapping must be set before a factory can be created.
     */
    public GenericPolymorphicJsonAdapterFactory build() {
      if (keyLocator == null) {
        throw new IllegalStateException("keyLocator not set!");
      }
      if (valueToClass.isEmpty()) {
        throw new IllegalStateException("No kind -> type mapping registered.");
      }
      return new GenericPolymorphicJsonAdapterFactory(this);
    }

    public Builder map(final String value, final Class<?> toType) {
      Objects.requireNonNull(value, "value == null");
      Objects.requireNonNull(toType, "toType == null");
      // With a parent set, every mapped class must be assignable to it, which lets typeSupported
      // accept requests for the parent type.
      if (parent != null && !parent.isAssignableFrom(toType)) {
        throw new IllegalArgumentException(toType + " must inherit from " + parent);
      }
      valueToClass.put(value, toType);
      return this;
    }

    public Builder setDefaultFactoryForUnKnownType(
        ArgFunction<String, Object> defaultFactoryForUnKnownType) {
      this.defaultFactoryForUnKnownType = defaultFactoryForUnKnownType;
      return this;
    }

    public Builder setKey(final KeyLocator keyLocator) {
      Objects.requireNonNull(keyLocator, "keyLocator == null");
      this.keyLocator = keyLocator;
      return this;
    }

    public Builder setLenient(boolean lenient) {
      this.lenient = lenient;
      return this;
    }
  }
}
