package com.radaee.util.billing;
// SKELETON: to be written
public class IabResult {
    public String getMessage() { return null; }
    public boolean isSuccess() { return false; }
    public boolean isFailure() { return true; }
    public int getResponse() { return 0; }
}
