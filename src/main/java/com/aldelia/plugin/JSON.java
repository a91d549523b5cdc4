/*
 * Wraps one value read by org.json so that chained lookups never throw. get gives EmptyJSON when
 * the key is absent or the value is not an object. The getters give "" or false when the value has
 * any other type.
 */
package com.aldelia.plugin;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A parsed JSON value. A missing member is the shared EmptyJSON, so lookups can be chained.
 */
public class JSON {
    public static final JSON EmptyJSON = new JSON(null);

    private final Object _value;

    private JSON(Object value) {
        _value = value;
    }

    public static JSON parse(String text) throws JSONException {
        return new JSON(new JSONTokener(text).nextValue());
    }

    public JSON get(String key) {
        Object member = _value instanceof JSONObject ? ((JSONObject) _value).opt(key) : null;
        return member == null ? EmptyJSON : new JSON(member);
    }

    public String getStringValue() {
        return _value instanceof String ? (String) _value : "";
    }

    public boolean getBooleanValue() {
        // True only for a JSON true; the string "true" gives false.
        return _value instanceof Boolean && (Boolean) _value;
    }
}
