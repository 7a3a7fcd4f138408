// Stand-in for the app store's in-app billing service: it answers unpaid. Setup reports that billing
// is unavailable, the inventory holds no purchase and a purchase flow fails.
package com.dranonor.duae.qunoot.billing;

public class BillingResult {
    private final boolean success;
    private final String message;

    BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
