package com.radaee.util.billing;

import android.app.Activity;

/**
 * Stand-in for the billing service (outside code, not rebuilt). It answers as for a user who has
 * not paid: setup succeeds, a purchase fails and a restore finds nothing (response -1010).
 * Only a test's own call, setting grant_next_purchase, makes the next purchase succeed.
 */
public class BillingHelper {
    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** For tests only: the next purchase is granted (once). */
    public static boolean grant_next_purchase = false;

    public static void init(Activity act, OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(0, "Setup successful."));
    }

    public static void purchaseFullEdition(Activity act, OnPurchaseFinishedListener listener) {
        if (grant_next_purchase) {
            grant_next_purchase = false;
            listener.onPurchaseFinished(new IabResult(0, "Purchase successful."), new Purchase());
        } else {
            listener.onPurchaseFinished(new IabResult(1, "Purchase canceled."), null);
        }
    }

    public static void consumePurchase(Activity act, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(null, new IabResult(-1010, "No purchase to restore."));
    }

    /** Nothing is held open here. */
    public static void dispose() {
    }
}
