// Stand-in for Firebase's Realtime Database (not served by the registry): a value read at a path.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** An Integer, a String, or a node read into the class by its field names; null where nothing is. */
    public <T> T getValue(Class<T> cls) {
        if (value == null) return null;
        if (cls == Integer.class) return cls.cast(((Number) value).intValue());
        if (!(value instanceof JSONObject)) return cls.cast(value);
        try {
            T obj = cls.getDeclaredConstructor().newInstance();
            JSONObject node = (JSONObject) value;
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    Field field = cls.getDeclaredField(key);
                    // This stub sets any declared field, private ones too, to the raw JSON value
                    // with no type conversion, while Firebase's mapper uses only public fields and
                    // setters.
                    field.setAccessible(true);
                    field.set(obj, node.get(key));
                } catch (NoSuchFieldException ignored) {
                    // Firebase skips keys that the class has no field for.
                }
            }
            return obj;
        } catch (Exception e) {
            throw new IllegalArgumentException("can't read into " + cls.getName(), e);
        }
    }
}
