package com.lordalin.parkour.model;

import com.lordalin.parkour.enums.StartMenuAction;

/**
 * Finds the start menu action at a position of the screen.
 */
public class StartMenu {

	/**
	 * @return The action whose area holds the point, or null when there is none.
	 */
	public StartMenuAction getAction(int x, int y) {
		for (StartMenuAction action : StartMenuAction.values()) {
			if (action.rectArea.contains(x, y))
				return action;
		}
		return null;
	}
}
