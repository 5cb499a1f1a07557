// Stand-in for the hybrid-app engine's call context, which is not served: it holds the
// JavaScript call's JSON and hands each answer to the receiver that created it.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject json;
    private final Consumer<JSONObject> receiver;

    public UZModuleContext(JSONObject json, Consumer<JSONObject> receiver) {
        this.json = json;
        this.receiver = receiver;
    }

    public JSONObject get() {
        return json;
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return json.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return json.optJSONArray(name);
    }

    public void success(JSONObject ret, boolean delete) {
        receiver.accept(ret);
    }
}
