/*
 * Drives the whiteboard under Robolectric with native graphics, printing each step: it starts the
 * SDK, logs in and records the ID of each board it is told about, then binds one BoardView to a
 * two-page board. It draws a line, a rectangle and a pen stroke with synthetic touch events,
 * switches pages, undoes and redoes, and saves a PNG. Then it does the same for a second, one-page
 * board. The `view` and `boards` fields are shared by the test and its helpers. Each SDK call is
 * followed by `idle()` so that posted work and callbacks run before the next step reads their
 * results.
 */
package com.qualerex.cloudroomvideosdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The whiteboard's start (the app calls none of it): creates a board, draws a line, a rect and a pen stroke by touch,
 * switches page and back, undoes and redoes, saves a PNG of the view under target/screens/, then shows a second board.
 * Run: mvn -q -o test-compile surefire:test -Dtest=WhiteboardExample -DfailIfNoTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-mdpi")
public class WhiteboardExample {
    /**
     * Filled by `notifyCreateBoard` in the order the boards are reported. `draw` reads entries 0
     * and 1 after idling the main looper; if no board has been reported by then, `get` throws
     * `IndexOutOfBoundsException`.
     */
    private final List<String> boards = new ArrayList<>();
    /**
     * An identity-based set of the TextureViews that have already been given a surface. `png` uses
     * the result of `add` to call `onSurfaceTextureAvailable` only the first time it sees a
     * texture, and `updateMarkView` on every later pass.
     */
    private final Set<TextureView> surfaced = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Set once in `draw` before any helper runs; `tool`, `touch`, `shapes` and `png` all act on
     * this one view.
     */
    private BoardView view;

    @Test
    public void draw() throws Exception {
        // `setupActivity` takes the activity through create, start and resume, so the content view
        // set below is attached and laid out when touches arrive.
        Activity activity = Robolectric.setupActivity(Activity.class);
        QualerexVideoSDK.getInstance(activity).init(activity, new SdkInitDat());
        QualerexVideoSDK.getInstance().setServerAddr("videocloud");
        QualerexVideoMgr.getInstance().login("acnt", "pswd", "Me", "user1", "");
        // Registered before any `createWhiteBoard`, so the creation notices of both boards reach
        // `boards`.
        QualerexVideoMeeting.getInstance().registerCallback(new CRMeetingCallback() {
            @Override
            public void notifyCreateBoard(BoardInfo board, String userId) {
                boards.add(board.boardID);
                System.out.println("board created " + board.boardID + " by " + userId + ": " + board.pageCount + " pages");
            }

            @Override
            public void notifyCurrentBoard(String boardId, String userId) {
                System.out.println("current board " + boardId);
            }
        });
        view = new BoardView(activity);
        view.setBoardViewCallback(new BoardView.BoardViewCallback() {
            public void notifyMarkException(MarkException e) {
                System.out.println("mark exception " + e);
            }

            public void notifyBoardCurPageChanged(int page, String userId) {
                System.out.println("page " + page);
            }

            public void notifyUndoEnableChanged(boolean enable) {
                System.out.println("undo " + (enable ? "on" : "off"));
            }

            public void notifyRedoEnableChanged(boolean enable) {
                System.out.println("redo " + (enable ? "on" : "off"));
            }

            public void notifyViewScaleChanged(float scale) {
            }
        });
        // The qualifiers give a 640x400 dp window at mdpi, which is 640x400 px. Every stroke
        // coordinate below (x up to 580, y up to 240) stays inside that window.
        activity.setContentView(view);

        // The board is 1280x720 with 2 pages, which is why `setBoardViewCurPage(1)` further down
        // has a page to go to.
        QualerexVideoMeeting.getInstance().createWhiteBoard(1280, 720, 2, PageMode.PageModeMutilPage, "board 1");
        // Lets the creation callback run so that `boards.get(0)` has an entry.
        idle();
        QualerexVideoMeeting.getInstance().setCurrentBoard(boards.get(0));
        // The view is bound only after the board is made current, using default view attributes.
        view.setBoardID(boards.get(0), new BoardViewAttr());
        idle();

        // Each shape is set up as a tool type plus an attribute (colour, width 6), followed by one
        // touch gesture. The line goes from (60,100) to (300,100).
        tool(WB_SHAPE_TYPE.SHAPE_LINE, Color.BLUE);
        stroke(60, 100, 300, 100);
        tool(WB_SHAPE_TYPE.SHAPE_RECT, Color.rgb(0, 160, 0));
        stroke(340, 60, 580, 180);
        tool(WB_SHAPE_TYPE.SHAPE_PEN, Color.RED);
        // Six points: DOWN at (60,220), five MOVEs, then UP repeated at (360,170), seven events in
        // all. `shapes` prints the pen's point count as the view recorded it.
        stroke(60, 220, 120, 170, 180, 240, 240, 170, 300, 240, 360, 170);
        idle();
        shapes("drawn");

        // Goes to page 1 and back to 0, with `shapes` printed in between, so the later undo and
        // redo act while page 0 is current.
        view.setBoardViewCurPage(1);
        idle();
        shapes("page 1");
        view.setBoardViewCurPage(0);
        idle();

        // Each call is idled so that the undo/redo enable notifications print before the following
        // shapes line.
        view.undo();
        idle();
        shapes("undone");
        view.redo();
        idle();
        shapes("redone");
        png("whiteboard-1.png");

        // A single-page board in full-page mode. Its ID lands at index 1 because `boards` keeps
        // the order of creation.
        QualerexVideoMeeting.getInstance().createWhiteBoard(1280, 720, 1, PageMode.PageModeFullPage, "board 2");
        idle();
        QualerexVideoMeeting.getInstance().setCurrentBoard(boards.get(1));
        view.setBoardID(boards.get(1), new BoardViewAttr());
        idle();
        shapes("second board");
        png("whiteboard-2.png");
    }

    /**
     * Applies the tool type, then a fresh attribute object with the given colour and a fixed line
     * width of 6.
     */
    private void tool(WB_SHAPE_TYPE type, int color) {
        BoardViewToolAttr attr = new BoardViewToolAttr();
        attr.color = color;
        attr.lineWidth = 6;
        view.setBoardViewToolType(type);
        view.setBoardViewToolAttr(attr);
    }

    /** Touch down at the first point, move through the others, up at the last. */
    private void stroke(int... xy) {
        // Every event of one gesture carries the same down time, which is how a MotionEvent
        // sequence is tied together as one gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(down, action, xy[i], xy[i + 1]);
        }
        touch(down, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private void touch(long down, int action, int x, int y) {
        // The event time is read fresh for each event; meta state is 0.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Obtained events come from a pool, so each one is recycled once it has been dispatched.
        e.recycle();
    }

    private void shapes(String when) {
        // Builds one line: the label, the view's current page, then each page's ID followed by its
        // shape types. Pen shapes also get their point count.
        StringBuilder text = new StringBuilder(when + ": current page " + view.getBoardViewCurPage() + ", shapes");
        for (WBPageData page : WBMgrHelper.getInstance().getPageDatas(view.getBoardID())) {
            text.append(" page ").append(page.pageId).append(':');
            for (WBShapeData shape : page.shapes) {
                text.append(' ').append(shape.type).append(shape.type == WB_SHAPE_TYPE.SHAPE_PEN ? "(" + shape.dotCount() + " points)" : "");
            }
        }
        System.out.println(text);
    }

    private void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then, including
        // work posted with a delay of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Android's compositor part: hands each page's TextureView a surface and waits for its render thread; the PNG is
     * the view with that texture's bitmap under it.
     */
    private void png(String name) throws Exception {
        // Collects every TextureView under the board view, depth first.
        List<TextureView> textures = new ArrayList<>();
        textures(view, textures);
        for (TextureView t : textures) {
            // The first time a texture is seen it gets a new `SurfaceTexture(0)` at the view's
            // current size. Later passes ask the parent page view to redraw its marks instead,
            // which requires that parent to be a `WBPageUIView`.
            if (surfaced.add(t)) {
                t.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), t.getWidth(), t.getHeight());
            } else {
                ((WBPageUIView) t.getParent()).updateMarkView();
            }
            // Reads the private `mRenderHandler` field and runs whatever is queued on its looper,
            // so the render thread's drawing is done before the bitmap is read.
            Handler render = ReflectionHelpers.getField(t, "mRenderHandler");
            shadowOf(render.getLooper()).idle();
        }
        // Runs anything the render work posted back to the main thread.
        idle();
        // `createBitmap` throws if the view has not been laid out (width or height 0).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Paint under = new Paint();
        // `DST_OVER` paints the source only beneath pixels that are already there, so page bitmaps
        // end up behind what `view.draw` painted.
        under.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // Subtracting the view's window origin turns each texture's window position into bitmap
        // coordinates. For example, a view at (0,0) and a texture at (10,50) draw at (10,50).
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(origin);
        for (TextureView t : textures) {
            // Every collected TextureView is cast to `WBGLDocMarkView`; a texture of any other
            // type would throw `ClassCastException` here.
            Bitmap page = ((WBGLDocMarkView) t).getTmpBitmap();
            t.getLocationInWindow(at);
            // Textures that have no bitmap or are not shown, such as pages out of view, are left
            // out of the image.
            if (page != null && t.isShown()) {
                canvas.drawBitmap(page, at[0] - origin[0], at[1] - origin[1], under);
            }
        }
        // Also `DST_OVER`, so the light grey fills only pixels that are still transparent or
        // partly transparent.
        canvas.drawColor(Color.LTGRAY, PorterDuff.Mode.DST_OVER);
        // The path is relative to the working directory. `mkdirs`' result is ignored; if the
        // directory cannot be made, opening the stream fails.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /**
     * A TextureView is collected and not descended into; any other ViewGroup is walked through all
     * of its children.
     */
    private static void textures(View v, List<TextureView> out) {
        if (v instanceof TextureView) {
            out.add((TextureView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textures(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
