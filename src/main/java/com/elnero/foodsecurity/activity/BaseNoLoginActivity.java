package com.elnero.foodsecurity.activity;

/**
 * Base of the screens that are used before a login: the welcome, agreement and registration
 * screens.
 */
public abstract class BaseNoLoginActivity extends BaseActivity {
}
