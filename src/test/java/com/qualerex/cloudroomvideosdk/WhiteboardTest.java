/*
 * Runs the whiteboard end to end on a 640x400 dp mdpi screen. It creates boards through
 * QualerexVideoMeeting, draws lines, rectangles and pen strokes by dispatching touch events to a
 * BoardView, and reads back the page shapes WBMgrHelper holds after the main looper is idled. The
 * second test round-trips an image shape's bytes and polls a page file until it appears on disk.
 * It also checks that initial page data is stored before the view is told to refresh.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.qualerex.cloudroomvideosdk.model.WB_TYPE;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Boards, shapes drawn by touch and echoed by the cloud stand-in, pages, undo and redo; the whiteboard mends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp-mdpi")
public class WhiteboardTest {
    /**
     * Board ids in the order notifyCreateBoard reports them: index 0 is the first board, index 1
     * the second.
     */
    private final List<String> boards = new ArrayList<>();
    private BoardView view;

    @Test
    public void drawByTouchUndoRedoPagesAndSecondBoard() {
        // Clears any SDK instance left by another test, so getInstance(activity) builds one for
        // this activity.
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        QualerexVideoSDK.getInstance(activity).init(activity, new SdkInitDat());
        CRMeetingCallback callback = new CRMeetingCallback() {
            @Override
            public void notifyCreateBoard(BoardInfo board, String userId) {
                boards.add(board.boardID);
            }
        };
        QualerexVideoMeeting.getInstance().registerCallback(callback);
        view = new BoardView(activity);
        activity.setContentView(view);
        // Creates a 1280x720 board with 2 pages in multi-page mode. Its id arrives through the
        // callback only after the looper runs, hence the idle.
        QualerexVideoMeeting.getInstance().createWhiteBoard(1280, 720, 2, PageMode.PageModeMutilPage, "one");
        idle();
        String board = boards.get(0);
        QualerexVideoMeeting.getInstance().setCurrentBoard(board);
        view.setBoardID(board, new BoardViewAttr());
        idle();

        // 640x360 of the view shows the 1280x720 board from y 20: view (x, y) is board (2x, 2y - 40).
        view.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_LINE);
        // Under the mapping above, this line runs in board coordinates from (120, 160) to (600,
        // 160).
        stroke(60, 100, 300, 100);
        view.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_RECT);
        // Becomes the rectangle from (680, 80) to (1160, 320), which the assertion below reads
        // back as shape 1.
        stroke(340, 60, 580, 180);
        view.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_PEN);
        // Four points give a down, three moves and an up at the last point; the pen shape records
        // 4 dots.
        stroke(60, 220, 120, 170, 180, 240, 240, 170);
        idle();
        // shapes lists each type in drawing order and appends the dot count for pens.
        assertEquals("[SHAPE_LINE, SHAPE_RECT, SHAPE_PEN 4]", shapes(board, 0));
        assertEquals(new RectF(680, 80, 1160, 320), page(board, 0).get(1).getRect());

        // Switching to page 1 sends new drawing there, so the next line belongs to page 1 only.
        view.setBoardViewCurPage(1);
        idle();
        assertEquals(1, view.getBoardViewCurPage());
        view.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_LINE);
        stroke(60, 300, 300, 300);
        idle();
        assertEquals("[SHAPE_LINE]", shapes(board, 1));
        // Undo acts on the current page. It removes page 1's line, and the later page 0 checks
        // show page 0 was left alone.
        view.undo();
        idle();
        assertEquals("[]", shapes(board, 1));

        view.setBoardViewCurPage(0);
        idle();
        // Back on page 0, undo removes the pen stroke, the last shape drawn there.
        view.undo();
        idle();
        assertEquals("[SHAPE_LINE, SHAPE_RECT]", shapes(board, 0));
        assertTrue(view.getRedoEnableState());
        view.redo();
        // The two redos restore both the pen on page 0 and the line on page 1, so the redo history
        // spans the board's pages, not just the current one.
        view.redo();
        idle();
        assertEquals("[SHAPE_LINE, SHAPE_RECT, SHAPE_PEN 4]", shapes(board, 0));
        assertEquals("[SHAPE_LINE]", shapes(board, 1));

        // A document board scrolled past mid-page by a user, with no BoardViewCallback set.
        WBMgrHelper.getInstance().getBoardInfo(board).wType = WB_TYPE.WB_DOC;
        view.setBoardID(board, new BoardViewAttr());
        idle();
        ((RecyclerView) view.getChildAt(0)).scrollBy(0, 300);
        idle();
        // The board's current page follows the scroll on its own, with no callback to report it
        // to.
        assertEquals(1, WBMgrHelper.getInstance().getBoardInfo(board).curPage);

        // The second board has a single page in full-page mode. Once the view is moved to it, the
        // page must be empty and undo unavailable, with none of the first board's history carried
        // over.
        QualerexVideoMeeting.getInstance().createWhiteBoard(1280, 720, 1, PageMode.PageModeFullPage, "two");
        idle();
        QualerexVideoMeeting.getInstance().setCurrentBoard(boards.get(1));
        view.setBoardID(boards.get(1), new BoardViewAttr());
        idle();
        assertEquals(boards.get(1), QualerexVideoMeeting.getInstance().getCurrentBoard());
        assertEquals(1, WBMgrHelper.getInstance().getPageDatas(boards.get(1)).size());
        assertEquals("[]", shapes(boards.get(1), 0));
        assertFalse(view.getUndoEnableState());
        QualerexVideoMeeting.getInstance().unregisterCallback(callback);

        // Closing the screen's board lets go of the page views.
        activity.setContentView(new android.view.View(activity));
        idle();
        // Replacing the content detaches the view, after which the page data's mWBDrawInterface
        // field is null and no longer refers to it.
        assertNull(ReflectionHelpers.<Object>getField(page(boards.get(1)), "mWBDrawInterface"));
    }

    @After
    public void tearDown() {
        // Uninitialising and clearing the instance keep this test's SDK from carrying over into
        // the next test.
        QualerexVideoSDK.getInstance().uninit();
        ReflectionHelpers.setStaticField(QualerexVideoSDK.class, "mInstance", null);
    }

    @Test
    public void imageShapeRoundTripAndInitPageDataStoredBeforeViewsHear() throws Exception {
        // Builds image shape bytes in the layout setData reads: a rect, a length-prefixed resource
        // id, then a trailing int 0.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WBDataOutputStream out = new WBDataOutputStream(bytes);
        out.writeRect(new android.graphics.Rect(5, 6, 105, 56));
        out.writeInt(3);
        out.write("f42".getBytes("UTF-8"));
        out.writeInt(0);
        WBImageShape image = new WBImageShape();
        image.setData(bytes.toByteArray());
        WBImageShape copy = new WBImageShape();
        copy.setData(image.getData());
        assertEquals("f42", copy.imgResourceID);
        assertEquals(new RectF(5, 6, 105, 56), copy.getRect());
        // A copy keeps the resource id and rect of the shape it was made from.
        WBImageShape dup = (WBImageShape) copy.copy();
        assertEquals("f42", dup.imgResourceID);
        assertEquals(new RectF(5, 6, 105, 56), dup.getRect());

        // A page's image asked for, downloaded, then polled again.
        WBPageData bk = new WBPageData();
        bk.fileId = "f43";
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f43.png");
        // getFile answers 0 while the file is absent and 1 once it exists at the given path; the
        // test creates the file between the two calls.
        assertEquals(0, bk.getFile(img.getPath()));
        assertTrue(img.createNewFile());
        assertEquals(1, bk.getFile(img.getPath()));

        final List<Object> seen = new ArrayList<>();
        // The override records what WBMgrHelper holds for the board at the moment the view is told
        // to refresh.
        BoardView v = new BoardView(Robolectric.setupActivity(Activity.class)) {
            @Override
            protected void notifyDataSetChanged() {
                seen.add(WBMgrHelper.getInstance().getPageDatas("wbInit"));
                super.notifyDataSetChanged();
            }
        };
        v.setBoardID("wbInit", new BoardViewAttr());
        List<WBPageData> pages = Collections.singletonList(new WBPageData());
        // The single recorded entry shows one refresh, and it came after the new pages were
        // stored.
        WBMgrHelper.getInstance().notifyWbInitPageDat("wbInit", pages);
        WBMgrHelper.getInstance().onRemoveBoardView(v);
        assertEquals(Collections.singletonList(pages), seen);
    }

    /**
     * Turns pairs of view coordinates into one touch gesture: a down at the first point, a move at
     * each later point, and an up that repeats the last point, all sharing one down time.
     */
    private void stroke(int... xy) {
        long down = SystemClock.uptimeMillis();
        // The loop runs up to i equal to the array length so the up gets its own step; Math.min
        // clamps that index to the last pair.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down, action, xy[Math.min(i, xy.length - 2)], xy[Math.min(i, xy.length - 2) + 1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static List<WBShapeData> page(String board, int page) {
        return WBMgrHelper.getInstance().getPageDatas(board).get(page).shapes;
    }

    private static WBPageData page(String board) {
        return WBMgrHelper.getInstance().getPageDatas(board).get(0);
    }

    private static String shapes(String board, int page) {
        List<String> list = new ArrayList<>();
        for (WBShapeData s : page(board, page)) {
            list.add(s.type + (s.type == WB_SHAPE_TYPE.SHAPE_PEN ? " " + s.dotCount() : ""));
        }
        return list.toString();
    }

    /**
     * Advances the main looper by 100 ms of looper time so posted board updates and callbacks run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
