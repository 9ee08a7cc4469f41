/*
 * Draws frames with zero, one or two skin-coloured ovals on a dark background and feeds them to
 * LocalFaceTransactor. It checks the face counts its listener reports, in order, and that a frame
 * sent after stop adds nothing.
 */
package com.david.hwmlkitlibrary.transactor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import com.david.hwmlkitlibrary.views.overlay.GraphicOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalFaceTransactorTest {
    /**
     * Face counts in the order the listener receives them. The assertion follows the process calls
     * with no waiting, so it expects every result to have arrived by then.
     */
    private final List<Integer> counts = new ArrayList<>();

    /** Frames with no, one and two faces count 0, 1, 2; a stopped transactor reports nothing. */
    @Test
    public void countsTheFacesOfEachFrame() {
        LocalFaceTransactor transactor = new LocalFaceTransactor(RuntimeEnvironment.getApplication(), new LocalFaceTransactor.FaceListener() {
            @Override
            public void onSuccess(int faceCount) {
                counts.add(faceCount);
            }

            @Override
            public void onFailure(Exception e) {
                // A failure ends the test at once rather than leaving a gap in the counts.
                throw new AssertionError(e);
            }
        });
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        transactor.process(frame(), overlay);
        transactor.process(frame(40), overlay);
        transactor.process(frame(30, 110), overlay);
        transactor.stop();
        // This one-face frame is sent after stop and must add nothing, so the list stays at three
        // entries.
        transactor.process(frame(40), overlay);
        assertEquals(List.of(0, 1, 2), counts);
    }

    /**
     * Each argument is a face centre x. Its oval spans x-20 to x+20 and y 30 to 82 in a 160x120
     * frame, so frame(30, 110) gives ovals over x 10..50 and 90..130, which do not touch.
     */
    private static Bitmap frame(int... faceCentres) {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 90));
        Paint skin = new Paint();
        skin.setColor(Color.rgb(224, 172, 140));
        for (int x : faceCentres) {
            canvas.drawOval(x - 20, 30, x + 20, 82, skin);
        }
        return bitmap;
    }
}
