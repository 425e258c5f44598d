package com.radaee.fileui;
// SKELETON: to be written
public class PathActivity extends android.app.Activity {}
