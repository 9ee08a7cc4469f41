/* Stand-in of the face-detection kit (not served): finds faces in a picture as skin-coloured, face-shaped blobs. */
package facekit;

import java.util.ArrayList;
import java.util.List;

public final class FaceKit {
    private static final int GRID = 160;

    private FaceKit() {
    }

    /** Boxes {left, top, right, bottom} of the faces in ARGB pixels of a width x height picture. */
    public static List<int[]> detect(int[] argb, int width, int height) {
        int step = Math.max(1, Math.max(width, height) / GRID);
        int gw = width / step, gh = height / step;
        boolean[] skin = new boolean[gw * gh];
        for (int y = 0; y < gh; y++) {
            for (int x = 0; x < gw; x++) {
                int c = argb[y * step * width + x * step];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
                double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
                skin[y * gw + x] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
            }
        }
        List<int[]> faces = new ArrayList<>();
        int[] queue = new int[gw * gh];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            skin[start] = false;
            int head = 0, tail = 0, l = gw, t = gh, r = 0, b = 0;
            queue[tail++] = start;
            while (head < tail) {
                int p = queue[head++], x = p % gw, y = p / gw;
                l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
                int[] next = {x > 0 ? p - 1 : -1, x < gw - 1 ? p + 1 : -1, y > 0 ? p - gw : -1, y < gh - 1 ? p + gw : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n]) {
                        skin[n] = false;
                        queue[tail++] = n;
                    }
                }
            }
            int w = r - l + 1, h = b - t + 1;
            // a face: at least 1/200 of the picture, taller than wide (up to twice), filling most of its box
            if (tail * 200 >= gw * gh && h >= w * 0.8 && h <= w * 2.2 && tail >= w * h * 0.5) {
                faces.add(new int[]{l * step, t * step, (r + 1) * step, (b + 1) * step});
            }
        }
        return faces;
    }
}
