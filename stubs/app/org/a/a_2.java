package org.a;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stands in for org.json's JSONArray under its shrunk name (org.json from android-all does the work).
 */
public class a_2 extends JSONArray {

    public a_2() {
    }

    public a_2(Collection<?> copyFrom) {
        super(copyFrom);
    }

    public a_2(String json) throws b_2 {
        super(items(c_2.parse(json, a_2.class)));
    }

    /** length */
    public int a() {
        return length();
    }

    /** get */
    public Object a(int index) throws b_2 {
        try {
            return get(index);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getJSONObject */
    public c_2 f(int index) throws b_2 {
        try {
            return (c_2) getJSONObject(index);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getLong */
    public long g(int index) throws b_2 {
        try {
            return getLong(index);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** getString */
    public String h(int index) throws b_2 {
        try {
            return getString(index);
        } catch (JSONException e) {
            throw new b_2(e);
        }
    }

    /** opt */
    public Object j(int index) {
        return opt(index);
    }

    /** put(Object) */
    public a_2 a(Object value) {
        put(value);
        return this;
    }

    /** put(long) */
    public a_2 a(long value) {
        put(value);
        return this;
    }

    static List<Object> items(JSONArray array) {
        List<Object> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(array.opt(i));
        }
        return items;
    }
}
