package com.lordalin.parkour.enums;

import android.graphics.Rect;

import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.utils.Tools;

/**
 * Actions of the start menu, each with the area that it takes on the screen. The areas are laid
 * out in dp for a screen 480dp wide; MenuView moves them to the real width on its first draw.
 */
public enum StartMenuAction {
	PLAY(140, 100, 200, 50, R.string.play),
	SCORES(140, 160, 200, 50, R.string.scores),
	ABOUT(140, 220, 200, 50, R.string.about),
	STAR(420, 10, 50, 50, 0),
	SOUND(10, 260, 50, 50, 0),
	FACEBOOK(70, 265, 40, 40, 0);

	/** Area of the action, in pixels. */
	public Rect rectArea;

	/** Id of the string displayed on the button, 0 when the button has no label. */
	private int textId;

	private StartMenuAction(int left, int top, int width, int height, int textId) {
		this.rectArea = new Rect(Tools.dipToPixel(left), Tools.dipToPixel(top),
				Tools.dipToPixel(left + width), Tools.dipToPixel(top + height));
		this.textId = textId;
	}

	public int getTextId() {
		return this.textId;
	}
}
