/*
 * A mutable width and height pair; the no-argument constructor leaves both at 0.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 尺寸
 *
 */
public class Size {
	public int width = 0;
	public int height = 0;

	public Size() {
	}

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
