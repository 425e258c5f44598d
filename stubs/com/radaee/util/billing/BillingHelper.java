package com.radaee.util.billing;
// SKELETON: to be written
import android.app.Activity;
public class BillingHelper {
    public interface OnSetupFinishedListener { void onSetupFinished(IabResult result); }
    public interface OnPurchaseFinishedListener { void onPurchaseFinished(IabResult result, Purchase info); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public static void init(Activity act, OnSetupFinishedListener l) {}
    public static void purchaseFullEdition(Activity act, OnPurchaseFinishedListener l) {}
    public static void consumePurchase(Activity act, OnConsumeFinishedListener l) {}
    public static void dispose() {}
}
