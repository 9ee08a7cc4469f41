/*
 * Receives meeting events from the video SDK and from the screen-capture service through one
 * process-wide instance, and relays each event to the listeners registered through
 * registerCallback. Each event method wraps its arguments in an anonymous PostHandler and passes
 * it to a CRCallBackMgr; that manager's handle call hands the same argument values to each
 * listener, and the manager decides when and on which thread. Three events first update shared UI
 * state in SDKUIHelper before reaching listeners: the enter-meeting result, each video frame
 * notice, and a video leaving the open or opening status. Separately, init registers a broadcast
 * receiver on the application context that turns speaker-type broadcasts into notifySpeakerChanged
 * events, and uninit removes it. A repeated init, or an uninit with no init before it, does
 * nothing.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.qualerex.screencapture.ScreenCaptureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The single instance is both the SDK callback and the screen-capture service's callback target,
 * which the constructor sets. Events from both sources therefore reach listeners through the same
 * manager and the same posting pattern.
 */
final class MeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback, ScreenCaptureService.ScreenCallback{

    /**
     * TAG labels the callback manager and is also the lock object in getInstance. It is a string
     * literal, so it is interned, and any other code that synchronizes on the same literal shares
     * this lock.
     */
    private static final String TAG ="MeetingCallback";
    /**
     * getInstance creates this lazily and nothing here resets it, so the constructor and its
     * assignment to ScreenCaptureService run once for the life of the process.
     */
    private static MeetingCallback mInstance = null;
    /**
     * Holds the listener list. Every event method below goes through its postCallbackList, so the
     * registrations made through this object decide who receives each later event.
     */
    private CRCallBackMgr<QualerexVideoMeeting.QualerexVideoCallback> mCallBackMgr = new CRCallBackMgr<QualerexVideoMeeting.QualerexVideoCallback>(TAG);
    /**
     * The constructor is private, so getInstance is the only way to create the object. It points
     * ScreenCaptureService's static mCallback1 at this instance and replaces any earlier value.
     * That is how screen-capture events reach this dispatcher.
     */
    private MeetingCallback()
    {ScreenCaptureService.mCallback1 = MeetingCallback.this;}
    /**
     * Passes the listener straight to the manager. How a duplicate or null listener is treated is
     * decided there, not here.
     */
    public void registerCallback( QualerexVideoMeeting.QualerexVideoCallback cb)
    {
        mCallBackMgr.registerCallback(cb);
    }
    /**
     * Counterpart of registerCallback. Pass the same listener object that was registered, because
     * the manager does the matching.
     */
    public void unregisterCallback(QualerexVideoMeeting.QualerexVideoCallback cb)
    {
        mCallBackMgr.unregisterCallback(cb);
    }
    /**
     * The null check runs inside the lock, so two threads racing on first use cannot both
     * construct. Two constructions would run the constructor twice and reassign
     * ScreenCaptureService.mCallback1 to an object that getInstance does not return.
     */
    public static MeetingCallback getInstance()
    {
        synchronized(TAG) {
            if (mInstance == null) {
                mInstance = new MeetingCallback();
            }
        }
        // After the first call mInstance is non-null, so every later call returns that same
        // object.
        return mInstance;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    private Context mAppContext = null;
    /**
     * mAppContext also serves as the registered flag: non-null means the receiver is registered. A
     * second init returns at once, so the receiver is never registered twice on this path. uninit
     * clears the flag so that a later init can register again.
     */
    void init(Context appContext)
    {
        if(null != mAppContext)
            return ;
        // Stores the application context rather than the caller's context. The registration then
        // outlives the activity or service that called init, and uninit unregisters on the same
        // object it registered on.
        mAppContext = appContext.getApplicationContext();
        // The filter matches only this one action string. Broadcasts with any other action never
        // reach mBroadcastReceiver.
        IntentFilter intentFilter = new IntentFilter( "CRAudioHelper.ACTION_SPEAKERTYPE_CHANGED" );
        // mBroadcastReceiver is declared further down, but field initializers run during
        // construction, before init can be called, so it is already non-null here.
        mAppContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }
    /**
     * Returns early when init never ran or uninit already ran. Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    void uninit()
    {
        if( null == mAppContext  )
            return;
        mAppContext.unregisterReceiver(mBroadcastReceiver);
        // Clearing the context marks the receiver as unregistered, which lets a later init
        // register it again.
        mAppContext = null;
    }
    /**
     * Feeds speaker-type broadcasts into this object's own notifySpeakerChanged. A broadcast
     * therefore reaches listeners through the same manager path as an SDK call of that method.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra yields the default 0. For example, NewSpeakerType 2 becomes
            // notifySpeakerChanged(2), while 0, a negative value or an absent extra stops at the
            // check below.
            int speakerType = intent.getIntExtra( "NewSpeakerType", 0 );
            if( speakerType <= 0 )
                return;
            // Runs on whatever thread delivers the broadcast. The post into the manager then
            // decides when listeners run.
            notifySpeakerChanged( speakerType );
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void notifySpeakerChanged( final int speakerType )
    {
        // speakerType is final so the anonymous handler can capture it. Every event method below
        // repeats this pattern, and the captured values are exactly what listeners receive.
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                // The handler keeps no state of its own. Calling handle once per listener
                // therefore gives each listener the same value.
                cb.notifySpeakerChanged( speakerType );
            }
        });
    }

    /**
     * There is nothing to capture, so the handler is just the bare call. It is posted even when no
     * listener is registered; the empty case is left to the manager.
     */
    @Override
    public void audioDevChanged(){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.audioDevChanged();
            }
        });
    }

    /**
     * operatorId is passed through unchanged, null included, because nothing here checks it.
     */
    @Override
    public void notifyAllAudioClose(final String operatorId){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyAllAudioClose(operatorId);
            }
        });
    };

    /**
     * Both outcomes are forwarded. A false isSuccess reaches listeners just as true does, so
     * failure handling lives in the listeners.
     */
    @Override
    public void openVideoRslt(final String devID,final boolean isSuccess){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.openVideoRslt(devID,isSuccess);
            }
        });
    };

    /**
     * The old and new statuses are forwarded without being compared, so a notice whose two ASTATUS
     * values are equal still reaches listeners.
     */
    @Override
    public void audioStatusChanged(final String userID, final ASTATUS oldStatus, final ASTATUS newStatus)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.audioStatusChanged( userID, oldStatus, newStatus);
            }
        });
    }

    /**
     * videoId arrives as a short and is passed on as it is, with no widening or range check here.
     */
    @Override
    public void defVideoChanged( final String userId, final short videoId)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.defVideoChanged( userId, videoId );
            }
        });
    }

    /**
     * Calls SDKUIHelper directly on the calling thread and only then posts to listeners. The
     * helper therefore has the result before any listener handler is queued.
     */
    @Override
    public void enterMeetingRslt( final CRVIDEOSDK_ERR_DEF code)
    {
        // The helper receives the code whether it reports success or an error. Nothing here
        // inspects it.
        SDKUIHelper.getInstance().enterMeetingRslt( code);

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.enterMeetingRslt( code);
            }
        });
    }

    /**
     * The error code, user ID and new nickname go out together in the interface's order. No branch
     * on the error is made here, so a failed rename is delivered like a successful one.
     */
    @Override
    public void setNickNameRsp(final CRVIDEOSDK_ERR_DEF SdkErr, final String userID,final String newnickname){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.setNickNameRsp(SdkErr,userID,newnickname );
            }
        });
    }

    /**
     * The old and new names are forwarded in the order they arrive, and nothing compares them.
     */
    @Override
    public void notifyNickNameChanged(final String userID, final String oldName, final String newName){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyNickNameChanged(userID, oldName,newName);
            }
        });
    }

    @Deprecated
    @Override
    public void stopMeetingRslt( final CRVIDEOSDK_ERR_DEF SdkErr){

    }
    /**
     * This deprecated no-argument form is still relayed. It is separate from the meetingDropped
     * overload that carries a reason, so which listener method fires depends on which one the SDK
     * calls.
     */
    @Override
    @Deprecated
    public void meetingDropped()
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.meetingDropped();
            }
        });
    }

    /**
     * Forwarded with no SDKUIHelper step, unlike enterMeetingRslt. Any UI teardown on stop is left
     * to listeners.
     */
    @Override
    public void meetingStopped(){

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.meetingStopped();
            }
        });
    };


    /**
     * Both levels pass through untouched. Their scale is set by the caller, not here.
     */
    @Override
    public void micEnergyUpdate(final String userID,final int oldLevel,final int newLevel)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.micEnergyUpdate(userID,oldLevel,newLevel);
            }
        });
    }

    /**
     * Carries only the new lock state. Unlike lockRoomRslt, it has no error code.
     */
    @Override
    public void notifyRoomStateChanged( final boolean isLocked )
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyRoomStateChanged(isLocked);
            }
        });
    }
    /**
     * isLocked and the error code go out together. A failed attempt is still delivered, so
     * listeners must check the error before trusting isLocked.
     */
    @Override
    public void lockRoomRslt(final boolean isLocked,final CRVIDEOSDK_ERR_DEF error){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.lockRoomRslt(isLocked,error);
            }
        });
    }

    /**
     * Only the requested lock state is forwarded. Nothing here tracks whether a lock request was
     * pending.
     */
    @Override
    public void notifyLockRoomFail(final boolean isLocked){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyLockRoomFail(isLocked );
            }
        });
    }

    //网络质量变化回调
    @Override
    public void netStateChanged( final int level)
    {
        // level is forwarded as received, with no clamping or mapping onto another scale.
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.netStateChanged(level);
            }
        });
    }
    /**
     * Every listener receives the same Rect and Size instances captured here. A listener that
     * changes changedRect changes it for the listeners handled after it.
     */
    @Override
    public void notifyScreenShareData( final String userID, final Rect changedRect, final Size frameSize)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyScreenShareData( userID, changedRect, frameSize );
            }
        });
    }
    /**
     * The result is relayed whatever its value; success and failure share this one method.
     */
    @Override
    public void startScreenShareRslt( final CRVIDEOSDK_ERR_DEF SdkErr){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.startScreenShareRslt(SdkErr);
            }
        });
    }
    /**
     * Same pattern as startScreenShareRslt. Stop results are forwarded without checking that a
     * start ever succeeded.
     */
    @Override
    public void stopScreenShareRslt( final CRVIDEOSDK_ERR_DEF SdkErr){

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.stopScreenShareRslt(SdkErr);
            }
        });
    }

    /**
     * The mark-start result is relayed as received, with no local mark state kept here.
     */
    @Override
    public void startScreenMarkRslt( final CRVIDEOSDK_ERR_DEF SdkErr){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.startScreenMarkRslt(SdkErr);
            }
        });
    }
    /**
     * The mark-stop result is relayed in the same way. No pairing with an earlier start is
     * enforced.
     */
    @Override
    public void stopScreenMarkRslt( final CRVIDEOSDK_ERR_DEF SdkErr){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.stopScreenMarkRslt(SdkErr);
            }
        });
    }
    /**
     * The operator and the user receiving control are separate arguments and keep that order when
     * forwarded.
     */
    @Override
    public void notifyGiveCtrlRight( final String operatorUserId,  final String ctrlUserId)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyGiveCtrlRight( operatorUserId, ctrlUserId);
            }
        });
    }


    /**
     * Mirrors notifyGiveCtrlRight with the same argument order. Nothing here keeps track of who
     * currently holds control.
     */
    @Override
    public void notifyReleaseCtrlRight( final String operatorUserId,  final String ctrlUserId)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyReleaseCtrlRight( operatorUserId, ctrlUserId);
            }
        });
    }

    /**
     * Has no arguments and updates no local state. Listeners alone decide what a started share
     * means for them.
     */
    @Override
    public void notifyScreenShareStarted()
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyScreenShareStarted();
            }
        });
    }
    /**
     * Like the started notice, this keeps no local state, so repeated stop notices are each
     * forwarded.
     */
    @Override
    public void notifyScreenShareStopped()
    {

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyScreenShareStopped();
            }
        });
    }
    /**
     * As in enterMeetingRslt, the SDKUIHelper call runs directly before the post. The helper
     * therefore handles each frame notice even when no listener is registered.
     */
    @Override
    public void notifyVideoData(final UsrVideoId usrVideoID, final long frameTimeStamp)
    {
        // Runs once per frame notice on the calling thread, so any slow work in the helper delays
        // the post below.
        SDKUIHelper.getInstance().notifyVideoData(usrVideoID, frameTimeStamp);

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyVideoData( usrVideoID, frameTimeStamp );
            }
        });
    }

    /**
     * The statistics object is shared by reference across listeners and is not copied here.
     */
    @Override
    public void notifyVideoStreamStatic( final  VideoStreamStatic videoStreamStatic){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyVideoStreamStatic( videoStreamStatic );
            }
        });
    }

    /**
     * Has no arguments, so the handler is only the call itself.
     */
    @Override
    public void notifyScreenMarkStarted(){

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyScreenMarkStarted();
            }
        });
    }
    /**
     * Keeps no local mark state. Each stop notice is forwarded even if several arrive in a row.
     */
    @Override
    public void notifyScreenMarkStopped(){

        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyScreenMarkStopped();
            }
        });
    }

    /**
     * enable is forwarded whether it is true or false, so this one method carries both switching
     * on and switching off.
     */
    @Override
   public void enableOtherMark( final boolean enable)
   {
       mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
           {
               cb.enableOtherMark( enable );
           }
       });
   }

    /**
     * Every listener receives the same ScreenMarkData instance, with no copy made here.
     */
    @Override
   public void sendMarkData(final ScreenMarkData markData)
   {
       mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
           {
               cb.sendMarkData( markData );
           }
       });
   }


    /**
     * The whole ArrayList reference is shared by every listener and nothing copies it. Additions
     * or removals made by one listener are seen by the next.
     */
    @Override
   public void sendAllMarkData( final ArrayList<ScreenMarkData> allMarkData )
   {
       mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
           {
               cb.sendAllMarkData( allMarkData );
           }
       });
   }
    /**
     * Has no arguments. Any mark lists that listeners keep must be cleared by the listeners
     * themselves.
     */
    @Override
    public void clearAllMarks(){
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.clearAllMarks();
            }
        });
    }

    /**
     * The ID list and the operator are forwarded together. The list is shared by reference, as in
     * sendAllMarkData.
     */
    @Override
   public void delMarkData(final List<String>markIDList, final String operatorId)
   {
       mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
           {
               cb.delMarkData( markIDList, operatorId );
           }
       });

   }

    /**
     * userID is passed through unchecked. An ID that already entered would be forwarded again.
     */
    @Override
    public void userEnterMeeting( final String userID)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.userEnterMeeting(userID);
            }
        });
    }

    /**
     * Counterpart of userEnterMeeting. No local member list is kept here to check against.
     */
    @Override
    public void userLeftMeeting( final String userID)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.userLeftMeeting(userID);
            }
        });
    }


    /**
     * Only the user ID is carried, so listeners must query the new device details themselves.
     */
    @Override
    public void videoDevChanged( final String userID)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.videoDevChanged(userID);
            }
        });
    }


    /**
     * Clears the user's video view before telling listeners when a video leaves the live states.
     * An old status of VOPEN or VOPENING with a new status that is neither triggers
     * clearVideoUIView. VOPENING to VOPEN, VOPEN to VOPENING, and any change between two other
     * statuses keep the view.
     */
    @Override
    public void videoStatusChanged( final String userID, final VSTATUS oldStatus, final VSTATUS newStatus)
    {
        // Both tests on the new status are needed. Checking only VOPEN would clear the view on a
        // change from VOPEN to VOPENING, which this code still treats as live.
        if( ( oldStatus == VSTATUS.VOPEN || oldStatus == VSTATUS.VOPENING)
        &&  newStatus != VSTATUS.VOPEN && newStatus != VSTATUS.VOPENING )
            SDKUIHelper.getInstance().clearVideoUIView( userID );

        // The post happens for every status change, whether or not the view was cleared above.
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.videoStatusChanged( userID, oldStatus, newStatus );
            }
        });
    }
    /**
     * totalTime and picSZ are captured together, so listeners get the length and the picture size
     * from the same notice.
     */
    @Override
    public void notifyMediaOpened( final int totalTime ,final Size picSZ)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyMediaOpened(totalTime , picSZ);
            }
        });
    }
    /**
     * bPause true and false both travel through this one method.
     */
    @Override
    public void notifyMediaPause( final String userid, final boolean bPause)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyMediaPause(userid, bPause);
            }
        });
    }
    /**
     * The user ID is forwarded alone; the length and picture size arrive separately through
     * notifyMediaOpened.
     */
    @Override
    public void notifyMediaStart( final String userid)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyMediaStart(userid);
            }
        });
    }
    /**
     * The stop reason is forwarded unchanged alongside the user ID. Nothing here branches on it.
     */
    @Override
    public void notifyMediaStop( final String userid, final MEDIA_STOP_REASON reason)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyMediaStop(userid, reason);
            }
        });
    }

    /**
     * curPos is passed on as received, with no check against the totalTime reported earlier.
     */
    @Override
    public void notifyMediaData( final String userid , final int curPos)
    {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>(){

            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb)
            {
                cb.notifyMediaData(userid  , curPos);
            }
        });
    }
    /**
     * Still relayed even though it is deprecated. sendTimestamp is an int and is passed on without
     * conversion.
     */
    @Deprecated
    @Override
   public void notifyIMmsg(final String fromUserID, final String text, final int sendTimestamp)
   {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyIMmsg( fromUserID,  text,  sendTimestamp);
            }
        });
   }

    /**
     * taskID and cookie come back unchanged beside the error code, in the same order they arrive.
     */
    @Deprecated
    @Override
   public void sendIMmsgRlst(final String taskID , final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie)
   {
           mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.sendIMmsgRlst(taskID, sdkErr , cookie );
           }
       });
   }


    /**
     * The main page and sub page are forwarded together, so listeners see the pair from a single
     * notice.
     */
    @Override
public void notifySwitchToPage( final MAIN_PAGE main , final SubPage sub)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifySwitchToPage(main , sub );
        }
    });
}

    /**
     * The wall mode is forwarded as received, and nothing here stores the current mode.
     */
    @Override
   public  void notifyVideoWallMode(final VIDEO_WALL_MODE wallMode )
   {
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.notifyVideoWallMode(wallMode );
           }
       });
   }
   /**
    * Has no arguments. Listeners must ask elsewhere which video became the main one.
    */
   @Override
   public void notifyMainVideoChanged()
   {
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.notifyMainVideoChanged( );
           }
       });
   }


    /**
     * The board ID list is shared by reference, not copied.
     */
    @Override
public void  notifyInitBoardList(final List<String> boardIDList )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifyInitBoardList(boardIDList);
        }
    });
}

    /**
     * The BoardInfo instance and the operator are forwarded together, and the same object goes to
     * each listener.
     */
    @Override
public void  notifyCreateBoard(final BoardInfo boardInfo , final String operatorId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifyCreateBoard(boardInfo  , operatorId );
        }
    });
}

    /**
     * Only the board ID and operator are carried. No board list is kept here to remove it from.
     */
    @Override
public void  notifyCloseBoard(final String boardID , final String operatorId )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifyCloseBoard(boardID , operatorId );
        }
    });
}

    /**
     * Forwarded even when the board is already current, because nothing here compares against a
     * previous value.
     */
    @Override
public void  notifyCurrentBoard(final String boardID , final String operatorId )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifyCurrentBoard(boardID , operatorId );
        }
    });

}

    /**
     * exInfo is passed as an opaque string, with no parsing here.
     */
    @Override
public void notifyBoardExinfoUpdated(final String boardID , final String exInfo, final String operatorId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.notifyBoardExinfoUpdated(boardID , exInfo , operatorId);
        }
    });
}

    /**
     * The recording error is relayed as received, whatever its value.
     */
    @Override
public void recordErr( final CRVIDEOSDK_ERR_DEF sdkErr)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.recordErr(sdkErr );
        }
    });
}

    /**
     * state is a plain int here, while svrRecordStateChanged uses RECORD_STATE. Nothing here
     * converts between the two.
     */
    @Override
public void recordStateChanged( final int state)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.recordStateChanged(state );
        }
    });
}

    /**
     * The error code is forwarded unchanged. No retry happens here.
     */
    @Override
public void startSvrMixerFailed(final CRVIDEOSDK_ERR_DEF sdkErr)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.startSvrMixerFailed(sdkErr );
    }
    });
}



    /**
     * TransID is forwarded as received, so listeners match it against their own transfers.
     */
    @Override
public void cancelUploadRecordFileErr(final int TransID )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.cancelUploadRecordFileErr(TransID );
    }
    });

}

    /**
     * The file name and its new RECORD_FILE_STATE are forwarded together.
     */
    @Override
public void notifyRecordFileStateChanged(final  String  fileName, final RECORD_FILE_STATE  state )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.notifyRecordFileStateChanged( fileName , state );
    }
    });
}

    /**
     * The file name and URL are forwarded as strings, with no URL validation here.
     */
    @Override
public void uploadRecordFileSuccess(final  String  fileName, final String  fileUrl )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.uploadRecordFileSuccess(fileName , fileUrl );
    }
    });
}

    /**
     * percent is passed through without clamping, so listeners see whatever range the caller uses.
     */
    @Override
public void notifyRecordFileUploadProgress(final  String  fileName, final int  percent )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.notifyRecordFileUploadProgress(fileName , percent );
    }
    });
}

    /**
     * errCode here is a plain int, not CRVIDEOSDK_ERR_DEF, and is forwarded without conversion.
     */
    @Override
public void uploadRecordFileErr(final  String  fileName, final int  errCode)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.uploadRecordFileErr(fileName , errCode );
    }
    });
}

    /**
     * The state and error code travel together, so an error code may accompany any state.
     */
    @Override
public void svrRecordStateChanged(final  RECORD_STATE  state, final  CRVIDEOSDK_ERR_DEF  sdkErr)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.svrRecordStateChanged(state , sdkErr);
    }
    });
}

    /**
     * Has no arguments. Listeners must fetch the new contents themselves.
     */
    @Override
public void svrRecContentsChanged()
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.svrRecContentsChanged();
    }
    });
}

    /**
     * Every listener receives the same byte array, and nothing copies it. A listener that writes
     * into pcmData changes the samples the listeners after it see. The array stays referenced by
     * the handler for as long as the manager holds it.
     */
    @Override
public void notifyAudioPCMData(final  int  audioSide , final  byte[]  pcmData)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.notifyAudioPCMData( audioSide , pcmData);
    }
    });
}

    /**
     * The summary object is forwarded by reference and is not copied.
     */
    @Override
public void getNetDiskSummaryRslt(  final DiskSummary  statRs)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.getNetDiskSummaryRslt( statRs  );
    }
    });
}

    /**
     * The ArrayList is shared by reference with every listener, as in sendAllMarkData.
     */
    @Override
public void getNetDiskFileListRslt( final ArrayList<FileInfo> list )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.getNetDiskFileListRslt( list );
    }
    });
}

    /**
     * Both success and failure come through this method, marked by isSucceed.
     */
    @Override
public void notifyNetDiskFileDeleteRslt( final String svrPathFileName , final boolean isSucceed)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
        cb.notifyNetDiskFileDeleteRslt( svrPathFileName , isSucceed );
    }
    });
}

    /**
     * isUploadFile tells listeners whether percent belongs to an upload or to the other direction.
     * Both share this one method.
     */
    @Override
public void    notifyNetDiskTransforProgress(final  String  svrPathFileName, final int  percent , final boolean  isUploadFile )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyNetDiskTransforProgress( svrPathFileName , percent ,  isUploadFile);
    }
    } );
}

    /**
     * The path, error and directory are forwarded together. docDir is passed on even when sdkERR
     * reports a failure, because nothing here checks it.
     */
    @Override
public void  listNetDiskDocFileRslt(final  String  path , final   CRVIDEOSDK_ERR_DEF  sdkERR , final NetDiskDocDir  docDir  )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.listNetDiskDocFileRslt( path , sdkERR , docDir );
    }
    });
}

    /**
     * Like listNetDiskDocFileRslt, the result object is forwarded alongside the error without any
     * check.
     */
    @Override
public void  getNetDiskDocFilePageInfoRslt(final   String  svrPathFileName, final   CRVIDEOSDK_ERR_DEF  sdkErr, final NetDiskDocFilePageInfo  docFilePageInfo  )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getNetDiskDocFilePageInfoRslt( svrPathFileName , sdkErr , docFilePageInfo);
    }
    });
}

    /**
     * The path and error are relayed as received.
     */
    @Override
public void   deleteNetDiskDocFileRslt(final  String  svrPathFileName, final   CRVIDEOSDK_ERR_DEF  sdkErr)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.deleteNetDiskDocFileRslt( svrPathFileName , sdkErr );
    }
    });
}

    /**
     * percent passes through unclamped, in the same way as the record-file upload progress.
     */
    @Override
public void    notifyNetDiskDocFileTrsfProgress(final  String  svrPathFileName, final int  percent )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyNetDiskDocFileTrsfProgress( svrPathFileName , percent  );
    }
    });
}

    /**
     * The mixer parameter, the output name or URL, and the info object are forwarded together by
     * reference.
     */
    @Override
public void locMixerOutputInfo(final  String  mixerParam, final String  nameOrUrl , final MixerOutputInfo info  )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.locMixerOutputInfo(mixerParam , nameOrUrl , info  );
    }
    });
}

    /**
     * Reports state changes for a local mixer. Server mixers report through svrMixerStateChanged
     * instead.
     */
    @Override
public void locMixerStateChanged(final  String  mixerParam, final MIXER_STATE state )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.locMixerStateChanged(mixerParam , state );
    }
    });
}

    /**
     * The mixer ID, the new state and the error code travel together, so an error code can
     * accompany any state.
     */
    @Override
public void svrMixerStateChanged(final  String  mixerID, final MIXER_STATE  newState, final   CRVIDEOSDK_ERR_DEF  errCode )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.svrMixerStateChanged(mixerID , newState  , errCode   );
    }
    });
}

    /**
     * Has no arguments. Listeners must read the new configuration themselves.
     */
    @Override
public void svrMixerCfgChanged()
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.svrMixerCfgChanged();
    }
    });
}

    /**
     * This overload takes a MixerOutputInfo object. The String overload below carries the same
     * event name with a JSON text, and each one forwards only to the matching listener overload.
     */
    @Override
public void svrMixerOutputInfo(final  MixerOutputInfo mixerOutputInfo )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.svrMixerOutputInfo(mixerOutputInfo );
    }
    });
}

    /**
     * jsonInfo is forwarded as raw text and is not parsed here.
     */
    @Override
public void svrMixerOutputInfo(final  String jsonInfo )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.svrMixerOutputInfo(jsonInfo );
    }
    });
}

    /**
     * The error and taskid are relayed together. Nothing here keeps track of outstanding task IDs.
     */
    @Override
public void sendMeetingCustomMsgRslt(final  CRVIDEOSDK_ERR_DEF  sdkERR , final String  taskid)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.sendMeetingCustomMsgRslt(sdkERR , taskid  );
    }
    });
}

    /**
     * content is forwarded as an opaque string from fromUserID, with no parsing or filtering here.
     */
    @Override
public void notifyMeetingCustomMsg( final  String  fromUserID , final String  content)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyMeetingCustomMsg(fromUserID , content );
    }
    });
}

    /**
     * This overload carries a single map. The three-argument overload further down splits changes
     * into added, updated and deleted entries. The two are forwarded independently.
     */
    @Override
public void notifyMeetingAttrsChanged(  final HashMap<String, MeetingAttr> map)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyMeetingAttrsChanged(map );
    }
    });
}
    /**
     * newvolume is passed on without a range check.
     */
    @Override
public void notifyMediaVolumeChanged( final  int  newvolume)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyMediaVolumeChanged( newvolume );
    }
    });
}

    /**
     * The error and the target user ID are forwarded together, so a failed kick is delivered as
     * well.
     */
    @Override
public void kickoutRslt(final   CRVIDEOSDK_ERR_DEF  sdkErr, final String userId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.kickoutRslt(sdkErr , userId );
    }
    });
}

    /**
     * This overload carries the reason. It is relayed independently of the deprecated no-argument
     * meetingDropped above.
     */
    @Override
public void meetingDropped(final   CRVIDEOSDK_MEETING_DROPPED_REASON reason)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.meetingDropped(reason );
    }
    });
}

    /**
     * The attribute map is shared by reference. taskId is passed back as received.
     */
    @Override
public void getMeetingAllAttrsSuccess(final   HashMap<String, MeetingAttr> map , final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getMeetingAllAttrsSuccess(map , taskId );
    }
    });
}

    /**
     * Failure counterpart of getMeetingAllAttrsSuccess, carrying the same taskId so that listeners
     * can tell the two apart.
     */
    @Override
public void getMeetingAllAttrsFail(final   CRVIDEOSDK_ERR_DEF  sdkErr, final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getMeetingAllAttrsFail(sdkErr , taskId );
    }
    });

}

    /**
     * Same shape as getMeetingAllAttrsSuccess. The map is forwarded by reference.
     */
    @Override
public void getMeetingAttrsSuccess( final   HashMap<String, MeetingAttr> map , final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getMeetingAttrsSuccess(map , taskId );
    }
    });
}

    /**
     * Failure counterpart of getMeetingAttrsSuccess, keyed by the same taskId.
     */
    @Override
public void getMeetingAttrsFail( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getMeetingAttrsFail(sdkErr ,taskId );
    }
    });
}

    /**
     * A single result method covers success and failure. Listeners read sdkErr to tell which one
     * it is.
     */
    @Override
public void resetMeetingAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr , final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.resetMeetingAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * As with the reset result, one method carries both outcomes through sdkErr.
     */
    @Override
public void addOrUpdateMeetingAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.addOrUpdateMeetingAttrsRslt(sdkErr  , taskId );
    }
    });

}

    /**
     * The error and taskId are relayed unchanged, with no local attribute store to update.
     */
    @Override
public void delMeetingAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.delMeetingAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * Same pattern as the other attribute results: the error and taskId go out together.
     */
    @Override
public void clearMeetingAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr , final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.clearMeetingAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * The nested map is forwarded as one reference, and neither level is copied.
     */
    @Override
public void getUserAttrsSuccess( final   HashMap<String, HashMap<String, MeetingAttr>> map , final String taskId )
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getUserAttrsSuccess(map , taskId );
    }
    });
}

    /**
     * Failure counterpart of getUserAttrsSuccess, carrying the same taskId.
     */
    @Override
public void getUserAttrsFail(final   CRVIDEOSDK_ERR_DEF  sdkErr , final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.getUserAttrsFail(sdkErr , taskId );
    }
    });
}

    /**
     * One method carries both outcomes of setting user attributes through sdkErr.
     */
    @Override
public void setUserAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.setUserAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * As with setUserAttrsRslt, success and failure share this method.
     */
    @Override
public void addOrUpdateUserAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr , final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.addOrUpdateUserAttrsRslt(sdkErr  , taskId );
    }
    });
}

    /**
     * The error and taskId are relayed as received.
     */
    @Override
public void delUserAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.delUserAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * Covers clearing the attributes of all users. clearUserAttrsRslt below is a separate result
     * method.
     */
    @Override
public void clearAllUserAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.clearAllUserAttrsRslt(sdkErr , taskId );
    }
    });
}

    /**
     * Forwarded the same way as clearAllUserAttrsRslt, through its own listener method.
     */
    @Override
public void clearUserAttrsRslt( final   CRVIDEOSDK_ERR_DEF  sdkErr, final String  taskId)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.clearUserAttrsRslt(sdkErr ,taskId );
    }
    });
}

    /**
     * The added, updated and deleted collections are captured together, so each listener sees all
     * three from one change. Each collection is shared by reference.
     */
    @Override
public void notifyMeetingAttrsChanged( final   HashMap<String, MeetingAttr> add, final HashMap<String, MeetingAttr> update,
                                       final  List<String> del)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyMeetingAttrsChanged(add , update  , del);
    }
    });
}

    /**
     * Per-user counterpart of notifyMeetingAttrsChanged. The user ID comes first, then the same
     * three collections, all by reference.
     */
    @Override
public void notifyUserAttrsChanged(final   String  userid , final HashMap<String, MeetingAttr> add, final HashMap<String, MeetingAttr> update,
                                   final List<String> del)
{
    mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
    cb.notifyUserAttrsChanged(userid , add , update  , del );
    }
    });
}

    /**
     * Listeners receive the builder object itself, so whatever they set on it is set on the
     * caller's builder. When that happens relative to the caller building the notification depends
     * on when the manager runs the handler.
     */
    @Override
    public void configNotification(final Notification.Builder notice) {
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
        @Override
        public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
            cb.configNotification(notice);
        }});
    }

    /**
     * The original request parameter comes back with the error, so listeners can tell which
     * creation request failed.
     */
    @Override
   public void createCloudMixerFailed(final String reqParam, final CRVIDEOSDK_ERR_DEF sdkErr){
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.createCloudMixerFailed(reqParam, sdkErr);
           }});
   }
    /**
     * The four values are forwarded in the order they arrive. Nothing here parses the two
     * parameter strings.
     */
    @Override
   public void cloudMixerStateChanged(final String bizExParam, final String mixerId, final MIXER_STATE newState, final String exParam){
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.cloudMixerStateChanged(bizExParam, mixerId, newState, exParam);
           }});
   }
    /**
     * Only the mixer ID is carried, so listeners must fetch the changed info themselves.
     */
    @Override
   public void cloudMixerInfoChanged(final String mixerId){
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.cloudMixerInfoChanged(mixerId);
           }});
   }
    /**
     * jsonInfo is forwarded as raw text beside the mixer ID, with no parsing here.
     */
    @Override
   public void cloudMixerOutputInfoChanged(final String mixerId, final String jsonInfo){
       mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
           @Override
           public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
               cb.cloudMixerOutputInfoChanged(mixerId, jsonInfo);
           }});
   }

}
