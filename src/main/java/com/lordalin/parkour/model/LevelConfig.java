package com.lordalin.parkour.model;

import com.lordalin.parkour.utils.Tools;

/**
 * Settings of a level.
 */
public class LevelConfig {
	/** The widest gap between two buildings, in pixels. */
	public float maxBuildDistance = Tools.dipFloatToPixel(110);
}
