package com.lordalin.parkour.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.opengl.GLUtils;

import com.lordalin.parkour.model.Platform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad made from a bitmap. Its position is its bottom-left corner, with y going up.
 */
public class GL2DCanvas implements Cloneable {

	/** Texture names made by every canvas, until deleteTextures deletes them. */
	private static final List<Integer> textures = new ArrayList<>();

	public float x, y;
	public boolean show = true;
	/** When set, x is from this platform's x and y from where the runner walks on it. */
	public Platform platform;
	public int mTextureId;
	private int width, height;
	/** Part of the power-of-two texture that one frame takes. */
	private float maxU, maxV;
	private FloatBuffer vertices, texCoords;
	private Sprite sprite;

	public GL2DCanvas(GL10 gl, float x, float y, Bitmap bitmap, Bitmap.Config config) {
		this(gl, x, y, bitmap, config, null);
	}

	/**
	 * @param sprite The sheet's frames and animations, or null for a bitmap of one frame.
	 */
	public GL2DCanvas(GL10 gl, float x, float y, Bitmap bitmap, Bitmap.Config config, Sprite sprite) {
		this.x = x;
		this.y = y;
		this.sprite = sprite;
		this.width = bitmap.getWidth() / (sprite == null ? 1 : sprite.frames);
		this.height = bitmap.getHeight();
		// GL ES 1 needs textures whose sides are powers of two.
		Bitmap texture = Bitmap.createBitmap(Integer.highestOneBit(bitmap.getWidth() * 2 - 1),
				Integer.highestOneBit(this.height * 2 - 1), config);
		new Canvas(texture).drawBitmap(bitmap, 0, 0, null);
		this.maxU = (float) this.width / texture.getWidth();
		this.maxV = (float) this.height / texture.getHeight();

		int[] names = new int[1];
		gl.glGenTextures(1, names, 0);
		this.mTextureId = names[0];
		textures.add(this.mTextureId);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.mTextureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
		texture.recycle();

		this.vertices = newBuffer();
		this.vertices.put(new float[] {0, 0, this.width, 0, 0, this.height, this.width, this.height}).position(0);
		this.texCoords = newBuffer();
		setFrame(0);
	}

	private static FloatBuffer newBuffer() {
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** The bitmap's first row is the quad's top. */
	private void setFrame(int frame) {
		float u = frame * this.maxU;
		this.texCoords.put(new float[] {u, this.maxV, u + this.maxU, this.maxV, u, 0, u + this.maxU, 0}).position(0);
	}

	private float left() {
		return this.platform == null ? this.x : this.platform.getX() + this.x;
	}

	private float bottom() {
		return this.platform == null ? this.y : this.platform.height - this.platform.roof + this.y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * @return The area of the canvas with y going down, so that top is above bottom on screen.
	 */
	public RectF getRect() {
		return new RectF(left(), -bottom() - this.height, left() + this.width, -bottom());
	}

	public Sprite getSprite() {
		return this.sprite;
	}

	public void draw(GL10 gl) {
		if (!this.show)
			return;
		if (this.sprite != null)
			setFrame(this.sprite.nextFrame());
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.mTextureId);
		gl.glPushMatrix();
		gl.glTranslatef(left(), bottom(), 0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	/**
	 * @return A canvas sharing this one's texture, with its own position and animation.
	 */
	@Override
	public GL2DCanvas clone() {
		try {
			GL2DCanvas copy = (GL2DCanvas) super.clone();
			if (this.sprite != null) {
				copy.sprite = this.sprite.clone();
				copy.texCoords = newBuffer();
				copy.setFrame(0);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Deletes the textures of every canvas made so far.
	 */
	public static void deleteTextures(GL10 gl) {
		for (int name : textures)
			gl.glDeleteTextures(1, new int[] {name}, 0);
		textures.clear();
	}
}
