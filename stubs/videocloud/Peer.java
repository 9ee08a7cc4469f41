// Stand-in of the remote peer (not served): another user of the video cloud stand-in, driven by the start's {"peer":{...}} steps; prints what it hears.
package videocloud;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The remote peer: logs in, calls, answers, hangs up, sends commands and messages, leaves (see VideoCloud). */
final class Peer implements VideoCloud.Client {
    private static final Map<String, Peer> peers = new HashMap<>();
    private static Peer current;

    private final String id;
    private int meetingId;

    private Peer(String id) {
        this.id = id;
    }

    static void step(JSONObject step) {
        String action = step.optString("action");
        if ("login".equals(action)) {
            Peer p = new Peer(step.optString("user", "peer1"));
            print(p.id, "login " + (VideoCloud.login("videocloud", p.id, p) ? "ok" : "failed"));
            peers.put(p.id, p);
            current = p;
            return;
        }
        Peer p = step.has("user") ? peers.get(step.optString("user")) : current;
        if (p == null) {
            throw new IllegalStateException("peer step before the peer logged in: " + step);
        }
        p.act(action, step);
    }

    private void act(String action, JSONObject step) {
        VideoCloud.Call call = VideoCloud.callOf(id);
        boolean ok;
        switch (action) {
            case "call":
                ok = VideoCloud.call(id, step.optString("to"), step.optString("extra")) != null;
                break;
            case "accept":
                ok = call != null && VideoCloud.accept(call.id, id, "");
                if (ok) {
                    enter(call.meetingId);
                }
                break;
            case "reject":
                ok = call != null && VideoCloud.reject(call.id, id, "");
                break;
            case "hangup":
                ok = call != null && VideoCloud.hangup(call.id, id, "");
                VideoCloud.exitMeeting(id);
                break;
            case "cmd":
                ok = call != null && VideoCloud.sendCmd(id, call.other(id), step.optString("data"));
                break;
            case "msg":
                ok = VideoCloud.sendToMeeting(id, "", step.optString("text"), false);
                break;
            case "custom":
                ok = VideoCloud.sendToMeeting(id, "", step.optString("text"), true);
                break;
            case "leave":
                VideoCloud.exitMeeting(id);
                ok = true;
                break;
            case "lineOff":
                ok = VideoCloud.lineOff(step.optString("to"), step.optInt("code"));
                break;
            case "stopMeeting":
                VideoCloud.User me = VideoCloud.user(id);
                ok = me != null && VideoCloud.stopMeeting(me.meetingId);
                break;
            default:
                throw new IllegalArgumentException("unknown peer action: " + step);
        }
        print(id, action + (ok ? " ok" : " failed"));
    }

    /** The peer enters its call's meeting with camera and microphone on. */
    private void enter(int meeting) {
        meetingId = meeting;
        VideoCloud.enterMeeting(id, meeting);
        VideoCloud.openVideo(id);
        VideoCloud.openMic(id);
    }

    private static void print(String id, String what) {
        System.out.println("peer " + id + ": " + what);
    }

    @Override
    public void callIn(String callId, int meetingId, String pswd, String callerId, String extra) {
        print(id, "callIn " + callId + " from " + callerId + " meeting " + meetingId + " " + extra);
    }

    @Override
    public void callAccepted(String callId, int meetingId, String pswd, String extra) {
        print(id, "callAccepted " + callId);
        enter(meetingId);
    }

    @Override
    public void callRejected(String callId, String extra) {
        print(id, "callRejected " + callId + " " + extra);
    }

    @Override
    public void callHungup(String callId, String extra) {
        print(id, "callHungup " + callId + " " + extra);
        VideoCloud.exitMeeting(id);
    }

    @Override
    public void cmd(String fromId, String data) {
        print(id, "cmd from " + fromId + ": " + data);
    }

    @Override
    public void im(String fromId, String text) {
        print(id, "msg from " + fromId + ": " + text);
    }

    @Override
    public void custom(String fromId, String text) {
        print(id, "custom from " + fromId + ": " + text);
    }

    @Override
    public void memberEntered(String userId) {
        print(id, userId + " entered meeting " + meetingId);
    }

    @Override
    public void memberLeft(String userId) {
        print(id, userId + " left meeting " + meetingId);
    }

    @Override
    public void videoOpened(String userId) {
    }

    @Override
    public void frame(String userId, long frameTime) {
    }

    @Override
    public void lineOff(int code) {
        print(id, "lineOff " + code);
    }

    @Override
    public void meetingDropped() {
        print(id, "meetingDropped");
    }

    @Override
    public void meetingStopped() {
        print(id, "meetingStopped");
    }
}
