/*
 * Maps the bike's numeric assist levels to named modes and steps between them. Stepping uses
 * ordinal position, not value: OFFLINE is declared first, so every other mode's ordinal is its
 * value plus one.
 */
package com.belleria.ebikeutility.connect;

public enum AssistMode {
	OFFLINE("OFFLINE", 9),
	OFF("OFF", 0),
	ECO("1", 1), // ECO
	NORMAL("2", 2),
	HIGH("3", 3),
	POWER("4", 4),
	POWER_5("5", 5),
	POWER_6("6", 6),
	POWER_7("7", 7);

	private String tag;
	private int value;

	private AssistMode(String tag, int value) {
		this.value = value;
		this.tag = tag;
	}

	public String tag() {
		return tag;
	}

	public int value() {
		return value;
	}

	/**
	 * -1 and OFFLINE.value() give OFFLINE; 0 and any unlisted value give OFF.
	 */
	public static AssistMode getMode(int value) {
		switch (value) {
  			case 1:
  				return ECO;
  			case 2:
  				return NORMAL;
  			case 3:
				return HIGH;
  			case 4:
				return POWER;
  			case 5:
				return POWER_5;
			case 6:
				return POWER_6;
			case 7:
				return POWER_7;
			case 9:
			case -1:
				return OFFLINE;

	    }
		return OFF;
	}

	public static AssistMode nextMode(AssistMode currentMode, int maxMode) {
		if (currentMode == OFFLINE) {
			return currentMode;
		}
		int currentModeIdx = currentMode.ordinal();
		AssistMode[] arrayOfAssistMode = values();
		// Compares the ordinal with maxMode + 1, so the mode rises only while its value is below
		// maxMode: with maxMode 3, NORMAL (ordinal 3) becomes HIGH, and HIGH (ordinal 4) stays.
		if (currentModeIdx < maxMode + 1) {
			return arrayOfAssistMode[(currentModeIdx + 1)];
		}
		return currentMode;
	}

	public static AssistMode previousMode(AssistMode currentMode) {
		if (currentMode == OFFLINE) {
			return currentMode;
		}
		int currentModeIdx = currentMode.ordinal();
		AssistMode[] arrayOfAssistMode = values();
		// Ordinal 1 is OFF, the floor, so nothing steps down into OFFLINE.
		if (currentModeIdx != 1) {
			return arrayOfAssistMode[(currentModeIdx - 1)];
		}
		return currentMode;
	}

	/**
	 * The multiplier falls by 0.1 per assist level, from 1.0 at OFF to 0.3 at POWER_7; OFFLINE has
	 * no case and keeps 0.
	 */
	public static double getCaloriesReducePercent(AssistMode mode) {
		double percent = 0;
		switch (mode) {
			case POWER_7:
				percent = 0.3;
				break;
			case POWER_6:
				percent = 0.4;
				break;
			case POWER_5:
				percent = 0.5;
				break;
			case POWER:
				percent = 0.6;
				break;
			case HIGH:
				percent = 0.7;
				break;
			case NORMAL:
				percent = 0.8;
				break;
			case ECO:
				percent = 0.9;
				break;
			case OFF:
				percent = 1.0;
				break;
		}
		return percent;
	}

}
