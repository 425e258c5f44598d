package com.radaee.util.billing;
// SKELETON: to be written
public class Purchase {}
