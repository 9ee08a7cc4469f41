package com.qualerex.cloudroomvideosdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow of QualerexVideoSDK's library loading and natives: init answers initResult. It extends
 * the cloud's shadow, so an SDK object made under it still casts for later tests that use that one.
 */
@Implements(value = QualerexVideoSDK.class, isInAndroidSdk = false)
public class ShadowNativeSDK extends videocloud.ShadowQualerexVideoSDK {
    static int initResult = 0;

    @Implementation
    protected void loadSDKLibrary() {
    }

    @Implementation
    protected void loadSDKLibrary(android.content.Context context) {
    }

    @Implementation
    protected int init(com.qualerex.cloudroomvideosdk.model.SdkInitDat initDat) {
        return initResult;
    }

    @Implementation
    protected void writeLog(int level, String msg) {
    }
}
