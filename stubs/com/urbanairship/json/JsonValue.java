// Stand-in for the Urban Airship SDK's JsonValue (the SDK is not served). Wraps a parsed JSON value:
// a String, a List of JsonValue or a Map of String to JsonValue. w() = the map's entries (optMap),
// v() = the list's items (optList), u() = isString, i() = the string or null (getString).
package com.urbanairship.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonValue {

    private final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Set<Map.Entry<String, JsonValue>> w() {
        if (value instanceof Map) {
            return ((Map<String, JsonValue>) value).entrySet();
        }
        return Collections.emptySet();
    }

    @SuppressWarnings("unchecked")
    public List<JsonValue> v() {
        if (value instanceof List) {
            return (List<JsonValue>) value;
        }
        return Collections.emptyList();
    }

    public boolean u() {
        return value instanceof String;
    }

    public String i() {
        return value instanceof String ? (String) value : null;
    }
}
