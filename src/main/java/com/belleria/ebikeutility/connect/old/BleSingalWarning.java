/*
 * Names the two signal warnings: a weak signal and no signal at all.
 */
package com.belleria.ebikeutility.connect.old;

public enum BleSingalWarning {
    SIGNAL_WEAK,
    NO_SIGNAL
}
