package com.lordalin.parkour.views;

import java.util.HashMap;
import java.util.Map;

/**
 * The frames of a sprite sheet laid side by side, with named animations over them.
 */
public class Sprite implements Cloneable {

	/** Frames drawn before the animation moves on to its next frame. */
	private static final int FRAME_TICKS = 6;

	/** Number of frames in the sheet. */
	final int frames;
	/** First frame and frame count of each animation. */
	private final Map<String, int[]> animations = new HashMap<>();
	private int[] animation;
	private int tick;

	public Sprite(int frames) {
		this.frames = frames;
	}

	/**
	 * Adds an animation; the first one added plays until another is chosen.
	 */
	public Sprite addAnimation(String name, int firstFrame, int frameCount) {
		this.animations.put(name, new int[] {firstFrame, frameCount});
		if (this.animation == null)
			this.animation = this.animations.get(name);
		return this;
	}

	public void changeAnimation(String name) {
		int[] next = this.animations.get(name);
		if (next != this.animation) {
			this.animation = next;
			this.tick = 0;
		}
	}

	/**
	 * @return The frame to draw now.
	 */
	int nextFrame() {
		return this.animation[0] + (this.tick++ / FRAME_TICKS) % this.animation[1];
	}

	@Override
	public Sprite clone() {
		try {
			return (Sprite) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
