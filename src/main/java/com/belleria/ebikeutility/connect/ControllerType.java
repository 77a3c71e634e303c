package com.belleria.ebikeutility.connect;

/**
 * Controller kinds, declared as plain constants with no attached values.
 */
public enum ControllerType {
    lishui,
    mpf,
    asi,
    darfon,
    sbc;
}
