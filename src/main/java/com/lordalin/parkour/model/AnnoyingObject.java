package com.lordalin.parkour.model;

import com.lordalin.parkour.enums.AnnoyingObjectType;
import com.lordalin.parkour.views.GL2DCanvas;

/**
 * An object on a roof that costs points when the runner touches it.
 */
public class AnnoyingObject {
	public AnnoyingObjectType type;
	public GL2DCanvas canvas;
	/** The y to which the object falls back after a hit. */
	public float limitFloor;
	/** Vertical speed while flung, 0 when at rest. */
	public float speedY;
	/** True once the runner has touched it. */
	public boolean hit;
}
