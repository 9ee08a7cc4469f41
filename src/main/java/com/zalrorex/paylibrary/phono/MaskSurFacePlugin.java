package com.zalrorex.paylibrary.phono;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

/**
 * 5+ feature that opens the ID-card capture screen; the page passes [callbackId, type, yytype] and
 * gets the photo path (opCarmerd) or the OCR answer (opCarmerd2) on that callback.
 */
public class MaskSurFacePlugin extends StandardFeature {
    public void opCarmerd(IWebview pWebview, JSONArray array) {
        MaskSurFaceActivity.opCarmerd(pWebview.getActivity(), array.optInt(1), pWebview, array, array.optString(2));
    }

    public void opCarmerd2(IWebview pWebview, JSONArray array) {
        MaskSurFaceActivity.opCarmerd2(pWebview.getActivity(), array.optInt(1), pWebview, array, array.optString(2));
    }
}
