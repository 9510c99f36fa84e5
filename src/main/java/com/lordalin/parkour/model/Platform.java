package com.lordalin.parkour.model;

import com.lordalin.parkour.views.GL2DCanvas;

import javax.microedition.khronos.opengles.GL10;

/**
 * A building made of two canvases side by side.
 */
public class Platform {
	/** The top of the building. */
	public int height;
	/** The distance from the top down to where the runner walks. */
	public int roof;
	private GL2DCanvas pt1, pt2;

	public Platform(int height, GL2DCanvas pt1, GL2DCanvas pt2) {
		this.height = height;
		this.pt1 = pt1;
		this.pt2 = pt2;
		pt1.y = pt2.y = height - pt1.getHeight();
		setX(0);
	}

	public float getX() {
		return pt1.x;
	}

	public void setX(float x) {
		pt1.x = x;
		pt2.x = x + pt1.getWidth();
	}

	public int getWidth() {
		return pt1.getWidth() + pt2.getWidth();
	}

	public void setTextures(int pt1Texture, int pt2Texture) {
		pt1.mTextureId = pt1Texture;
		pt2.mTextureId = pt2Texture;
	}

	public void draw(GL10 gl) {
		pt1.draw(gl);
		pt2.draw(gl);
	}
}
