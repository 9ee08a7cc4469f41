/*
 * Supplies a do-nothing implementation of every method of
 * QualerexVideoMeeting.QualerexVideoCallback, so a subclass can override only the events it cares
 * about and inherit empty handlers for the rest. Each override here has an empty body and returns
 * nothing, so an event delivered to an un-overridden method is dropped. The class holds no fields
 * and no shared state, so its methods need no particular call order. It is not abstract, so it can
 * also be instantiated directly as a callback that ignores everything. Because it is concrete, any
 * method added to the interface needs a stub here or this file stops compiling.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  对CloudroomVideoMeeting.QualerexVideoCallback的默认实现，方便开发者创建Callback
 */
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {

    /**
     * The speaker type arrives as a bare int rather than an enum, and no range check is made on it
     * here.
     */
    @Override
    public void notifySpeakerChanged(int speakerType) {
    }

    @Override
    public void userEnterMeeting(String userId) {
    }

    @Override
    public void userLeftMeeting(String userId) {
    }

    @Override
    public void notifyRoomStateChanged(boolean isLocked) {
    }

    @Override
    public void notifyMediaData(String mediaId, int curPos) {
    }

    /**
     * Both the previous and the new ASTATUS are passed, so an override can react to a transition
     * without keeping its own copy of each user's state; the default keeps nothing.
     */
    @Override
    public void audioStatusChanged(String userId, ASTATUS oldStatus, ASTATUS newStatus) {
    }

    /**
     * Same old/new pairing as audioStatusChanged, but with VSTATUS values; the stub discards both.
     */
    @Override
    public void videoStatusChanged(String userId, VSTATUS oldStatus, VSTATUS newStatus) {
    }

    @Override
    public void notifyScreenShareStarted() {
    }

    @Override
    public void notifyScreenShareStopped() {
    }

    /**
     * Result callbacks like this carry only a CRVIDEOSDK_ERR_DEF; an override would compare it
     * with CRVIDEOSDK_NOERR, the value QualerexVideoSDK.init treats as success.
     */
    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void notifyScreenMarkStarted() {
    }

    @Override
    public void notifyScreenMarkStopped() {
    }

    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void notifySwitchToPage(MAIN_PAGE targetPage, SubPage lastSubPage) {

    }

    @Override
    public void lockRoomRslt(boolean lock, CRVIDEOSDK_ERR_DEF err) {
    }

    /**
     * Passes the full attribute map alongside separate added/updated and deleted collections, and
     * the Javadoc below recommends this form over the single-map overload; both overloads are
     * empty here, so a subclass must override whichever one it wants handled.
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrs, HashMap<String, MeetingAttr> addAndUpdateAttrs, List<String> delKeys) {
    }

    /**
     * Takes the peer id, two attribute maps and a list of deleted keys; the stub leaves all four
     * unused.
     */
    @Override
    public void notifyUserAttrsChanged(String peerId, HashMap<String, MeetingAttr> allAttr, HashMap<String, MeetingAttr> allUserAttr, List<String> delKeys) {
    }

    /**
     * 推荐使用notifyMeetingAttrsChanged(HashMap<String, MeetingAttr>attrs, HashMap<String, MeetingAttr>addAndUpdateAttrs, List<String>delKeys)
     *
     * @param attrs 当前会议所有的属性键值对
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrs) {
    }

    @Override
    public void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    @Override
    public void videoDevChanged(String userId) {
    }

    @Override
    public void enableOtherMark(boolean enable) {
    }

    @Override
    public void notifyIMmsg(String fromId, String msg, int defaultIndex) {
    }

    /**
     * The result is paired with taskID and a cookie, so an override can match it to the send it
     * answers; nothing is matched here.
     */
    @Override
    public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void netStateChanged(int state) {
    }

    /**
     * Success and failure for fetching meeting attributes come through separate methods, each
     * carrying roomId; overriding only the success method leaves failures silently ignored.
     */
    @Override
    public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> allAttr, String roomId) {
    }

    @Override
    public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String roomId) {
    }

    @Override
    public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String roomId) {
    }

    @Override
    public void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String roomId) {
    }

    @Override
    public void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> allAttr, String roomId) {
    }

    @Override
    public void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String roomId) {
    }

    @Override
    public void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String roomId) {
    }

    @Override
    public void kickoutRslt(CRVIDEOSDK_ERR_DEF errCode, String userId) {
    }

    @Override
    public void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String userId) {
    }

    /**
     * Receives a map of maps, each inner map holding MeetingAttr values by key, plus a String
     * parameter named errMsg even on this success path.
     */
    @Override
    public void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> allAttrs, String errMsg) {
    }

    @Override
    public void getUserAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    @Override
    public void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    @Override
    public void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    @Override
    public void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    @Override
    public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String errMsg) {
    }

    /**
     * Deprecated no-argument form kept beside meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON);
     * both stubs are independent, so overriding one does not cover the other.
     */
    @Override
    @Deprecated
    public void meetingDropped() {

    }

    /**
     * Deprecated like the no-argument meetingDropped; its empty body does nothing with the result
     * value.
     */
    @Override
    @Deprecated
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err) {

    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
    }

    @Override
    public void meetingStopped() {
    }

    @Override
    public void audioDevChanged() {
    }

    @Override
    public void openVideoRslt(String userId, boolean bResult) {
    }

    /**
     * The state arrives as a raw int here, unlike svrRecordStateChanged, which receives a
     * RECORD_STATE enum.
     */
    @Override
    public void recordStateChanged(int state) {
    }

    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF err, String msg) {
    }

    @Override
    public void notifyMeetingCustomMsg(String srcId, String msg) {
    }

    @Override
    public void notifyMainVideoChanged() {
    }

    @Override
    public void delMarkData(List<String> markIds, String userId) {
    }

    @Override
    public void clearAllMarks() {
    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> arrList) {
    }

    @Override
    public void sendMarkData(ScreenMarkData markData) {
    }

    @Override
    public void notifyNetDiskTransforProgress(String id, int progress, boolean bUpload) {
    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String commID, boolean bResult) {
    }

    /**
     * Upload errors arrive as plain ints here and in cancelUploadRecordFileErr, not as
     * CRVIDEOSDK_ERR_DEF values.
     */
    @Override
    public void uploadRecordFileErr(String fileId, int errCode) {

    }

    @Override
    public void uploadRecordFileSuccess(String fileId, String recordFileUrl) {

    }

    @Override
    public void notifyRecordFileUploadProgress(String fileId, int progress) {

    }

    @Override
    public void notifyRecordFileStateChanged(String fileId, RECORD_FILE_STATE fileState) {

    }

    @Override
    public void cancelUploadRecordFileErr(int errCode) {

    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> arrFile) {
    }


    @Override
    public void getNetDiskSummaryRslt(DiskSummary sum) {
    }

    /**
     * Receives a Notification.Builder; because the default changes nothing on it, the builder
     * keeps whatever settings it already had.
     */
    @Override
    public void configNotification(Notification.Builder builderNotification) {
    }

    @Override
    public void notifyNetDiskDocFileTrsfProgress(String commID, int progress) {

    }

    @Override
    public void getNetDiskDocFilePageInfoRslt(String id, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo pageInfo) {}

    @Override
    public void listNetDiskDocFileRslt(String path, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir docDir) {}

    @Override
    public void deleteNetDiskDocFileRslt(String id, CRVIDEOSDK_ERR_DEF err) {}

    @Override
    public void notifyLockRoomFail(boolean bLock) {
    }

    /**
     * frameTime is a long here, while notifyMediaData passes an int position.
     */
    @Override
    public void notifyVideoData(UsrVideoId usrVideoId, long frameTime) {
    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE newMode) {
    }

    /**
     * Pairs an android.graphics.Rect with the SDK's own model Size type rather than an Android
     * size class.
     */
    @Override
    public void notifyScreenShareData(String srcID, Rect rect, Size size) {
    }

    @Override
    public void createCloudMixerFailed(String playbackID, CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void notifyCreateBoard(BoardInfo board, String UserID) {
    }

    @Override
    public void notifyInitBoardList(List<String> allBoardID) {
    }

    @Override
    public void notifyBoardExinfoUpdated(String boardID, String key, String value) {
    }

    @Override
    public void notifyCloseBoard(String boardID, String userId) {
    }

    @Override
    public void notifyCurrentBoard(String boardID, String userId) {
    }

    @Override
    public void notifyGiveCtrlRight(String operatorUserId, String ctrlUserId) {
    }

    @Override
    public void notifyReleaseCtrlRight(String operatorUserId, String ctrlUserId) {
    }

    @Override
    public void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void svrMixerStateChanged(String mixerId, MIXER_STATE state, CRVIDEOSDK_ERR_DEF err)
    {

    }



    /**
     * svrMixerOutputInfo is overloaded, one form taking a String id and the other a
     * MixerOutputInfo; each stub is separate, so a subclass must override the overload it expects.
     */
    @Override
    public void svrMixerOutputInfo(String id) {

    }



    @Override
    public void locMixerStateChanged(String mixerId, MIXER_STATE state)
    {

    }

    @Override
    public void notifyVideoStreamStatic(VideoStreamStatic streamStatic)
    {

    }

    /**
     * Total time arrives as an int together with the video Size; the default records neither.
     */
    @Override
    public void notifyMediaOpened(int totalTime, Size videoSize)
    {

    }

    @Override
    public void notifyMediaStart(String userId)
    {

    }

    @Override
    public void notifyMediaPause(String userId, boolean bPause)
    {

    }

    /**
     * The stop reason is a MEDIA_STOP_REASON enum, while notifyMediaStart and notifyMediaPause
     * carry only the user id and a pause flag.
     */
    @Override
    public void notifyMediaStop(String userId, MEDIA_STOP_REASON reason)
    {

    }

    @Override
    public void notifyMediaVolumeChanged(int volume)
    {

    }

    /**
     * Unlike most callbacks here, the user is identified by an int, and the audio is a raw byte
     * array that the stub neither reads nor keeps.
     */
    @Override
    public void notifyAudioPCMData(int userId, byte[] data)
    {

    }

    @Override
    public void notifyAllAudioClose(String userId)
    {

    }

    @Override
    public void cloudMixerOutputInfoChanged(String playbackID, String dstUrl)
    {

    }
    
    @Override
    public void locMixerOutputInfo(String mixerId, String dstUrl, MixerOutputInfo outputInfo)
    {
    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err)
    {

    }
    
    @Override
    public void cloudMixerInfoChanged(String mixerId)
    {
       
    }

    @Override
    public void svrMixerOutputInfo(MixerOutputInfo curMixerInfo)
    {

    }

    @Override
    public void svrRecContentsChanged()
    {

    }

    @Override
    public void svrMixerCfgChanged()
    {

    }

    /**
     * The error is a String here, whereas svrMixerStateChanged reports it as CRVIDEOSDK_ERR_DEF.
     */
    @Override
    public void cloudMixerStateChanged(String mixerId, String outputUrl, MIXER_STATE state, String err) {

    }

    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String userId, String newNickName)
    {

    }

    @Override
    public void notifyNickNameChanged(String userId, String nickName, String oriNickName)
    {

    }

    /**
     * The video index is a short, and this default applies no range check to it.
     */
    @Override
    public void defVideoChanged(String userId, short videoIndex)
    {

    }

    /**
     * The old and new energy arrive together for one user in a single call.
     */
    @Override
    public void micEnergyUpdate(String userId, int oldLevel, int newLevel) {

    }
}
