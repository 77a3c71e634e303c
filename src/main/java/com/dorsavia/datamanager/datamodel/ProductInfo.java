/*
 * Immutable holder for a product's name, numeric id and serial number, set once at construction.
 */
package com.dorsavia.datamanager.datamodel;

public class ProductInfo {
    public final String name;
    public final int id;
    public final long sn;

    public ProductInfo(String name, int id,long sn) {
        this.name = name;
        this.id = id;
        this.sn = sn;
    }
}
