package com.zalrorex.cameralibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * This holds the payload for one event sent to JS. The keys are wrapped under "detail".
 */
public class CallBackEntity {
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> detail = new HashMap<>();

    public void putObject(String k, Object v) {
        this.detail.put(k, v);
    }

    /**
     * Each call puts the same detail map under "detail" again. Later putObject calls therefore show
     * up in maps that were already returned.
     */
    public Map<String, Object> getParams() {
        this.params.put("detail", detail);
        return params;
    }
}
