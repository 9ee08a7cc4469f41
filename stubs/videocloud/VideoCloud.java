// Stand-in of the meeting SDK's video cloud (not served): an in-process cloud of users, logins, calls, meetings, command and message relay, and video frames made from each user's id and the frame time.
package videocloud;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud's state lives here; every answer to a user reaches its {@link Client} on the main
 * thread. The app's user is the SDK shadows' client, the remote peer is {@link Peer}.
 *
 * Peer steps of the start ({"peer":{...}} in a calls file, see {@link #peerStep}):
 * {"action":"login","user":"peer1"}                 log the peer in;
 * {"action":"call","to":"<user id>","extra":"..."}  call that user (a new meeting is made for the call);
 * {"action":"accept"} / {"action":"reject"}         answer the call that came in to the peer;
 * {"action":"hangup"}                               hang up the peer's call and leave its meeting;
 * {"action":"cmd","data":"..."}                     send a command to the other side of the call;
 * {"action":"msg","text":"..."}                     send an IM message into the meeting;
 * {"action":"custom","text":"..."}                  send a meeting custom message into the meeting;
 * {"action":"leave"}                                leave the meeting;
 * {"action":"lineOff","to":"<user id>","code":10}  that user's line drops with that error code;
 * {"action":"stopMeeting"}                          the meeting the peer is in stops.
 * A step may name the acting peer with "user" (one that logged in); else the last one logged in
 * acts, so one peer can call another and that one accept or reject.
 */
public final class VideoCloud {

    /** What a user of the cloud hears; called on the main thread. */
    public interface Client {
        void callIn(String callId, int meetingId, String pswd, String callerId, String extra);
        void callAccepted(String callId, int meetingId, String pswd, String extra);
        void callRejected(String callId, String extra);
        void callHungup(String callId, String extra);
        void cmd(String fromId, String data);
        void im(String fromId, String text);
        void custom(String fromId, String text);
        void memberEntered(String userId);
        void memberLeft(String userId);
        void videoOpened(String userId);
        void frame(String userId, long frameTime);
        void lineOff(int code);
        void meetingDropped();
        void meetingStopped();
    }

    /** One user's cameras: id and name; the first is the default. */
    public static final short[] CAMERA_IDS = {1, 2};
    public static final String[] CAMERA_NAMES = {"Camera BACK", "Camera FRONT"};
    public static final int FRAME_INTERVAL_MS = 100;

    static final class User {
        final String id;
        final Client client;
        int meetingId = 0;
        boolean video, mic, blur;
        short defVideo = CAMERA_IDS[0];

        User(String id, Client client) {
            this.id = id;
            this.client = client;
        }
    }

    static final class Call {
        final String id, callerId, calleeId;
        final int meetingId;

        Call(String id, String callerId, String calleeId, int meetingId) {
            this.id = id;
            this.callerId = callerId;
            this.calleeId = calleeId;
            this.meetingId = meetingId;
        }

        String other(String userId) {
            return userId.equals(callerId) ? calleeId : callerId;
        }
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Call> calls = new HashMap<>();
    private static final int FIRST_MEETING_ID = 80000001;
    private static int lastMeetingId = FIRST_MEETING_ID - 1;
    private static int lastCallId = 0;
    private static long frameTime = 0;
    private static int cameraFaces = 1;
    private static Handler handler;

    private VideoCloud() {
    }

    /** Posts to the main thread, where the SDK's Java layer expects its answers. */
    public static synchronized void post(Runnable r) {
        handler().post(r);
    }

    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Logs a user in; an empty server or user id fails. A second login replaces the first. */
    public static synchronized boolean login(String server, String userId, Client client) {
        if (server == null || server.isEmpty() || userId == null || userId.isEmpty()) {
            return false;
        }
        logout(userId);
        users.put(userId, new User(userId, client));
        return true;
    }

    public static synchronized void logout(String userId) {
        User u = users.get(userId);
        if (u == null) {
            return;
        }
        exitMeeting(userId);
        for (Call c : new ArrayList<>(calls.values())) {
            if (c.callerId.equals(userId) || c.calleeId.equals(userId)) {
                hangup(c.id, userId, "");
            }
        }
        users.remove(userId);
    }

    public static synchronized boolean isOnline(String userId) {
        return users.containsKey(userId);
    }

    /** Calls a user: makes a meeting for the call and tells the callee; null when the callee is not online. */
    public static synchronized String call(String fromId, String toId, String extra) {
        final User to = users.get(toId);
        if (to == null || !users.containsKey(fromId)) {
            return null;
        }
        final Call c = new Call("call" + (++lastCallId), fromId, toId, ++lastMeetingId);
        calls.put(c.id, c);
        post(() -> to.client.callIn(c.id, c.meetingId, "", c.callerId, extra));
        return c.id;
    }

    /** The callee accepts; the caller hears of it. False when there is no such call for this user. */
    public static synchronized boolean accept(String callId, String userId, String extra) {
        final Call c = calls.get(callId);
        if (c == null || !c.calleeId.equals(userId)) {
            return false;
        }
        tell(c.callerId, cl -> cl.callAccepted(c.id, c.meetingId, "", extra));
        return true;
    }

    public static synchronized boolean reject(String callId, String userId, String extra) {
        final Call c = calls.get(callId);
        if (c == null || !c.calleeId.equals(userId)) {
            return false;
        }
        calls.remove(callId);
        tell(c.callerId, cl -> cl.callRejected(c.id, extra));
        return true;
    }

    /** Ends a call; the other side hears notifyCallHungup. False when there is no such call for this user. */
    public static synchronized boolean hangup(String callId, String userId, String extra) {
        final Call c = calls.get(callId);
        if (c == null || !(c.callerId.equals(userId) || c.calleeId.equals(userId))) {
            return false;
        }
        calls.remove(callId);
        tell(c.other(userId), cl -> cl.callHungup(c.id, extra));
        return true;
    }

    /** A user's line drops: the user is out of the cloud, hears meetingDropped if it was in a meeting, then lineOff with the code. False when not online. */
    public static synchronized boolean lineOff(String userId, int code) {
        final User u = users.get(userId);
        if (u == null) {
            return false;
        }
        boolean inMeeting = u.meetingId != 0;
        logout(userId);
        if (inMeeting) {
            post(u.client::meetingDropped);
        }
        post(() -> u.client.lineOff(code));
        return true;
    }

    /** A meeting stops: its members are out of it and hear meetingStopped, and its call is over. False when nobody is in it. */
    public static synchronized boolean stopMeeting(int meetingId) {
        List<User> list = members(meetingId);
        for (User m : list) {
            m.meetingId = 0;
            m.video = false;
            m.mic = false;
            tell(m.id, Client::meetingStopped);
        }
        calls.values().removeIf(c -> c.meetingId == meetingId);
        return !list.isEmpty();
    }

    /** The call a user is in (made, received or accepted), or null. */
    static synchronized Call callOf(String userId) {
        for (Call c : calls.values()) {
            if (c.callerId.equals(userId) || c.calleeId.equals(userId)) {
                return c;
            }
        }
        return null;
    }

    public static synchronized boolean sendCmd(String fromId, String toId, String data) {
        if (!users.containsKey(fromId) || !users.containsKey(toId)) {
            return false;
        }
        tell(toId, cl -> cl.cmd(fromId, data));
        return true;
    }

    /** Enters a meeting made for a call; the members already in it hear of the newcomer. False when not logged in or no such meeting. */
    public static synchronized boolean enterMeeting(String userId, int meetingId) {
        User u = users.get(userId);
        if (u == null || meetingId < FIRST_MEETING_ID || meetingId > lastMeetingId) {
            return false;
        }
        if (u.meetingId != meetingId) {
            exitMeeting(userId);
            u.meetingId = meetingId;
            for (User m : members(meetingId)) {
                if (m != u) {
                    tell(m.id, cl -> cl.memberEntered(userId));
                }
            }
        }
        startFrames();
        return true;
    }

    public static synchronized void exitMeeting(String userId) {
        User u = users.get(userId);
        if (u == null || u.meetingId == 0) {
            return;
        }
        int meetingId = u.meetingId;
        u.meetingId = 0;
        u.video = false;
        u.mic = false;
        for (User m : members(meetingId)) {
            tell(m.id, cl -> cl.memberLeft(userId));
        }
    }

    static List<User> members(int meetingId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (meetingId != 0 && u.meetingId == meetingId) {
                list.add(u);
            }
        }
        return list;
    }

    static synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** The members of the meeting the user is in (the user too). */
    public static synchronized List<String> meetingMembers(String userId) {
        List<String> ids = new ArrayList<>();
        User u = users.get(userId);
        if (u != null) {
            for (User m : members(u.meetingId)) {
                ids.add(m.id);
            }
        }
        return ids;
    }

    public static synchronized boolean inSameMeeting(String userId, String otherId) {
        User u = users.get(userId), o = users.get(otherId);
        return u != null && o != null && u.meetingId != 0 && u.meetingId == o.meetingId;
    }

    /** Opens a member's camera; everyone in the meeting hears of it. */
    public static synchronized void openVideo(String userId) {
        User u = users.get(userId);
        if (u == null || u.meetingId == 0 || u.video) {
            return;
        }
        u.video = true;
        for (User m : members(u.meetingId)) {
            tell(m.id, cl -> cl.videoOpened(userId));
        }
    }

    public static synchronized void openMic(String userId) {
        User u = users.get(userId);
        if (u != null && u.meetingId != 0) {
            u.mic = true;
        }
    }

    public static synchronized boolean isVideoOpen(String userId) {
        User u = users.get(userId);
        return u != null && u.video;
    }

    public static synchronized short defaultVideo(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.defVideo;
    }

    public static synchronized boolean setDefaultVideo(String userId, short videoId) {
        User u = users.get(userId);
        for (short id : CAMERA_IDS) {
            if (u != null && id == videoId && u.defVideo != videoId) {
                u.defVideo = videoId;
                return true;
            }
        }
        return false;
    }

    /** Relays an IM (custom == false) or custom message to one member, or to all others when toId is empty. */
    public static synchronized boolean sendToMeeting(String fromId, String toId, String text, boolean custom) {
        User u = users.get(fromId);
        if (u == null || u.meetingId == 0) {
            return false;
        }
        boolean sent = false;
        for (User m : members(u.meetingId)) {
            if (m != u && (toId == null || toId.isEmpty() || toId.equals(m.id))) {
                sent = true;
                tell(m.id, custom ? cl -> cl.custom(fromId, text) : cl -> cl.im(fromId, text));
            }
        }
        return sent;
    }

    /** The time of the latest frame; frames follow each other every FRAME_INTERVAL_MS while anyone is in a meeting. */
    public static synchronized long frameTime() {
        return frameTime;
    }

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (VideoCloud.class) {
                frameTime = SystemClock.uptimeMillis();
                boolean any = false;
                for (User u : users.values()) {
                    if (u.meetingId == 0) {
                        continue;
                    }
                    any = true;
                    for (User m : members(u.meetingId)) {
                        if (m.video) {
                            u.client.frame(m.id, frameTime);
                        }
                    }
                }
                if (any) {
                    handler().postDelayed(this, FRAME_INTERVAL_MS);
                }
            }
        }
    };

    private static void startFrames() {
        handler().removeCallbacks(tick);
        handler().postDelayed(tick, FRAME_INTERVAL_MS);
    }

    /** How many faces the app user's camera sees (0, 1, 2); its own video shows them. */
    public static synchronized void setCameraFaces(int faces) {
        cameraFaces = faces;
    }

    public static synchronized int cameraFaces() {
        return cameraFaces;
    }

    /**
     * A user's frame at a time, as ARGB pixels: the user's own colour, shaded downwards, with a
     * bright bar moving across it as time passes; blurred video shows in 8x8 blocks. The app
     * user's own video is what its camera sees: a blue-grey room and the faces in front of it.
     */
    public static synchronized int[] frame(String userId, long time, int width, int height) {
        User u = users.get(userId);
        int block = u != null && u.blur ? 8 : 1;
        boolean own = userId.equals(AppUser.userId);
        int h = own ? 0x5a3c28 : userId.hashCode(), faces = own ? cameraFaces : 0;
        int rx = width / 10, ry = Math.min(rx * 13 / 10, height * 2 / 5);
        int bar = (int) ((time / FRAME_INTERVAL_MS) * 4 % width);
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int bx = x / block * block, by = y / block * block, shade = by * 64 / height;
                // the faces side by side, each an oval of skin colour in the middle of its share of the width
                int f = bx * faces / width, fx = faces == 0 ? width : bx - width * (2 * f + 1) / (2 * faces), fy = by - height / 2;
                boolean face = (double) fx * fx / (rx * rx) + (double) fy * fy / (ry * ry) <= 1;
                argb[y * width + x] = face ? 0xffe0ac8c : Math.abs(bx - bar) < 4 ? 0xffffffff : 0xff000000
                        | Math.min((h & 0xff) + shade, 255) << 16
                        | Math.min(((h >> 8) & 0xff) + shade, 255) << 8
                        | Math.min(((h >> 16) & 0xff) + shade, 255);
            }
        }
        return argb;
    }

    public static synchronized void setBlur(String userId, boolean blur) {
        User u = users.get(userId);
        if (u != null) {
            u.blur = blur;
        }
    }

    private interface Event {
        void to(Client client);
    }

    /** Hands an event to a user's client on the main thread, if the user is online. */
    private static void tell(String userId, Event e) {
        final User u = users.get(userId);
        if (u != null) {
            post(() -> e.to(u.client));
        }
    }

    // ---------------------------------------------------------------- the remote peer

    /** Carries out one step of the remote peer (the actions are listed at the top of this class). */
    public static void peerStep(JSONObject step) {
        Peer.step(step);
    }
}
