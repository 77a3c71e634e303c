/*
 * Two-value flag that maps notSupport to 0 and support to 1.
 */
package com.belleria.ebikeutility.connect;

public enum FeatureStatus {
    notSupport(0),
    support(1);
    int  value;
    FeatureStatus(int value) {
        this.value = value;
    }
}
