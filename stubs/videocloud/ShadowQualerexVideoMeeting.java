// Stand-in of the meeting SDK's native library (not served): shadows of QualerexVideoMeeting's natives that the jobs reach, over the video cloud stand-in.
package videocloud;

import android.content.Context;
import android.media.AudioManager;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;

@Implements(className = "com.qualerex.cloudroomvideosdk.QualerexVideoMeeting", isInAndroidSdk = false)
public class ShadowQualerexVideoMeeting {
    /** The whiteboard helper handed over at init (for the whiteboard natives). */
    static Object wbHelper;
    private static int lastTaskId = 0;

    @Implementation
    protected void setCallback(QualerexVideoMeeting.QualerexVideoCallback callBack) {
        AppUser.meeting = callBack;
    }

    @Implementation
    protected void setWBHelper(@ClassName("com.qualerex.cloudroomvideosdk.WBMgrHelper") Object helper) {
        wbHelper = helper;
    }

    @Implementation
    protected void enterMeeting1(int meetingId) {
        final boolean ok = VideoCloud.enterMeeting(AppUser.userId, meetingId);
        VideoCloud.post(() -> AppUser.meeting.enterMeetingRslt(ok ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR
                : AppUser.userId.isEmpty() ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_LOGINSTATE_ERROR : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST));
    }

    @Implementation
    protected void exitMeetingN() {
        AppUser.watched.clear();
        VideoCloud.exitMeeting(AppUser.userId);
    }

    @Implementation
    protected String getMyUserID() {
        return AppUser.userId;
    }

    @Implementation
    protected void openMic(String userId) {
        VideoCloud.openMic(userId);
    }

    @Implementation
    protected void openVideo(String userId) {
        VideoCloud.openVideo(userId);
    }

    @Implementation
    protected short getDefaultVideo(String userId) {
        return VideoCloud.defaultVideo(userId);
    }

    @Implementation
    protected void setDefaultVideo(final String userId, final short videoId) {
        if (VideoCloud.setDefaultVideo(userId, videoId)) {
            VideoCloud.post(() -> AppUser.meeting.defVideoChanged(userId, videoId));
        }
    }

    @Implementation
    protected ArrayList<UsrVideoInfo> getAllVideoInfo(String userId) {
        ArrayList<UsrVideoInfo> list = new ArrayList<>();
        if (VideoCloud.isOnline(userId)) {
            for (int i = 0; i < VideoCloud.CAMERA_IDS.length; i++) {
                UsrVideoInfo info = new UsrVideoInfo();
                info.userId = userId;
                info.videoID = VideoCloud.CAMERA_IDS[i];
                info.videoName = VideoCloud.CAMERA_NAMES[i];
                list.add(info);
            }
        }
        return list;
    }

    @Implementation
    protected void setVideoCfg(VideoCfg videoCfg) {
        AppUser.videoCfg = videoCfg;
    }

    @Implementation
    protected boolean setSpeakerOut(boolean on) {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(on);
        return true;
    }

    @Implementation
    protected void setVideoBlur(boolean needBlur) {
        VideoCloud.setBlur(AppUser.userId, needBlur);
    }

    @Implementation
    protected void getWatchableVideos(ArrayList<UsrVideoId> result) {
        for (String id : VideoCloud.meetingMembers(AppUser.userId)) {
            if (VideoCloud.isVideoOpen(id)) {
                result.add(new UsrVideoId(id, VideoCloud.defaultVideo(id)));
            }
        }
    }

    @Implementation
    protected int getVideoStatusInt(String userId) {
        return (VideoCloud.isVideoOpen(userId) ? VSTATUS.VOPEN : VSTATUS.VCLOSE).ordinal();
    }

    @Implementation
    protected void watchVideos(ArrayList<UsrVideoId> usrVideoInfoList) {
        AppUser.watched.clear();
        AppUser.watched.addAll(usrVideoInfoList);
    }

    /** Fills the frame with the user's latest frame: YUV420P, ARGB32 (bytes R, G, B, A) when asked for, or NV21 as the raw image (no format asked). */
    @Implementation
    protected boolean getVideoImg(UsrVideoId id, VideoFrame frame) {
        long time = VideoCloud.frameTime();
        if (id == null || time == 0 || !VideoCloud.inSameMeeting(AppUser.userId, id.userId) || !VideoCloud.isVideoOpen(id.userId)) {
            return false;
        }
        int[] size = AppUser.frameSize(id.userId, frame.frameWidth, frame.frameHeight);
        int w = size[0], h = size[1];
        int[] argb = VideoCloud.frame(id.userId, time, w, h);
        boolean rgb = frame.fmt == VIDEO_FORMAT.VFMT_ARGB32, nv21 = frame.fmt == VIDEO_FORMAT.VFMT_UNKNOW;
        int len = rgb ? w * h * 4 : w * h * 3 / 2;
        byte[] dat = frame.dat != null && frame.dat.length == len ? frame.dat : new byte[len];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x], r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                if (rgb) {
                    int o = (y * w + x) * 4;
                    dat[o] = (byte) r;
                    dat[o + 1] = (byte) g;
                    dat[o + 2] = (byte) b;
                    dat[o + 3] = (byte) 0xff;
                    continue;
                }
                dat[y * w + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (x % 2 == 0 && y % 2 == 0) {
                    int c = (y / 2) * (w / 2) + x / 2;
                    dat[nv21 ? w * h + 2 * c + 1 : w * h + c] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    dat[nv21 ? w * h + 2 * c : w * h * 5 / 4 + c] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128); // NV21: V, U interleaved
                }
            }
        }
        frame.dat = dat;
        frame.fmt = rgb ? VIDEO_FORMAT.VFMT_ARGB32 : nv21 ? VIDEO_FORMAT.VFMT_NV21 : VIDEO_FORMAT.VFMT_YUV420P;
        frame.frameWidth = w;
        frame.frameHeight = h;
        frame.frameTime = time;
        return true;
    }

    @Implementation
    protected String sendIMmsg(String receiverId, String msg, final String applicationData) {
        final String taskId = "im" + (++lastTaskId);
        final boolean sent = VideoCloud.sendToMeeting(AppUser.userId, receiverId, msg, false);
        VideoCloud.post(() -> AppUser.meeting.sendIMmsgRlst(taskId, AppUser.err(sent), applicationData));
        return taskId;
    }

    @Implementation
    protected void sendMeetingCustomMsg(String receiverId, final String msg) {
        final boolean sent = VideoCloud.sendToMeeting(AppUser.userId, receiverId, msg, true);
        VideoCloud.post(() -> AppUser.meeting.sendMeetingCustomMsgRslt(AppUser.err(sent), msg));
    }

    @Implementation
    protected boolean isUserInMeeting(String userId) {
        return VideoCloud.inSameMeeting(AppUser.userId, userId);
    }

    /* The whiteboard natives, in WhiteBoardCloud. */
    @Implementation
    protected void createWhiteBoard(int width, int height, int pageCount, PageMode mode, String title) {
        WhiteBoardCloud.createWhiteBoard(width, height, pageCount, mode, title);
    }

    @Implementation
    protected void closeBoard(String boardId) {
        WhiteBoardCloud.closeBoard(boardId);
    }

    @Implementation
    protected String getCurrentBoard() {
        return WhiteBoardCloud.getCurrentBoard();
    }

    @Implementation
    protected void setCurrentBoard(String boardId) {
        WhiteBoardCloud.setCurrentBoard(boardId);
    }

    @Implementation
    protected void updateBoardExInfo(String boardId, String boardInfo) {
        WhiteBoardCloud.updateBoardExInfo(boardId, boardInfo);
    }

    @Implementation
    protected void addShape(String boardId, int pageNo, @ClassName("com.qualerex.cloudroomvideosdk.WBShapeData") Object shape) {
        WhiteBoardCloud.addShape(boardId, pageNo, shape);
    }

    @Implementation
    protected void appendShapeDat(String boardId, int pageNo, String shapeId, byte[] data) {
        WhiteBoardCloud.appendShapeDat(boardId, pageNo, shapeId, data);
    }

    @Implementation
    protected void delShape(String boardId, HashMap<Integer, ArrayList<String>> shapeIds) {
        WhiteBoardCloud.delShape(boardId, shapeIds);
    }

    @Implementation
    protected void modifyShapeAttr(String boardId, int pageNo, String shapeId, String attr) {
        WhiteBoardCloud.modifyShapeAttr(boardId, pageNo, shapeId, attr);
    }

    @Implementation
    protected void moveShape(String boardId, int pageNo, ArrayList<?> shapePos) {
        WhiteBoardCloud.moveShape(boardId, pageNo, shapePos);
    }

    @Implementation
    protected void setWBCurrentPos(String boardId, float x, float y) {
        WhiteBoardCloud.setWBCurrentPos(boardId, x, y);
    }

    @Implementation
    protected void setWBScale(String boardId, int scale) {
        WhiteBoardCloud.setWBScale(boardId, scale);
    }
}
