/*
 * Maps an integer light state to OFF, ON or DISCONNECT, each paired with a display tag.
 */
package com.belleria.ebikeutility.connect.old;

//Light
public enum LightStatus {

    DISCONNECT(-1, "--"),
    OFF(0,"OFF"),
    ON(1,"ON");

    private int value;
    private String tag;

    LightStatus(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }


    public String getTag() {
        return tag;
    }

    public int value() {
        return value;
    }

    /**
     * Any code other than 0 or 1, such as 2 or -1, falls through to DISCONNECT.
     */
    public static LightStatus getStatus(int st) {
        switch (st) {

            case 0:
                return OFF;
            case 1:
                return ON;
        }
        return DISCONNECT;

    }


}
