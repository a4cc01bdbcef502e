package com.zennoza.gold.m000.ui;

import android.app.Activity;

/**
 * Plain platform activity base of the launch screens (LogoA, StartAdvertA), which set their own
 * full-screen window before super.onCreate.
 */
public class BaseActivity extends Activity {
}
