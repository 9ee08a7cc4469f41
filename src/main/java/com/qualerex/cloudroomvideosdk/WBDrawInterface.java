/*
 * Declares two redraw calls, one taking a size and a position.
 */
package com.qualerex.cloudroomvideosdk;

interface WBDrawInterface {
    void update(int w, int h, int x, int y);

    void update();
}
