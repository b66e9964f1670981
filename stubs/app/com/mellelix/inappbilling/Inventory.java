/*
 * STAND-IN for the in-app billing service (package com.mellelix.inappbilling). Billing is a store
 * service that is not rebuilt here: setup succeeds, the inventory holds no purchase and every
 * purchase answers with a failure, so the app stays unpaid.
 */
package com.mellelix.inappbilling;

public class Inventory {

    /** The stand-in's inventory holds no purchase. */
    public Purchase getPurchase(String sku) {
        return null;
    }
}
