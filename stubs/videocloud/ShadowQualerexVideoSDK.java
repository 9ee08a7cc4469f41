// Stand-in of the meeting SDK's native library (not served): shadows of QualerexVideoSDK's natives and library loading, over the video cloud stand-in.
package videocloud;

import android.content.Context;
import android.util.Log;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.qualerex.cloudroomvideosdk.QualerexVideoSDK", isInAndroidSdk = false)
public class ShadowQualerexVideoSDK {
    /** The server that login goes to. */
    static String serverAddr = "";

    /** No native library to load: the natives are these shadows. */
    @Implementation
    protected void loadSDKLibrary() {
    }

    @Implementation
    protected void loadSDKLibrary(Context context) {
    }

    /** 0 is CRVIDEOSDK_NOERR. */
    @Implementation
    protected int init(@ClassName("com.qualerex.cloudroomvideosdk.model.SdkInitDat") Object initDat) {
        return 0;
    }

    @Implementation
    protected void writeLog(int level, String msg) {
        Log.i("QualerexVideoSDK", msg);
    }

    @Implementation
    protected String serverAddr() {
        return serverAddr;
    }

    @Implementation
    protected void setServerAddr(String ip) {
        serverAddr = ip == null ? "" : ip;
    }

    @Implementation
    protected String GetQualerexVideoSDKVer() {
        return "videocloud-1.0";
    }
}
