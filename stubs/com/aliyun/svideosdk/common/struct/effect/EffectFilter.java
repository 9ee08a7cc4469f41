/* Stand-in of the Aliyun short-video SDK (not served): a filter by the path of its folder (null: none). */
package com.aliyun.svideosdk.common.struct.effect;

public class EffectFilter {
    private final String path;

    public EffectFilter(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
