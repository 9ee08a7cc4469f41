/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Base of an old-style 5+ feature: its methods take (IWebview, JSONArray). */
public class StandardFeature {
    public void init(AbsMgr featureMgr, String featureName) {
    }

    public void initDPlugin(Context context, Activity activity) {
    }

    public void dispose(String appid) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
