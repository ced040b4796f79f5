package org.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for org.json's JSONObject under its shrunk name (org.json from android-all does the work).
 * Text parsed here gives c_2 and a_2 at every depth, so f and e hand back the shrunk types.
 */
public class c_2 extends JSONObject {

    public c_2() {
    }

    public c_2(Map<?, ?> copyFrom) {
        super(copyFrom);
    }

    public c_2(String json) throws b_2 {
        super(entries(parse(json, c_2.class)));
    }

    /** get */
    public Object a(String name) throws b_2 {
        try {
            return get(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getBoolean */
    public boolean b(String name) throws b_2 {
        try {
            return getBoolean(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getDouble */
    public double c(String name) throws b_2 {
        try {
            return getDouble(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getInt */
    public int d(String name) throws b_2 {
        try {
            return getInt(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getJSONArray */
    public a_2 e(String name) throws b_2 {
        try {
            return (a_2) getJSONArray(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getJSONObject */
    public c_2 f(String name) throws b_2 {
        try {
            return (c_2) getJSONObject(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getLong */
    public long g(String name) throws b_2 {
        try {
            return getLong(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getString */
    public String h(String name) throws b_2 {
        try {
            return getString(name);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** isNull */
    public boolean j(String name) {
        return isNull(name);
    }

    /** optInt */
    public int n(String name) {
        return optInt(name);
    }

    /** optString */
    public String r(String name) {
        return optString(name);
    }

    /** put(String, Object) */
    public c_2 a(String name, Object value) throws b_2 {
        try {
            put(name, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** put(String, int) */
    public c_2 b(String name, int value) throws b_2 {
        try {
            put(name, value);
            return this;
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** Reads json as a value of the given kind, with org.json's message when it is of another. */
    static <T> T parse(String json, Class<T> kind) throws b_2 {
        Object value;
        try {
            value = new Reader(json).nextValue();
        } catch (JSONException e) {
            throw new b_2(e);
        }
        if (!kind.isInstance(value)) {
            throw new b_2(new JSONException("Value " + value + " of type " + value.getClass().getName()
                    + " cannot be converted to " + kind.getSuperclass().getSimpleName()));
        }
        return kind.cast(value);
    }

    private static Map<String, Object> entries(JSONObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, object.opt(key));
        }
        return map;
    }

    /** org.json's tokener, giving c_2 for each object and a_2 for each array it reads. */
    private static final class Reader extends JSONTokener {

        Reader(String in) {
            super(in);
        }

        @Override
        public Object nextValue() throws JSONException {
            Object value = super.nextValue();
            if (value instanceof JSONObject && !(value instanceof c_2)) {
                return new c_2(entries((JSONObject) value));
            }
            if (value instanceof JSONArray && !(value instanceof a_2)) {
                return new a_2(a_2.items((JSONArray) value));
            }
            return value;
        }
    }
}
