/*
 * A Parcelable bag of sixteen String fields that travels between components as an Intent extra.
 * writeToParcel writes the fields in one fixed order, the protected Parcel constructor reads them
 * back in that same order, and CREATOR calls that constructor when the system rebuilds the object.
 * Callers fill the fields through setters, and any field left unset stays null.
 */
package com.zalrorex.meetinglibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the call events hand to JS (as JSON) and to the call screens (as the ENTITY extra): the call,
 * its meeting and the caller's extra data.
 */
public class CallbackEntity implements Parcelable {
    /**
     * Every field is a String, duration and countdown included, so any parsing to numbers or flags
     * falls to whoever reads them.
     */
    private String msg;
    private String errorCode;
    private String userId;
    private String callId;
    private String meetingId;
    private String meetingPwd;
    private String name;
    private String type;
    private String duration;
    private String meeting;
    private String title;
    private String recordId;
    private String backgroundBlur;
    private String countdown;
    private String faceVerification;
    private String detailAddress;

    public CallbackEntity() {
    }

    /**
     * Parcel strings carry no names, only their position. Adding, removing or reordering a field
     * here but not in writeToParcel shifts every later value into the wrong field. A field written
     * as null reads back as null.
     */
    protected CallbackEntity(Parcel in) {
        msg = in.readString();
        errorCode = in.readString();
        userId = in.readString();
        callId = in.readString();
        meetingId = in.readString();
        meetingPwd = in.readString();
        name = in.readString();
        type = in.readString();
        duration = in.readString();
        meeting = in.readString();
        title = in.readString();
        recordId = in.readString();
        backgroundBlur = in.readString();
        countdown = in.readString();
        faceVerification = in.readString();
        detailAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the constructor above: msg first, detailAddress last.
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(userId);
        dest.writeString(callId);
        dest.writeString(meetingId);
        dest.writeString(meetingPwd);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(duration);
        dest.writeString(meeting);
        dest.writeString(title);
        dest.writeString(recordId);
        dest.writeString(backgroundBlur);
        dest.writeString(countdown);
        dest.writeString(faceVerification);
        dest.writeString(detailAddress);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs a public static final field named exactly CREATOR, or the object cannot be
     * read back out of an Intent.
     */
    public static final Creator<CallbackEntity> CREATOR = new Creator<CallbackEntity>() {
        @Override
        public CallbackEntity createFromParcel(Parcel in) {
            return new CallbackEntity(in);
        }

        @Override
        public CallbackEntity[] newArray(int size) {
            return new CallbackEntity[size];
        }
    };

    /**
     * The setters do no checking, so any getter may return null, as it does for every field of a
     * newly built entity.
     */
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public String getMeetingId() { return meetingId; }
    public void setMeetingId(String meetingId) { this.meetingId = meetingId; }
    public String getMeetingPwd() { return meetingPwd; }
    public void setMeetingPwd(String meetingPwd) { this.meetingPwd = meetingPwd; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getMeeting() { return meeting; }
    public void setMeeting(String meeting) { this.meeting = meeting; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getBackgroundBlur() { return backgroundBlur; }
    public void setBackgroundBlur(String backgroundBlur) { this.backgroundBlur = backgroundBlur; }
    public String getCountdown() { return countdown; }
    public void setCountdown(String countdown) { this.countdown = countdown; }
    public String getFaceVerification() { return faceVerification; }
    public void setFaceVerification(String faceVerification) { this.faceVerification = faceVerification; }
    public String getDetailAddress() { return detailAddress; }
    public void setDetailAddress(String detailAddress) { this.detailAddress = detailAddress; }
}
