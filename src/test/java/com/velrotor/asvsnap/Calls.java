/*
 * Records every value passed to the JS callback in call order, whether or not the callback is kept
 * alive, so tests can read the newest answer or the sequence of event types.
 */
package com.velrotor.asvsnap;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

/** A JS callback that keeps what it is given. */
public class Calls implements UniJSCallback {
    public final List<Object> got = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        got.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        got.add(data);
    }

    public JSONObject last() {
        // Throws if nothing was received, and throws on the cast if the newest entry is not a
        // JSONObject.
        return (JSONObject) got.get(got.size() - 1);
    }

    /** The events' types, in order. */
    public List<String> types() {
        List<String> types = new ArrayList<>();
        for (Object o : got) {
            // Every entry must be a JSONObject; a plain answer such as an Integer makes this cast
            // fail.
            types.add(((JSONObject) o).getString("type"));
        }
        return types;
    }
}
