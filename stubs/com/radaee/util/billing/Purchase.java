package com.radaee.util.billing;

/**
 * Stand-in for the billing service's record of a purchase (outside code); its callers read
 * nothing from it.
 */
public class Purchase {
}
