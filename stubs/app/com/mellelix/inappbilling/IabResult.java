/*
 * STAND-IN for the in-app billing service (package com.mellelix.inappbilling). Billing is a store
 * service that is not rebuilt here: setup succeeds, the inventory holds no purchase and every
 * purchase answers with a failure, so the app stays unpaid.
 */
package com.mellelix.inappbilling;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
