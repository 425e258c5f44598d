package com.radaee.reader;
// SKELETON: to be written
public class AboutActivity extends android.app.Activity {}
