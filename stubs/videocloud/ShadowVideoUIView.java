// Stand-in of the meeting SDK's native library (not served): shadow of VideoUIView's one native, the picture of a user's latest frame from the video cloud stand-in.
package videocloud;

import android.graphics.Bitmap;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(className = "com.qualerex.cloudroomvideosdk.VideoUIView", isInAndroidSdk = false)
public class ShadowVideoUIView extends ShadowViewGroup {

    @Implementation
    protected Bitmap getVideoBitmap(UsrVideoId id) {
        long time = VideoCloud.frameTime();
        if (time == 0 || !VideoCloud.inSameMeeting(AppUser.userId, id.userId) || !VideoCloud.isVideoOpen(id.userId)) {
            return null;
        }
        int[] size = AppUser.frameSize(id.userId, 0, 0);
        return Bitmap.createBitmap(VideoCloud.frame(id.userId, time, size[0], size[1]), size[0], size[1], Bitmap.Config.ARGB_8888);
    }
}
