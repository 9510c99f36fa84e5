package com.lordalin.parkour.enums;

/**
 * States of the runner. Each name is also the name of its animation in the runner's sprite.
 */
public enum ParkouristAction {
	RUNNING, JUMPING, FRONT_JUMPING, ROLLING, FALLING
}
