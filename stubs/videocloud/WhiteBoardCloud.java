// Stand-in of the meeting SDK's native library and video cloud (not served): the whiteboard natives, with boards, pages and shapes kept in the cloud and each change echoed back on the main thread.
package videocloud;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The boards of the cloud. Board events go to the app's meeting callback, shape events to the
 * whiteboard helper handed over at init (the SDK's WBCallback), the app's own changes included.
 * A shape crosses the native border as its data: type, id, owner, position, attributes and bytes.
 */
final class WhiteBoardCloud {
    private static final class Shape {
        Object type;
        String sId, owner, attr;
        int left, top;
        final ByteArrayOutputStream dat = new ByteArrayOutputStream();
    }

    private static final Map<String, BoardInfo> boards = new LinkedHashMap<>();
    private static final Map<String, List<List<Shape>>> pages = new HashMap<>();
    private static String current = "";
    private static int lastId = 0;

    private WhiteBoardCloud() {
    }

    static synchronized void createWhiteBoard(int width, int height, int pageCount, PageMode mode, String title) {
        BoardInfo b = new BoardInfo();
        b.boardID = "wb" + ++lastId;
        b.owner = AppUser.userId;
        b.width = width;
        b.height = height;
        b.pageCount = Math.max(1, pageCount);
        b.pageMode = mode == null ? 0 : mode.value();
        boards.put(b.boardID, b);
        List<List<Shape>> list = new ArrayList<>();
        for (int i = 0; i < b.pageCount; i++) {
            list.add(new ArrayList<>());
        }
        pages.put(b.boardID, list);
        final BoardInfo info = copy(b);
        VideoCloud.post(() -> AppUser.meeting.notifyCreateBoard(info, AppUser.userId));
    }

    static synchronized void closeBoard(final String boardId) {
        if (boards.remove(boardId) == null) {
            return;
        }
        pages.remove(boardId);
        if (boardId.equals(current)) {
            current = "";
        }
        VideoCloud.post(() -> AppUser.meeting.notifyCloseBoard(boardId, AppUser.userId));
    }

    static synchronized String getCurrentBoard() {
        return current;
    }

    static synchronized void setCurrentBoard(final String boardId) {
        if (!boards.containsKey(boardId)) {
            return;
        }
        current = boardId;
        VideoCloud.post(() -> AppUser.meeting.notifyCurrentBoard(boardId, AppUser.userId));
    }

    static synchronized void updateBoardExInfo(final String boardId, final String exInfo) {
        BoardInfo b = boards.get(boardId);
        if (b == null) {
            return;
        }
        b.extInfo = exInfo;
        VideoCloud.post(() -> AppUser.meeting.notifyBoardExinfoUpdated(boardId, exInfo, AppUser.userId));
    }

    static synchronized void addShape(String boardId, int page, Object shape) {
        List<Shape> list = page(boardId, page);
        if (list == null || shape == null) {
            return;
        }
        Shape s = new Shape();
        s.type = get(shape, "type");
        s.sId = (String) get(shape, "sId");
        s.owner = (String) get(shape, "owner");
        s.left = (Integer) get(shape, "left");
        s.top = (Integer) get(shape, "top");
        call(shape, "fillAttr");
        s.attr = (String) call(shape, "getAttr");
        byte[] dat = (byte[]) call(shape, "getData");
        if (dat != null) {
            s.dat.write(dat, 0, dat.length);
        }
        list.add(s);
        echo("notifyWbAddShape", boardId, page, shapeOf(s), AppUser.userId);
    }

    static synchronized void appendShapeDat(String boardId, int page, String shapeId, byte[] dat) {
        Shape s = find(page(boardId, page), shapeId);
        if (s == null || dat == null) {
            return;
        }
        s.dat.write(dat, 0, dat.length);
        echo("notifyWbAppendShapeDat", boardId, page, shapeId, dat.clone(), AppUser.userId);
    }

    /** Deletes each id from the page it is filed under. */
    static synchronized void delShape(String boardId, HashMap<Integer, ArrayList<String>> shapeIds) {
        if (!pages.containsKey(boardId)) {
            return;
        }
        HashMap<Integer, ArrayList<String>> deleted = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<String>> e : shapeIds.entrySet()) {
            ArrayList<String> ids = new ArrayList<>();
            List<Shape> list = page(boardId, e.getKey());
            for (String id : e.getValue()) {
                Shape s = find(list, id);
                if (s != null) {
                    list.remove(s);
                    ids.add(id);
                }
            }
            deleted.put(e.getKey(), ids);
        }
        echo("notifyWbDelShape", boardId, deleted, AppUser.userId);
    }

    static synchronized void modifyShapeAttr(String boardId, int page, String shapeId, String attr) {
        Shape s = find(page(boardId, page), shapeId);
        if (s == null) {
            return;
        }
        s.attr = attr;
        echo("notifyWbModifyShapeAttr", boardId, page, shapeId, attr, AppUser.userId);
    }

    static synchronized void moveShape(String boardId, int page, ArrayList<?> shapePos) {
        List<Shape> list = page(boardId, page);
        if (list == null) {
            return;
        }
        for (Object pos : shapePos) {
            Shape s = find(list, (String) get(pos, "sId"));
            if (s != null) {
                s.left = (Integer) get(pos, "left");
                s.top = (Integer) get(pos, "top");
            }
        }
        echo("notifyWbMoveShape", boardId, page, new ArrayList<>(shapePos), AppUser.userId);
    }

    static synchronized void setWBCurrentPos(String boardId, float x, float y) {
        BoardInfo b = boards.get(boardId);
        if (b == null) {
            return;
        }
        b.xPos = x;
        b.yPos = y;
        echo("notifyWbCurrentPos", boardId, x, y, AppUser.userId);
    }

    static synchronized void setWBScale(String boardId, int scale) {
        BoardInfo b = boards.get(boardId);
        if (b == null) {
            return;
        }
        b.scale = scale;
        echo("notifyViewScaleChanged", boardId, scale, AppUser.userId);
    }

    private static List<Shape> page(String boardId, int page) {
        List<List<Shape>> list = pages.get(boardId);
        return list == null || page < 0 || page >= list.size() ? null : list.get(page);
    }

    private static Shape find(List<Shape> list, String shapeId) {
        if (list != null) {
            for (Shape s : list) {
                if (s.sId.equals(shapeId)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static BoardInfo copy(BoardInfo b) {
        BoardInfo c = new BoardInfo();
        for (Field f : BoardInfo.class.getFields()) {
            try {
                f.set(c, f.get(b));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return c;
    }

    /** A new SDK shape object made from the cloud's data, as the native side hands one over. */
    private static Object shapeOf(Shape s) {
        try {
            Class<?> cls = Class.forName("com.qualerex.cloudroomvideosdk.WBShapeData");
            Object shape = cls.getMethod("createShape", int.class).invoke(null, call(s.type, "value"));
            set(shape, "type", s.type);
            set(shape, "sId", s.sId);
            set(shape, "owner", s.owner);
            set(shape, "left", s.left);
            set(shape, "top", s.top);
            call(shape, "setAttr", s.attr);
            call(shape, "setData", (Object) s.dat.toByteArray());
            return shape;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the whiteboard helper on the main thread; none handed over, none told. */
    private static void echo(final String method, final Object... args) {
        final Object helper = ShadowQualerexVideoMeeting.wbHelper;
        if (helper != null) {
            VideoCloud.post(() -> call(helper, method, args));
        }
    }

    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalStateException("no " + name);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        field(target, name).set(target, value);
    }
}
