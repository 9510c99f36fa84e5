package com.lordalin.parkour.enums;

/**
 * The characters that can run a level.
 */
public enum GameCharacter {
	RYAN, DAVID, NATASHA
}
