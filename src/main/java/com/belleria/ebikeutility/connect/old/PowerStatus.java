/*
 * Maps integer power codes to SLEEP for 0, WAKEUP for 1 and NONE for any other value.
 */
package com.belleria.ebikeutility.connect.old;

//Power
public enum PowerStatus {
    SLEEP,
    WAKEUP,
    NONE;

    public static PowerStatus getStatus(int st) {
        switch (st) {

            case 0:
                return SLEEP;
            case 1:
                return WAKEUP;
        }
        return NONE;

    }
}
