package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareCfg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoEffects;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;
import com.qualerex.screencapture.ScreenCaptureService;
import com.qualerex.tool.ThreadHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 视频会议类
 */
public final class QualerexVideoMeeting{
	private static String TAG = QualerexVideoMeeting.class.getSimpleName();
	private static QualerexVideoMeeting mInstance = null;
	private Handler mMeetingHandler = ThreadHandler.createHandler("VideoMeeting");
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private QualerexVideoCallback mCallback = null;
	private boolean mUpdatingCustomizeScreen = false;

	private QualerexVideoMeeting(){

	}

	/**
	 * 获取单例对象
	 *
	 * @return QualerexVideoMeeting对象
	 */
	public static QualerexVideoMeeting getInstance(){
		// Lazy creation is done under a lock so that concurrent first calls share a single
		// instance.
		synchronized(TAG){
			if(mInstance == null){
				mInstance = new QualerexVideoMeeting();
			}
		}
		return mInstance;
	}
	
	/**
	 * 注册视频会议回调对象, 如果之前注册过，将被取消旧的注册。
	 * @deprecated use register/unregister  instead
	 */
	@Deprecated
	public void setMeetingCallBack(QualerexVideoCallback callBack){
		// Replaces the legacy single callback. The old one is unregistered first, so re-setting
		// never leaves two legacy callbacks registered. Passing null just clears it.
		if(mCallback != null) {
			unregisterCallback(mCallback);
		}
		if(callBack != null){
			registerCallback(callBack);
		}
		this.mCallback = callBack;
	}
	
	public void registerCallback(QualerexVideoCallback callBack){
		MeetingCallback.getInstance().registerCallback(callBack);
	}

	public void unregisterCallback(QualerexVideoCallback callBack){
		MeetingCallback.getInstance().unregisterCallback(callBack);
	}

	native void setCallback(QualerexVideoCallback callBack);

	/**
	 * @deprecated 使用 {@link #enterMeeting(int)}
	 */
	@Deprecated
	public native void enterMeeting(int meetingID, String userID, String nickName, String password);

	/**
	 * 进入视频会议, 须在主线程中调用
	 * @param meetingId 会议号
	 */
	public void enterMeeting(final int meetingId){
		// Calls from other threads are dropped with only a warning log. No result callback follows
		// in that case.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			CRLog.w("enterMeeting, Please call in the main thread!");
			return;
		}
		enterMeeting1(meetingId);
	}
	private native void enterMeeting1(int meetingId);

	/**
	 * 退出会议, 须在主线程中调用
	 */
	public void exitMeeting(){
		// Off the main thread, this returns without leaving the meeting.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			CRLog.w("exitMeeting, Please call in the main thread!");
			return;
		}
		// Board views and SDK UI state are cleared before the native exit.
		WBMgrHelper.getInstance().clearBoardView();
		SDKUIHelper.getInstance().exitMeeting();
		exitMeetingN();
	}
	private native void exitMeetingN();

	/**
	 * 获取我的userID
	 *
	 * @return string 我的userID
	 */
	public native String getMyUserID();

	/**
	 * 获取用户昵称
	 *
	 * @param userId
	 * @return 用户昵称
	 */
	public native String getNickName(String userId);

	/**
	 * 获取所有与会成员
	 *
	 * @return 所有与会成员
	 */
	public ArrayList<MemberInfo> getAllMembers(){
		// Native code fills the list. A new list is returned on each call and may be empty.
		ArrayList<MemberInfo> result = new ArrayList<MemberInfo>();
		getAllMembers(result);
		return result;
	}
	private native void getAllMembers(ArrayList<MemberInfo> result);

	/**
	 * 获取用户信息
	 *
	 * @param userId
	 * @return MemberInfo 用户信息, 失败时为null
	 */
	public MemberInfo getMemberInfo(String userId){
		MemberInfo info = new MemberInfo();
		// The same MemberInfo is filled in natively. Null means the lookup failed.
		if(getMemberInfo(userId, info))
			return info;
		return null;
	}
	private native boolean getMemberInfo(String userId, MemberInfo info);

	/**
	 * 关闭用户的麦克风
	 *
	 * @param userId 要关闭麦的用户
	 */
	public native void closeMic(String userId);

	/**
	 * 打开用户的麦克风
	 *
	 * @param userId 要打开麦克风的用户
	 */
	public native void openMic(String userId);

	/**
	 * 关闭用户的视频
	 *
	 * @param userId 要关闭视频的用户
	 */
	public native void closeVideo(String userId);

	/**
	 * 打开用户的视频
	 *
	 * @param userId 要打开视频的用户
	 */
	public native void openVideo(String userId);

	/**
	 * 踢用户出会议
	 *
	 * @param userId 被踢人的userId
	 */
	public native void kickout(String userId);

	/**
	 * 设置音频参数配置
	 *
	 * @param audioCfg 音频参数配置
	 */
	public native void setAudioCfg(AudioCfg audioCfg);

	private native void getAudioCfg(AudioCfg audioCfg);

	/**
	 * 获取音频参数配置
	 *
	 * @return AudioCfg 音频参数配置
	 */
	public AudioCfg getAudioCfg(){
		// A fresh config object is filled by native code on each call.
		AudioCfg cfg = new AudioCfg();
		getAudioCfg(cfg);
		return cfg;
	}

	/**
	 * 获取音频设备名称列表
	 */
	public native void getAudioDeviceName(ArrayList<String> micNames, ArrayList<String> spkNames);

	/**
	 * 获取音频状态
	 *
	 * @param userId 用户ID
	 * @return ASTATUS 音频状态
	 */
	public ASTATUS getAudioStatus(String userId){
		// The native status is mapped by ordinal. Any value outside 1..length-1, including
		// negative ones, falls back to the first constant instead of throwing
		// ArrayIndexOutOfBoundsException.
		final ASTATUS[] audioStatus = ASTATUS.values();
		int status = getAudioStatusInt(userId);
		if(status<=0 || status>= audioStatus.length)
			status = 0;
		return audioStatus[status];
	}
	private native int getAudioStatusInt(String userId);

	/**
	 * 获取视频状态
	 * @param userId 用户ID
	 * @return VSTATUS 视频状态
	 */
	public VSTATUS getVideoStatus(String userId){
		// Uses the same ordinal mapping and fallback to the first constant as getAudioStatus.
		final VSTATUS[] videoStatus = VSTATUS.values();
		int status = getVideoStatusInt(userId);
		if(status<=0 || status>= videoStatus.length)
			status = 0;
		return videoStatus[status];
	}
	private native int getVideoStatusInt(String userId);

	/**
	 * 设置用户昵称
	 *
	 * @param userId 要设置昵称用户的userId
	 * @param nickName 用户昵称
	 */
	public native void setNickName(String userId, String nickName);

	/**
	 * 是否有人正在共享屏幕
	 * @return boolean
	 */
	public native boolean isScreenShareStarted();
	/**
	 * 是否锁定会议
	 *
	 * @return boolean(true：会议已锁定；false：会议未锁定)
	 * @deprecated
	 */
	@Deprecated
	public native boolean isRoomLocked();

	/**
	 * 锁定/解锁会议
	 * @deprecated
	 */
	@Deprecated
	public native void lockRoom(boolean lock);

	/**
	 * 获取可以获取图像的视频用户列表
	 *
	 * @return ArrayList<UsrVideoId> 可以获取图像的视频用户列表
	 */
	public ArrayList<UsrVideoId> getWatchableVideos(){
		ArrayList<UsrVideoId> result = new ArrayList<UsrVideoId>();
		getWatchableVideos(result);
		return result;
	}
	private native void getWatchableVideos(ArrayList<UsrVideoId> result);

	/**
	 * 获取视频信息列表
	 * @param userId
	 * @return
	 */
	public native ArrayList<UsrVideoInfo> getAllVideoInfo(String userId);

	/**
	 * 获取视频图像
	 *
	 * @param usrVideoInfo 视频信息
	 * @param fmt 想要返回的视频格式
	 * @return VideoFrame 视频
	 */
	public VideoFrame getVideoImg(UsrVideoId usrVideoInfo, VIDEO_FORMAT fmt){
		// A 0x0 size is passed with the requested format.
		return getVideoImg(usrVideoInfo, new Size(0, 0), fmt);
	}

	/**
	 * 获取视频图像
	 *
	 * @param usrVideoInfo 视频信息
	 * @param imgSize 大小
	 * @return VideoFrame 视频
	 */
	public VideoFrame getVideoImg(UsrVideoId usrVideoInfo, Size imgSize){
		// Defaults the format to YUV420P.
		return getVideoImg(usrVideoInfo, imgSize, VIDEO_FORMAT.VFMT_YUV420P);
	}

	/**
	 * 获取视频图像
	 *
	 * @param usrVideoInfo 视频信息
	 * @param imgSize 大小
	 * @param fmt 想要返回的视频格式
	 * @return VideoFrame 视频, 失败时为null
	 */
	public VideoFrame getVideoImg(UsrVideoId usrVideoInfo, Size imgSize, VIDEO_FORMAT fmt){
		// The frame carries the requested size and format into the native call, which fills it in.
		// A false result becomes null.
		VideoFrame frame = new VideoFrame();
		frame.frameWidth = imgSize.width;
		frame.frameHeight = imgSize.height;
		frame.fmt = fmt;
		if(getVideoImg(usrVideoInfo, frame))
			return frame;
		return null;

	}

	/**
	 * 获取视频原样图像
	 * @param usrVideoInfo 视频信息
	 * @return VideoFrame 视频, 失败时为null
	 */
	public VideoFrame getVideoImg(UsrVideoId usrVideoInfo) {
		// No size or format is set, so the frame's default fields are what reach the native call.
		VideoFrame frame = new VideoFrame();
		if(getVideoImg(usrVideoInfo, frame))
			return frame;
		return null;
	}
	native boolean getVideoImg(UsrVideoId usrVideoInfo, VideoFrame frame);

	/**
	 * 观看视频
	 *
	 * @param usrVideoInfoList 用户视频信息列表
	 */
	public native void watchVideos(ArrayList<UsrVideoId> usrVideoInfoList);

	/**
	 * 设置视频参数<br>
	 *
	 * @param videoCfg 视频设置参数
	 */
	public native void setVideoCfg(VideoCfg videoCfg);

	/**
	 * 获取视频参数<br>
	 *
	 * @return VideoCfg 视频设置
	 */
	public native VideoCfg getVideoCfg();

	/**
	 * 设置视频墙模式<br>
	 *
	 * @param videoWallMode 视频墙模式
	 */
	public native void setVideoWallMode(VIDEO_WALL_MODE videoWallMode);
	/**
	 * 获取视频墙模式<br>
	 *
	 * @return VIDEO_WALL_MODE 视频墙模式
	 */
	public native VIDEO_WALL_MODE getVideoWallMode();

	/**
	 * 创建自定义视频设备<br>
	 *
	 * @param devName 视频设备名称.
	 * @param fmt 视频格式.
	 * @param imgWidth 图像宽.
	 * @param imgHeight 图像高.
	 * @param userParam 客户参数.
	 * @return vDevId 自定义视频设备Id.
	 */
	public short createCustomVideoDev(String devName, VIDEO_FORMAT fmt, int imgWidth,int imgHeight, String userParam){
		return createCustomVideoDev(devName, fmt.value(), imgWidth, imgHeight, userParam);
	}
	private native short createCustomVideoDev(String devName, int fmt, int imgWidth, int imgHeight, String userParam);

	/**
	 * 销毁自定义视频设备<br>
	 *
	 * @param vDevId 自定义视频设备Id.
	 */
	public native void destroyCustomVideoDev(short vDevId);

	/**
	 * 推送视频数据<br>
	 * @param vDevId 自定义视频设备Id.
	 * @param videoData 视频数据.
	 * @param dataLen 视频数据长度.
	 */
	public native void inputCustomVideoDat(short vDevId, byte[] videoData, int dataLen);

	/**
	 * 设置本地视频的属性
	 * @param vDevId
	 * @param attr
	 */
	public native void setLocVideoAttributes(short vDevId,VideoAttributes attr);

	/**
	 * 获取本地视频的属性
	 * @param vDevId
	 * @return
	 */
	public native VideoAttributes getLocVideoAttributes(short vDevId);

	/**
	 * 设置本地视频的参数
	 * @param vDevId
	 * @param paramName
	 * @param paramVal
	 */
	public native void setLocalVideoParam(short vDevId,String paramName,String paramVal);

	/**
	 * 获取本地视频的参数
	 * @param vDevId
	 * @return
	 */
	public native String getLocalVideoParams(short vDevId);

	/**
	 * 关闭全部成员音频<br>
	 *
	 */
	public native void setAllAudioClose();

	/**
	 * 发送消息<br>
	 * @param receiverId 接收人的用户ID
	 * @param msg 发送消息的内容
	 * @return 标识此消息的ID
	 */
	@Deprecated
	public String sendIMmsg(String receiverId, String msg){
		// An empty application-data string is sent.
		return sendIMmsg(receiverId, msg, "");
	}

	/**
	 * 发送消息<br>
	 * @param receiverId 接收人的用户ID
	 * @param msg 发送消息的内容
	 * @param applicationData 应用程序数据
	 * @return 标识此消息的ID
	 */
	@Deprecated
	public native String sendIMmsg(String receiverId, String msg, String applicationData);

	/**
	 * 发送自定义消息<br>
	 * <br>
	 * @param receiverId 接收人的用户ID
	 * @param msg 发送消息的内容
	 */
	public native void sendMeetingCustomMsg(String receiverId, String msg);
	/**
	 * 更新本地混音器的内容<br>
	 * @param mixingId 待设置的混音器Id
	 * @param mixerContent 混音器的最新内容
	 * @return
	 */
	public native CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixingId, ArrayList<MixerCotent> mixerContent);
	public native MIXER_STATE getLocMixerState(String mixingId);
	/**
	 * 创建本地混音器
	 * @param mixingId 混音器Id
	 * @param mixerCfg 混音器配置数据
	 * @param mixerContent 混音器的内容
	 * @return CRVIDEOSDK_ERR_DEF
	 */
	public native CRVIDEOSDK_ERR_DEF createLocMixer(String mixingId, MixerCfg mixerCfg, ArrayList<MixerCotent> mixerContent);
	/**
	 * 添加混音器的输出<br>
	 * @param mixingId 待添加输出的混音器Id
	 * @param outputs 混音器输出接口配置
	 * @return CRVIDEOSDK_ERR_DEF
	 */
	public native CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixingId, ArrayList<MixerOutPutCfg> outputs);
	/**
	 * 删除混音器的输出<br>
	 * @param mixingId 待删除输出的混音器Id
	 * @param rmOutputIds 待删除的混音输出IDs
	 */
	public native void rmLocMixerOutput(String mixingId, ArrayList<String> rmOutputIds);
	/**
	 * 销毁本地混音器
	 * @param mixingId 已创建的混音器Id
	 */
	public native void destroyLocMixer(String mixingId);

	/**
	 * 创建一路服务器端云混音
	 * @param mixerType 云混音类型
	 * @return
	 */
	public native String createCloudMixer(String mixerType);
	/**
	 * 设置某路服务器云混音的混音内容
	 * @param mixerId 混音的id
	 * @param mixerContents 混音内容
	 * @return
	 */
	public native CRVIDEOSDK_ERR_DEF updateCloudMixerContent(String mixerId, String mixerContents);
	/**
	 * 销毁某路服务器云混音
	 * @param mixerId
	 */
	public native void destroyCloudMixer(String mixerId);
	/**
	 * 获取某路服务器云混音内容
	 * @param mixerId
	 * @return 混音内容
	 */
	public native String getCloudMixerInfo(String mixerId);
	/**
	 * 获取当前所有服务器云混音
	 * @return 所有云混音信息
	 */
	public native String getAllCloudMixerInfo();

	/**
	 * 获取当前主画面<br>
	 *
	 * @return String 返回主画面用户的userID
	 */
	public native String getMainVideo();
	/**
	 * 设置当前主画面<br>
	 *
	 * @param userId 用户userID
	 */
	public native void setMainVideo(String userId);
	/**
	 * 判断是否在会议中
	 * @param userId
	 *
	 * @return
	 */
	public native boolean isUserInMeeting(String userId);
	
	/**
	 * 开启服务器混音
	 * @param mixerCfg 混音配置<br>
	 * @param mixerContent 混音内容<br>
	 * @param mixerOutputCfg 混音器输出接口配置<br>
	 * @return CRVIDEOSDK_ERR_DEF 混音错误信息<br>
	 */
	@Deprecated
	public CRVIDEOSDK_ERR_DEF startSvrMixer(Map<String, MixerCfg> mixerCfg,
			Map<String, ArrayList<MixerCotent>> mixerContent,
			Map<String, ArrayList<MixerOutPutCfg>> mixerOutputCfg){
		return startSvrMixerObj(mixerCfg, mixerContent, mixerOutputCfg);
	}
	@Deprecated
	private native CRVIDEOSDK_ERR_DEF startSvrMixerObj(Map<String, MixerCfg> mixerCfg,
			Map<String, ArrayList<MixerCotent>> mixerContent,
			Map<String, ArrayList<MixerOutPutCfg>> mixerOutputCfg);

	/**
	 * 设置服务器混音内容<br>
	 * @param mixerContent 混音内容
	 * @return CRVIDEOSDK_ERR_DEF 混音错误信息<br>
	 */
	@Deprecated
	public CRVIDEOSDK_ERR_DEF updateSvrMixerContent(Map<String, ArrayList<MixerCotent>> mixerContent){
		return updateSvrMixerContentObj(mixerContent);
	}
	@Deprecated
	private native CRVIDEOSDK_ERR_DEF updateSvrMixerContentObj(Map<String, ArrayList<MixerCotent>> mixerContent);

	@Deprecated
	public native CRVIDEOSDK_ERR_DEF updateSvrMixerContent(String mixerContent);
	/**
	 * @deprecated 使用{@link #getLocMixerState(String)}
	 * 获取服务器混音状态
	 */
	@Deprecated
	public native MIXER_STATE getSvrMixerState();

	/**
	 * @deprecated
	 * 停止服务器混音
	 */
	@Deprecated
	public native void stopSvrMixer();

	@Deprecated 
	public native CRVIDEOSDK_ERR_DEF startSvrMixer(String playId, String pubId, String dest);

	/**
	 * 创建白板<br>
	 *
	 * @param boardPropertyWidth 白板宽<br>
	 * @param boardPropertyHeight 白板高<br>
	 * @param boardCount 白板页数<br>
	 * @param boardMode 白板显示模式<br>
	 * @param boardTitle 白板标题<br>
	 */
	public native void createWhiteBoard(int boardPropertyWidth, int boardPropertyHeight,
			int boardCount, PageMode boardMode, String boardTitle);

	/**
	 * 关闭白板<br>
	 *
	 * @param boardId 白板id<br>
	 */
	public native void closeBoard(String boardId);

	/**
	 * 获取当前白板<br>
	 *
	 * @return String 当前白板id<br>
	 */
	public native String getCurrentBoard();

	/**
	 * 设置当前白板<br>
	 *
	 * @param boardId 白板id
	 */
	public native void setCurrentBoard(String boardId);
	

	
	public native void getNetDiskFileList();
	public native void getNetDiskDocFilePageInfo(String boardId);
	
	/**
	 * 更新白板扩展信息<br>
	 *
	 * @param boardId  白板id<br>
	 * @param boardInfo  白板扩展信息<br>
	 */
	public native void updateBoardExInfo(String boardId, String boardInfo);

	protected native void setWBHelper(WBMgrHelper helper);
	protected native void addShape(String boardId, int pageNo, WBShapeData shape);
	protected native void appendShapeDat(String boardId, int pageNo, String shapeId, byte[] data);
	protected native void delShape(String boardId, HashMap<Integer, ArrayList<String>> shapeIds);
	protected native void modifyShapeAttr(String boardId, int pageNo, String shapeId, String attr);
	protected native void moveShape(String boardId, int pageNo, ArrayList<WBShapePos> shapePos);
	protected native void setWBCurrentPos(String boardId, float x, float y);
	protected native void setWBScale(String boardId, int scale);

	/**
	 * 获取屏幕共享者<br>
	 *
	 * @return string 屏幕共享者
	 */
	public native String getScreenSharer();

	/**
	 * 设置视频装饰框<br>
	 *
	 * @param bitmap 装饰框图片
	 */
	private native void setVideoDressFrame1(Bitmap bitmap);
	public void setVideoDressFrame(Bitmap bitmap){
		try{
			boolean recycle = false;
			// The native side is only given ARGB_8888 pixels. A converted copy is owned here and
			// recycled after the call, but the caller's own bitmap is never recycled. A null
			// bitmap is passed through unchanged.
			if(bitmap != null && bitmap.getConfig() != Bitmap.Config.ARGB_8888){
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				recycle = true;
			}
			setVideoDressFrame1(bitmap);
			if(recycle)
				bitmap.recycle();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native boolean hasStartDress();

	public boolean setPicResource(String path, String  picPath){
		return setPicResource(path, BitmapFactory.decodeFile(picPath));
	}

	public boolean setPicResource(String path, Bitmap bitmap){
		// Also covers BitmapFactory.decodeFile returning null for an unreadable or missing file.
		if(bitmap == null){
			return false;
		}
		try {
			// The native call expects ARGB_8888, so other configs are copied first.
			if(bitmap.getConfig() != Bitmap.Config.ARGB_8888){
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			return setPicResourceBitmap(path, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean setPicResource(final String path, final View view){
		return setPicResource(path, view, null);
	}
	/**
	 * 设置图片资源<br>
	 * 离屏渲染View, 转换为bitmap
	 * @param path 资源id
	 * @param view 离屏渲染view
	 * @param maxDim 最大分辨率(null为1280*1280)
	 */
	public boolean setPicResource(final String path, final View view, final Size maxDim){
		if(view == null){
			return false;
		}
		final int width = view.getWidth();
		final int height = view.getHeight();
		// This early check lets the caller get false at once for a view that has not been laid out
		// yet.
		if(width <= 0 || height <= 0){
			return false;
		}
		mMeetingHandler.post(new Runnable(){
			@Override
			public void run(){
				try{
					// The size is read again on the meeting thread because the view may have been
					// laid out or detached since the call. A zero size here silently drops the
					// request.
					int width = view.getWidth();
					int height = view.getHeight();
					if(width <= 0 || height <= 0){
						return ;
					}
					Size maxSize = maxDim;
					// A null, non-positive or over-1280 limit falls back to 1280x1280, so the
					// bitmap never exceeds that size on either side.
					if(maxSize == null || maxSize.width <= 0 || maxSize.height <= 0 || maxSize.width > 1280 || maxSize.height > 1280){
						maxSize = new Size(1280, 1280);
					}
					float scale = 1.0f;
					// Scale only when the view is larger than the limit, and use the smaller ratio
					// so the aspect ratio is kept. Example: a 2560x1440 view with a 1280x1280
					// limit gives ratios 0.5 and about 0.89, so the scale is 0.5 and the bitmap is
					// 1280x720. A view already within the limit keeps a scale of 1.
					if((float)maxSize.width/width < 1.0f || (float)maxSize.height/height < 1.0f){
						scale = Math.min((float)maxSize.width/width, (float)maxSize.height/height);
					}
					Size scaleSize = new Size((int)(width * scale), (int)(height * scale));
					Bitmap bitmap = Bitmap.createBitmap(scaleSize.width, scaleSize.height, Bitmap.Config.ARGB_8888);
					Canvas canvas =new Canvas(bitmap);
					// Scaling the canvas before drawing renders the whole view into the smaller
					// bitmap rather than cropping it. The translate cancels the view's scroll
					// offset so the visible content lands at the origin.
					canvas.scale(scale, scale);
					canvas.translate(-view.getScrollX(), -view.getScrollY());
					view.draw(canvas);
					// The bitmap is already ARGB_8888, so no copy is made. It is recycled right
					// after the native call returns.
					setPicResource(path, bitmap);
					bitmap.recycle();
				}catch(Exception e){
					CRLog.w("setPicResource resID:"+path+" ex:"+e.getMessage());
				}
			}
		});
		// A true result only means the request was queued. The actual rendering and the native
		// result happen later on the meeting thread and are not reported back.
		return true;
	}
	private native boolean setPicResourceBitmap(String path, Bitmap bitmap);

	/**
	 * 设置自定义屏幕图像<br>
	 * 离屏渲染View, 转换为bitmap
	 * @param view 离屏渲染view
	 */
	public void setCustomizeScreenImg(final View view){
		// Only one update is in flight at a time. Calls made while an image is still being
		// rendered are dropped, not queued.
		if(mUpdatingCustomizeScreen){
			return;
		}
		if(view == null){
			return;
		}
		final int width = view.getWidth();
		final int height = view.getHeight();
		if(width <= 0 || height <= 0){
			return ;
		}
		// The flag is set and cleared on the main thread. Clearing goes through mMainHandler, so
		// the busy check and the reset never race on the meeting thread. This assumes callers use
		// the main thread.
		mUpdatingCustomizeScreen = true;
		// The maximum size is fetched on the calling thread before posting. The width and height
		// are captured here too, unlike setPicResource, which reads them again later.
		final Size size = getSupportMaxScreenSize();
		mMeetingHandler.post(new Runnable(){
			@Override
			public void run(){
				try{
					Size maxSize = size;
					if(maxSize == null || maxSize.width <= 0 || maxSize.height <= 0 || maxSize.width > 1280 || maxSize.height > 1280){
						maxSize = new Size(1280, 1280);
					}
					float scale = 1.0f;
					if((float)maxSize.width/width < 1.0f || (float)maxSize.height/height < 1.0f){
						scale = Math.min((float)maxSize.width/width, (float)maxSize.height/height);
					}
					Size scaleSize = new Size((int)(width * scale), (int)(height * scale));
					Bitmap bitmap = Bitmap.createBitmap(scaleSize.width, scaleSize.height, Bitmap.Config.ARGB_8888);
					Canvas canvas =new Canvas(bitmap);
					canvas.scale(scale, scale);
					canvas.translate(-view.getScrollX(), -view.getScrollY());
					view.draw(canvas);
					setCustomizeScreenBitmap(bitmap);
					bitmap.recycle();
				}catch(Exception e){
					CRLog.w("setCustomizeScreenImg ex:"+e.getMessage());
				}
				// The flag is cleared whether or not rendering threw, so one failure does not
				// block later updates.
				mMainHandler.post(new Runnable(){
					@Override
					public void run(){
						mUpdatingCustomizeScreen = false;
					}
				});
			}
		});
	}

	/**
	 * 设置自定义屏幕图像<br>
	 * @param bitmap 图像; 注意，接口会释放该bitmap对象。
	 */
	public void setCustomizeScreenImg(final Bitmap bitmap){
		if(bitmap == null){
			return;
		}
		// While busy, the passed bitmap is neither used nor recycled, so the caller still owns it
		// in that case.
		if(mUpdatingCustomizeScreen){
			return;
		}
		mUpdatingCustomizeScreen = true;
		mMeetingHandler.post(new Runnable(){
			@Override
			public void run(){
				try{
					// A non-ARGB_8888 image is converted to a temporary copy, which is recycled
					// after use.
					if(bitmap.getConfig() != Bitmap.Config.ARGB_8888){
						Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
						setCustomizeScreenBitmap(argbBitmap);
						argbBitmap.recycle();
					}else{
						setCustomizeScreenBitmap(bitmap);
					}
					// The caller's bitmap is always recycled once it has been handed over, as the
					// javadoc warns. The caller must not reuse it after this call.
					bitmap.recycle();
				}catch(Exception e){
					CRLog.w("setCustomizeScreenImg ex:"+e.getMessage());
				}
				mMainHandler.post(new Runnable(){
					@Override
					public void run(){
						mUpdatingCustomizeScreen = false;
					}
				});
			}
		});
	}

	/**
	 * @param bitmap 自定义屏幕图像<br>
	 */
	private native void setCustomizeScreenBitmap(Bitmap bitmap);

	public native void setCustomizeCatchScreen(boolean customize);
	public native boolean isCustomizeCatchScreen();

	/**
	 * 获取最大支持的分辨率<br>
	 *
	 * @return Size 最大分辨率大小 <br>
	 */
	public native Size getSupportMaxScreenSize();

	/**
	 * 设置共享屏幕参数<br>
	 *
	 * @param screenShareCfg 共享屏幕参数<br>
	 */
	public native void setScreenShareCfg(ScreenShareCfg screenShareCfg);
	public ScreenShareCfg getScreenShareCfg(){
		ScreenShareCfg cfg = new ScreenShareCfg();
		getScreenShareCfg(cfg);
		return cfg;
	}
	private native void getScreenShareCfg(ScreenShareCfg screenShareCfg);

	/**
	 * 启动屏幕共享<br>
	 *
	 * @param callback 回调
	 */
	public void startScreenShare(ScreenCaptureService.ScreenCallback callback){
		// The callback is stored in a static field of ScreenCaptureService before sharing starts,
		// so it replaces any earlier one for all users of that service.
		ScreenCaptureService.mCallback = callback;
		startScreenShare();
	}

	public native void startScreenShare();
	/**
	 * 停止屏幕共享<br>
	 */
	public native void stopScreenShare();
	
	/** 是否在标注状态
	 * @return
	 */
	public native boolean isMarkedState();
	
	
	public native void startScreenMark();
	public native void stopScreenMark();
	public native void sendMarkData(ScreenMarkData mark);
	/**
	 * 获取共享屏幕图像<br>
	 *
	 * @return RawFrame 共享屏幕图像, 失败时为null
	 */
	public RawFrame getShareScreenDecodeImg(){
		RawFrame frame = new RawFrame();
		if(getShareScreenDecodeImg(frame))
			return frame;
		return null;
	}
	native boolean getShareScreenDecodeImg(RawFrame frame);

	/**
	 * 取得图像数据缓冲区; YUV420P为3个平面, 其它格式为1个
	 */
	protected ByteBuffer[] getFrameBuffer(RawFrame frame){
		ByteBuffer[] buffers;
		// YUV420P needs one buffer per plane (Y, U, V). Every other format uses a single packed
		// buffer. The native call fills the array, and a false result becomes null.
		if(frame.fmt == VIDEO_FORMAT.VFMT_YUV420P){
			buffers = new ByteBuffer[3];
		}else{
			buffers = new ByteBuffer[1];
		}
		if(!getFrameBuffer(frame, buffers)){
			return null;
		}
		return buffers;
	}
	private native boolean getFrameBuffer(RawFrame frame, ByteBuffer[] buffers);

	/**
	 * 设置扬声器音量<br>
	 *
	 * @param volume 音量
	 */
	public native boolean setSpeakerVolume(int volume);

	/**
	 * 获取当前扬声器的音量<br>
	 *
	 * @return 返回当前扬声器音量大小
	 */
	public native int getSpeakerVolume();

	public native boolean setSpeakerVolumeScaling(int scale);

	/**
	 * 获取扬声器是否静音<br>
	 *
	 * @return
	 */
	public native boolean getSpeakerMute();

	/**
	 * 设置扬声器静音<br>
	 *
	 * @param SpeakerMute 是否静音<br>
	 */
	public native void setSpeakerMute(boolean SpeakerMute);
	
	/**
	 * 设置麦克风音量<br>
	 *
	 * @param scale 音量
	 */
	public native boolean setMicVolume(int scale);

	/**
	 * 获取麦克风音量<br>
	 *
	 * @return 返回麦克风音量大小
	 */
	public native int getMicVolume();

	public native boolean setMicVolumeScaling(int scale);

	/**
	 * 获取某个用户音量大小
	 * @param userId
	 * @return
	 */
	public native int getMicEnergy(String userId);

	@Deprecated
	public native void setAudioDelayOffset(int offset);

	/**
	 * 设置媒体播放音量<br>
	 *
	 * @param scale 音量<br>
	 */
	public native void setMediaVolume(int scale);

	/**
	 * 获取媒体播放音量<br>
	 *
	 * @return 返回媒体播放音量<br>
	 */
	public native int getMediaVolume();

	/**
	 * 设置媒体播放参数
	 */
	public native boolean setMediaCfg(VideoCfg cfg);

	/**
	 * 获取媒体播放参数
	 */
	public VideoCfg getMediaCfg(){
		VideoCfg cfg = new VideoCfg();
		getMediaCfg(cfg);
		return cfg;
	}
	private native void getMediaCfg(VideoCfg cfg);

	public void startPlayMedia(String mediaPath, boolean locPlay){
		// Playback does not pause when it finishes.
		startPlayMedia(mediaPath, locPlay, false);
	}
	public native void startPlayMedia(String mediaPath, boolean locPlay, boolean pauseWhenFinished);
	public native void stopPlayMedia();
	public native void pausePlayMedia(boolean pause);
	public native void setMediaPlayPos(int pos);

	public ArrayList<String> getAllFilesInMediaPath(){
		ArrayList<String> files = new ArrayList<String>();
		getAllFilesInMediaPath(files);
		return files;
	}
	private native void getAllFilesInMediaPath(ArrayList<String> files);

	/**
	 * 获取媒体信息, 失败时为null
	 */
	public MediaInfo getMediaInfo(){
		MediaInfo info = new MediaInfo();
		if(getMediaInfo(info))
			return info;
		return null;
	}
	private native boolean getMediaInfo(MediaInfo info);

	/**
	 * 获取媒体图像, 失败时为null
	 */
	public RawFrame getMediaImg(String userId){
		RawFrame frame = new RawFrame();
		if(getMediaImg(userId, frame))
			return frame;
		return null;
	}
	native boolean getMediaImg(String userId, RawFrame frame);

	/**
	 * 打开本地扬声器<br>
	 *
	 * @param on 开启扬声器
	 * @return boolean
	 */
	public native boolean setSpeakerOut(boolean on);

	/**
	 * 获取Speaker状态<br>
	 *
	 * @return boolean Speaker状态
	 */
	public native boolean getSpeakerOut();

	/**
	 * 本地录像<br>
	 * @param record 录像配置
	 */
	public native boolean startRecording(RecordCfg record);

	/**
	 * 停止本地录像<br>
	 *
	 *
	 */
	public native void stopRecording();

	public native void setRecordVideos(ArrayList<RecContentItem> items);
	public native int recordDuration();
	public native int recordFileSize();

	/**
	 * 设置虚拟背景<br>
	 * @param bkCfg 虚拟背景配置
	 */
	public native CRVIDEOSDK_ERR_DEF setVirtualBackground(VirtualBkCfg bkCfg);
	/**
	 * 获取虚拟背景<br>
	 * @return
	 */
	public native VirtualBkCfg getVirtualBackground();
	/**
	 * 判断是否支持虚拟背景<br>
	 * @param bkType
	 * @return
	 */
	public native boolean bSupportVirtualBackground(VIRTUALBK_TYPE bkType);

	/**
	 * 设置是否需要美颜<br>
	 *
	 * @param needBlur 需要美颜
	 */
	public native void setVideoBlur(boolean needBlur);

	/**
	 * 获取是否需要美颜<br>
	 *
	 * @return boolean 为true美颜
	 */
	public native boolean getVideoBlur();
	/**
	 * 设置视频效果<br>
	 */
	public native void setVideoEffects(VideoEffects videoEffects);
	/**
	 * 获取视频效果<br>
	 */
	public native VideoEffects getVideoEffects();
	
	/**
	 * 设置默认视频<br>
	 *
	 * @param userId
	 * @param videoID
	 */
	public native void setDefaultVideo(String userId, short videoID);
	
	/**
	 * 获取默认视频<br>
	 *
	 * @param userId
	 */
	public native short getDefaultVideo(String userId);
	
	/**
	 * 设置是否开启多视频<br>
	 *
	 * @param videoUserId
	 * @param enable
	 */
	public native void setEnableMutiVideo(String videoUserId,boolean enable);
	
	/**
	 * 获取是否开启多视频<br>
	 *
	 * @param videoUserId
	 */
	public native boolean getEnableMutiVideo(String videoUserId);
	
	/**
	 * 获取当前主画面<br>
	 *
	 * @return MAIN_PAGE 所在画面
	 */
	public MAIN_PAGE getCurrentMainPage(){
		// Out-of-range native values map to the first MAIN_PAGE constant rather than throwing.
		int curMainPage = getCurrentMainPageInt();
		int size = MAIN_PAGE.values().length;
		if(curMainPage<=0 || curMainPage>=size){
			curMainPage = 0;
		}
		return MAIN_PAGE.values()[curMainPage];
	}
	private native int getCurrentMainPageInt();

	/**
	 * 获取当前子画面<br>
	 *
	 * @return SubPage 所在子画面, 失败时为null
	 */
	public SubPage getCurrentSubPage(){
		SubPage sub = new SubPage();
		// Null means native code reported no current sub page.
		return getCurrentSubPage(sub) ? sub : null;
	}
	private native boolean getCurrentSubPage(SubPage sub);

	/**
	 * 切换主画面到某个子画面<br>
	 *
	 * @param mainPage 主画面
	 * @param subPage 子画面
	 */
	public native void	switchToPage(MAIN_PAGE mainPage, SubPage subPage);

	/**
	 * 获取所有白板信息<br>
	 *
	 * @return ArrayList<BoardInfo> 白板信息
	 */
	public ArrayList<BoardInfo> getAllBoard(){
		// Served from WBMgrHelper's local state, not by a native query.
		return WBMgrHelper.getInstance().getAllBoard();
	}

	/**
	 * 获取白板信息<br>
	 *
	 * @return BoardInfo 白板信息
	 */
	public BoardInfo getBoardInfo(String boardId){
		return WBMgrHelper.getInstance().getBoardInfo(boardId);
	}

	public native void getNetDiskSummary();
	public native void deleteNetDiskFile(String fileID);
	public native void deleteNetDiskDocFile(String fileID);
	public native void listNetDiskDocFile(String fileID);
	public native void cancleNetDiskFile(String docFileIDList);
	public native void uploadNetDiskFile(String filePath,String descPath);
	public native void downloadNetDiskFile(String fileID,String descPath);
	public native void downloadNetDiskDocFile(String fileID,String descPath);
	public native void downloadNetDiskDocFilePage(String fileID,String descPath);
	public native void uploadDocFileToNetDisk(String filePath,String docFileID);
	public native void cancelTransforNetDiskDocFile(String docFileIDList);
	public native void setNetDiskTransportPause(String fileID, boolean pause);
	public native void setFileUploadRate(int maxKbps);
	public native void setFileDownloadRate(int maxKbps);
	public native String makeNetDiskFileID(int version,String filePath);

	/**
	 * 设置是否允许他人标注<br>
	 *
	 */
	public native void enableOtherMark(boolean enable);
	
	/**是否允许他人标注<br>
	 *
	 * @return 为true 允许
	 */
	public native boolean isEnableOtherMark();

	/**
	 * 清除所有标注<br>
	 *
	 */
	public native void clearAllMarks();

	public native void delMarkData(List<String> markIds);

	/**
	 * 获取声音的pcm数据
	 * @param sampleRate 采样率
	 */
	public native boolean startGetAudioPCM(int sampleRate, int audioDurationMs, String userId);
	public native void stopGetAudioPCM(int sampleRate);
	
	public native int getCurrentSvrTime();
	
	/**
	 * 录像文件是否加密<br>
	 *
	 * @param encrypt
	 */
	public native void setRecordFileEncrypt(boolean encrypt);
	
	/**
	 * 开始服务器录像<br>
	 *
	 * @param cfg 录像配置
	 * @param items 录像内容
	 */
	@Deprecated
	public native void startSvrRecording(RecordCfg cfg, ArrayList<RecContentItem> items);
	/**
	 * 停止服务器录像<br>
	 */
	@Deprecated
	public native void stopSvrRecording();
	/**
	 * 获取服务器录像状态<br>
	 *
	 * @return RECORD_STATE 录像状态
	 */
	@Deprecated
	private native RECORD_STATE getSvrRecordState();
	/**
	 * 设置服务器录像内容<br>
	 *
	 * @param items 录像内容
	 */
	@Deprecated
	public native void updateSvrRecordContents(ArrayList<RecContentItem> items);

	public ArrayList<RecordFileShow> getAllRecordFiles(){
		ArrayList<RecordFileShow> files = new ArrayList<RecordFileShow>();
		getAllRecordFiles(files);
		return files;
	}
	private native void getAllRecordFiles(ArrayList<RecordFileShow> files);

	/**
	 * 上传录制文件<br>
	 *
	 * @param filePath 文件路径
	 */
	public void uploadRecordFile(String filePath){
		// Uploads with empty extra data.
		uploadRecordFile(filePath, "");
	}

	/**
	 * 上传录制文件<br>
	 *
	 * @param filePath 文件路径
	 * @param extraData 此录像文件扩展数据
	 */
	public native void uploadRecordFile(String filePath, String extraData);

	public native void cancelUploadRecordFile(String filePath);

	/**
	 * 将录像文件添加到管理中
	 * filePath: 录像文件路径
	 * extraData: 此录像文件扩展数据
	 */
	public native int addFileToRecordMgr(String filePath, String extraData);
	
	/**
	 * 将录像文件从管理中移除
	 */
	public native void  removeFromFileMgr(String fileSvrId);
	
	/**
	 * 播放录像文件<br>
	 *
	 * @param filePath 文件路径
	 */
	public native void	playbackRecordFile(String filePath);

	/**
	 * 授予控制权<br>
	 */
	public native void giveCtrlRight(String userId);

	/**
	 * 释放控制权<br>
	 */
	public native void releaseCtrlRight(String userId);

	public native void getMeetingAllAttrs(String cookie);

	public void getMeetingAttrs(List<String> keys, String cookie){
		// The keys are sent as a JSON array string.
		getMeetingAttrs(new JSONArray(keys).toString(), cookie);
	}
	private native void getMeetingAttrs(String keys, String cookie);

	public void setMeetingAttrs(HashMap<String, String> attrs, HashMap<String, Object> options, String cookie){
		// Maps are turned into JSON strings before reaching native code. The cookie is passed
		// through so that the matching result callback can be paired with this request.
		setMeetingAttrs(CRJsonHelper.stringMapToJsonStr(attrs), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void setMeetingAttrs(String attrs, String options, String cookie);

	public void addOrUpdateMeetingAttrs(HashMap<String, String> attrs, HashMap<String, Object> options, String cookie){
		addOrUpdateMeetingAttrs(CRJsonHelper.stringMapToJsonStr(attrs), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void addOrUpdateMeetingAttrs(String attrs, String options, String cookie);

	public void delMeetingAttrs(List<String> keys, HashMap<String, Object> options, String cookie){
		delMeetingAttrs(CRJsonHelper.stringListToJsonStr(keys), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void delMeetingAttrs(String keys, String options, String cookie);

	public void clearMeetingAttrs(HashMap<String, Object> options, String cookie){
		clearMeetingAttrs(CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void clearMeetingAttrs(String options, String cookie);

	public void getUserAttrs(List<String> userIds, List<String> keys, String cookie){
		// Both the user ids and the keys are sent as JSON array strings.
		String keysJson = CRJsonHelper.stringListToJsonStr(keys);
		getUserAttrs(CRJsonHelper.stringListToJsonStr(userIds), keysJson, cookie);
	}
	private native void getUserAttrs(String userIds, String keys, String cookie);

	public void setUserAttrs(String userId, HashMap<String, String> attrs, HashMap<String, Object> options, String cookie){
		setUserAttrs(userId, CRJsonHelper.stringMapToJsonStr(attrs), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void setUserAttrs(String userId, String attrs, String options, String cookie);

	public void addOrUpdateUserAttrs(String userId, HashMap<String, String> attrs, HashMap<String, Object> options, String cookie){
		addOrUpdateUserAttrs(userId, CRJsonHelper.stringMapToJsonStr(attrs), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void addOrUpdateUserAttrs(String userId, String attrs, String options, String cookie);

	public void delUserAttrs(String userId, List<String> keys, HashMap<String, Object> options, String cookie){
		delUserAttrs(userId, CRJsonHelper.stringListToJsonStr(keys), CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void delUserAttrs(String userId, String keys, String options, String cookie);

	public void clearAllUserAttrs(HashMap<String, Object> options, String cookie){
		clearAllUserAttrs(CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void clearAllUserAttrs(String options, String cookie);

	public void clearUserAttrs(String userId, HashMap<String, Object> options, String cookie){
		clearUserAttrs(userId, CRJsonHelper.objectMapToJsonStr(options), cookie);
	}
	private native void clearUserAttrs(String userId, String options, String cookie);

	/**
	 * 回调接口
	 */
	public static interface QualerexVideoCallback extends ScreenCaptureService.ScreenCallback{
		/**
		 * 会议停止<br>
		 */
		public void meetingStopped();

		/**
		 * 服务器录像状态改变回调<br>
		 *
		 * @param state 状态<br>
		 * @param error 错误码<br>
		 */
		@Deprecated
		public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF error);
		/**
		 * 录像错误
		 * @param error 错误代码
		 */
		public void recordErr(CRVIDEOSDK_ERR_DEF error);

		/**
		 * 录制状态
		 * @param state
		 */
		public void recordStateChanged(int state);

		/**
		 * 录像内容变更回调<br>
		 */
		@Deprecated
		public void svrRecContentsChanged();
		/**
		 * 服务器混音状态更新回调
		 * @param state 混音状态
		 * @param errCode 错误码
		 */
		@Deprecated
		public void svrMixerStateChanged(String mixerId, MIXER_STATE state, CRVIDEOSDK_ERR_DEF errCode);
		/**
		 * 服务器混音输出信息
		 * @param mixerInfo	混音信息
		 */
		@Deprecated
		public void svrMixerOutputInfo(String mixerInfo);

		/**
		 * 本地混音状态改变
		 * @param mixerId
		 * @param state
		 */
		public void locMixerStateChanged(String mixerId, MIXER_STATE state);

		/**
		 * 本地混音输出信息
		 * @param mixerId
		 * @param outputId
		 * @param mixerOutputInfo
		 */
		public void locMixerOutputInfo(String mixerId, String outputId, MixerOutputInfo mixerOutputInfo);

		/**
		 * 混音输出信息<br>
		 * @deprecated 使用 {@link #svrMixerOutputInfo(String)}代替
		 *
		 * @param MixerOutputInfo 混音输出信息<br>
		 */
		@Deprecated
		public void svrMixerOutputInfo(MixerOutputInfo MixerOutputInfo);

		/**
		 * 混音配置更新回调<br>
		 */
		@Deprecated
		public void svrMixerCfgChanged();

		/**
		 * 启动混音失败<br>
		 *
		 * @param errno 错误代码
		 */
		@Deprecated
		public void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF errno);

		/**
		 * 成员进入会议<br>
		 *
		 * @param userId 用户userId
		 */
		public void userEnterMeeting(String userId);

		/**
		 * 成员离开会议<br>
		 *
		 * @param userId 用户userId
		 */
		public void userLeftMeeting(String userId);

		/**
		 * 会议室锁定状态改变<br>
		 *
		 * @param isLocked true:锁定会议室,false：解除锁定<br>
		 */
		@Deprecated
		public void notifyRoomStateChanged(boolean isLocked);
		
		/**
		 * 通知锁定会议室失败<br>
		 */
		@Deprecated
		public void notifyLockRoomFail(boolean isLocked);
		
		/**
		 * 用户昵称改变<br>
		 *
		 * @param userId 用户userId<br>
		 * @param newNickName 新昵称
		 * @param oldNickName 旧昵称
		 */
		public void notifyNickNameChanged(String userId, String newNickName, String oldNickName);
		/**
		 * 设置昵称结果<br>
		 *
		 * @param errno 错误信息<br>
		 * @param newNickName 新昵称
		 */
		public void setNickNameRsp(CRVIDEOSDK_ERR_DEF errno, String userId, String newNickName);
		public void notifyUserAttrsChanged(String userId, HashMap<String, MeetingAttr> attrs, HashMap<String, MeetingAttr> keyList, List<String> opSet);
		public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrs, HashMap<String, MeetingAttr> keyList, List<String> opSet);
		public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> keyList);


		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 * @param failKeys 失败keylist
		 */
		public void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 * @param failKeys 失败keylist
		 */
		public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 */
		public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 */
		public void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param keys 查询 key
		 */
		public void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> attrsAll, String keys);
		/**
		 * @param errno 查询错误码
		 * @param keys 查询key
		 */
		public void getUserAttrsFail(CRVIDEOSDK_ERR_DEF errno, String keys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 * @param failKeys 失败keylist
		 */
		public void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 * @param failKeys 失败keylist
		 */
		public void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 */
		public void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 */
		public void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param errno CRVIDEOSDK_REQ_SUCCESS为成功
		 */
		public void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF errno, String failKeys);
		/**
		 * @param attrsAll 查询到的属性
		 * @param keys 查询 key
		 */
		public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> attrsAll, String keys);
		/**
		 * @param errno 查询错误码
		 * @param keys 查询key
		 */
		public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF errno, String keys);
		/**
		 * @param attrsAll 查询到的属性
		 */
		public void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> attrsAll, String sourceKey);
		public void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF errno, String sourceKey);
		
		/**
		 * 开始播放媒体文件<br>
		 *
		 * @param mediaPath 文件路径
		 */
	    public void notifyMediaStart(String mediaPath);
	    
	    public void notifyMediaStop(String mediaPath,MEDIA_STOP_REASON nParam);

	    /**
	     * 媒体暂停状态改变<br>
	     *
	     * @param mediaPath 文件路径
	     * @param isPaused 是否暂停
	     */
	    public void notifyMediaPause(String mediaPath,boolean isPaused);
	    
	    /**
	     * 媒体播放数据<br>
	     *
	     * @param mediaPath  文件路径
	     * @param range 播放进度
	     */
	    public void notifyMediaData(String mediaPath,int range);
	    
	    public void notifyMediaOpened(int plyLen, Size videoSize);
	    
	    /**
	     * 媒体播放音量改变<br>
	     *
	     * @param vol 媒体播放音量
	     */
	    public void notifyMediaVolumeChanged(int vol);

		/**
		 * 停止会议结果<br>
		 * @param errno 错误代码
		 */
		@Deprecated
		public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF errno);

		/**
		 * 创建云混音失败<br>
		 * @param type 云混音类型<br>
		 * @param errno 错误代码<br>
		 */
		public void createCloudMixerFailed(String type, CRVIDEOSDK_ERR_DEF errno);

		/**
		 * 云混音信息改变<br>
		 * @param mixerInfo 云混音信息<br>
		 */
		public void cloudMixerInfoChanged(String mixerInfo);
		
		/**
		 * 云混音状态改变<br>
		 * @param mixerState 云混音运行状态<br>
		 * @param mixerInfo 混音详情<br>
		 */
		public void cloudMixerStateChanged(String mixerId, String type, MIXER_STATE mixerState, String mixerInfo);

		/**
		 * 云混音输出信息改变<br>
		 * @param mixerInfo 混音输出详情<br>
		 */
		public void cloudMixerOutputInfoChanged(String type, String mixerInfo);


		/**
		 * 视频数据通知; 可通过getVideoImg获取图像<br>
		 * @param usrVideoId 用户视频信息
		 * @param frameTime 数据标识
		 */
		public void notifyVideoData(UsrVideoId usrVideoId, long frameTime);

		/**
		 * 麦克风声音能量改变<br>
		 * @param userId 用户userId
		 * @param oldLevel 旧能量
		 * @param newLevel 新能量
		 */
		public void micEnergyUpdate(String userId, int oldLevel, int newLevel);
		
		/**
		 * 获取到Audio PCM数据时通知<br>
		 * @param threadId
		 * @param data
		 */
		public void notifyAudioPCMData(int threadId, byte[] data);

		/**
		 * 摄像头设备改变<br>
		 * @param userId 用户userId<br>
		 */
		public void videoDevChanged(String userId);
		/**
		 * 音频设备改变<br>
		 */
		public void audioDevChanged();
		
		/**
		 * 主画面改变<br>
		 */
		public void notifyMainVideoChanged();
		/**
		 * 视频墙模式改变<br>
		 * @param videoWallMode 视频墙模式
		 */
		public void notifyVideoWallMode(VIDEO_WALL_MODE videoWallMode);
		/**
		 * 默认视频改变<br>
		 * @param userId 用户userId<br>
		 * @param newSetVideo 新的默认视频
		 */
		public void defVideoChanged(String userId, short newSetVideo);
		/**
		 * 媒体码流统计数据通知 
		 * @param stat
		 */
		public void notifyVideoStreamStatic(VideoStreamStatic stat);
		public void notifyGiveCtrlRight(String userId, String msg);
		public void notifyReleaseCtrlRight(String operatorUserId, String ctrlUserId);
		/**
		 * 创建白板<br>
		 *
		 * @param boardInfo 白板对象信息
		 * @param sender 操作用户userId
		 */
		public void notifyCreateBoard(BoardInfo boardInfo, String sender);

		/**
		 * 关闭白板回调<br>
		 *
		 * @param boardId 白板id
		 * @param sender 操作用户userId
		 */
		public void notifyCloseBoard(String boardId, String sender);
		
		/**
		 * 当前白板改变回调<br>
		 *
		 * @param boardId 白板id
		 */
		public void notifyCurrentBoard(String boardId, String operatorId);
		
		/**
		 * 更新白板扩展信息回调<br>
		 *
		 * @param boardId 白板Id
		 */
		public void notifyBoardExinfoUpdated(String boardId, String key, String value);

		/**
		 * 初始化白板信息<br>
		 *
		 * @param boardIds 白板列表
		 */
		public void notifyInitBoardList(List<String> boardIds);

		/**
		 * 会议异常中断<br>
		 * @deprecated 使用{@link #meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON)}
		 */
		@Deprecated
		public void meetingDropped();

		/**@param userId 操作用户的userId
		 */
		public void notifyAllAudioClose(String userId);

		/**
		 * 扬声器状态更改<br>
		 * @param speakerType 当前扬声器状态
		 */
		public void notifySpeakerChanged(int speakerType);

		/**
		 * 网盘文件删除结果<br>
		 */
		public void notifyNetDiskFileDeleteRslt(String svrPathFileName, boolean isSucceed);

		/**
		 * 获取网盘空间信息回调<br>
		 * @param summary 网盘空间信息
		 */
		public void getNetDiskSummaryRslt(DiskSummary summary);
		
		/**
		 * 列出网盘文档文件结果<br>
		 */
		public void listNetDiskDocFileRslt(String path, CRVIDEOSDK_ERR_DEF sdkErr, NetDiskDocDir docDir);
		/**
		 * 网盘文件传输进度回调<br>
		 */
		public void notifyNetDiskTransforProgress(String svrPathFileName, int percent, boolean isUploadFile);
		
		/**
		 * 网盘文档文件转换进度<br>
		 */
		public void notifyNetDiskDocFileTrsfProgress(String svrPathFileName, int percent);

		/**
		 * 获取网盘文档每页的图像信息<br>
		 */
		public void getNetDiskDocFilePageInfoRslt(String svrPathFileName, CRVIDEOSDK_ERR_DEF sdkErr, NetDiskDocFilePageInfo docFilePageInfo);

		/**
		 * 获取网盘空间文件列表<br>
		 * @param list 网盘空间文件列表
		 */
		public void getNetDiskFileListRslt(ArrayList<FileInfo> list);
		public void deleteNetDiskDocFileRslt(String svrPathFileName, CRVIDEOSDK_ERR_DEF sdkErr);
		
		/**
		 * IM消息通知
		 * @param userId 用户userId
		 * @param text 消息内容
		 * @param type 消息类型
		 */
		@Deprecated
		public void notifyIMmsg(String userId, String text, int type);

		/**
		 * IM消息发送结果<br>
		 *
		 * @deprecated
		 */
		@Deprecated
		public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

		/**
		 * 屏幕共享数据更新 <br>
		 * @param userId 用户userId
		 * @param rect 更新区域
		 * @param size 屏幕的大小
		 */
		public void notifyScreenShareData(String userId, Rect rect, Size size);

		void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus);
		void videoStatusChanged(String userId,  VSTATUS oldStatus, VSTATUS newStatus);
		void openVideoRslt(String devId, boolean success);
		/**
		* 通知自定义消息
		*/
		public void notifyMeetingCustomMsg(String userId, String msgContent);
		/**
		* 发送自定义消息回调
		*/
		public void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF error, String msgContent);
		
		public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF errno);
		
		public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason);
		
		/**
		 * 网络状态改变<br>
		 *
		 * @param level 网络等级
		 */
		public void netStateChanged(int level);

		@Deprecated
		public void lockRoomRslt(boolean result, CRVIDEOSDK_ERR_DEF error);
		
        /**
         * @param error
         * @param usrId 被踢用户
         */
        public void kickoutRslt(CRVIDEOSDK_ERR_DEF error, String usrId);
        
		public void notifyScreenShareStarted();
		public void notifyScreenShareStopped();
		/**
		 * 开始屏幕共享结果<br>
		 */
		public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF errno);
		/**
		 * 停止屏幕共享结果<br>
		 */
		public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF errno);
		
		/**
		 * 他人标注开关状态回调<br>
		 * @param result 是否允许
		 */
		public void enableOtherMark(boolean result);
		
		/**
		 * 标注数据回调
		 * @param data
		 */
		public void sendMarkData(ScreenMarkData data);
		
		/**
		 * @param markDatas
		 * 全部标注数据回调<br>
		 */
		public void sendAllMarkData(ArrayList<ScreenMarkData> markDatas);
		
		/**
		 * 删除标注回调<br>
		 */
		public void delMarkData(List<String> dataIds, String userId);
		
		/**
		 * 清除所有标注回调<br>
		 */
		public void clearAllMarks();
		
		/**
		 * 标注开始通知<br>
		 */
		public void notifyScreenMarkStarted();
		
		/**
		 * 标注停止通知<br>
		 */
		public void notifyScreenMarkStopped();
		
		/**
		 * 开始标注结果<br>
		 */
		public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF errno);
		
		/**
		 * 结束标注结果<br>
		 */
		public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF errno);
		
		public void uploadRecordFileErr(String fileName, int err);

		/**
		 * @param fileName 录制视频文件路径
		 * @param fileId 文件标识
		 */
		public void uploadRecordFileSuccess(String fileName, String fileId);
		
		public void cancelUploadRecordFileErr(int nErr);
		public void	notifyRecordFileStateChanged(String filePath, RECORD_FILE_STATE state);
		public void notifyRecordFileUploadProgress(String filePath, int percent);
		
		public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage document);
	}
}
