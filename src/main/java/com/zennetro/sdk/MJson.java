/*
 * Builds a JSON object key by key, renders it either as JSON text or as a key-value string, can
 * reload its content from text and reads values back.
 */
package com.zennetro.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON helper for the messages exchanged with the game; keys keep the order they were added in.
 */
public class MJson {
    private JSONObject json = new JSONObject();

    public void AddJson(String key, Object value) {
        try {
            // A later put with the same key overwrites the earlier value. A put that fails, such
            // as one with a NaN number, is only logged, and that key is not added.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String ToJsonString() {
        return json.toString();
    }

    /**
     * Joins every pair as key + sep + value, pairs separated by '&', e.g. "a=1&b=2" for sep "=".
     */
    public String LinkJson(String sep) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            // The value goes through StringBuilder's string conversion, so nested objects print as
            // JSON and nothing is URL-encoded.
            sb.append(key).append(sep).append(json.opt(key));
        }
        return sb.toString();
    }

    /**
     * Replaces the content with the given JSON text. Invalid text leaves it empty.
     */
    public void CreateFromJson(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }

    /** The value under key, or null when missing. */
    public Object GetValue(String key) {
        return json.opt(key);
    }
}
