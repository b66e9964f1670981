/*
 * STAND-IN for the in-app billing service (package com.mellelix.inappbilling). Billing is a store
 * service that is not rebuilt here: setup succeeds, the inventory holds no purchase and every
 * purchase answers with a failure, so the app stays unpaid.
 */
package com.mellelix.inappbilling;

public class Purchase {

    private String mSku;
    private String mDeveloperPayload;

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
