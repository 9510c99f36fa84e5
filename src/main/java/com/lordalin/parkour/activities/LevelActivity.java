/*
 * Supplies the city renderer as this game screen's level, passing itself as both activity and
 * context.
 */
package com.lordalin.parkour.activities;

import com.lordalin.parkour.views.CityRenderer;
import com.lordalin.parkour.views.ParkourRenderer;

/**
 * The city level.
 */
public class LevelActivity extends ParkourActivity {

	@Override
	protected ParkourRenderer createRenderer() {
		return new CityRenderer(this, this);
	}
}
