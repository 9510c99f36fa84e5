package com.lordalin.parkour.enums;

/**
 * Kinds of objects that stand on the roofs.
 */
public enum AnnoyingObjectType {
	BOX, TRASH, CAT
}
