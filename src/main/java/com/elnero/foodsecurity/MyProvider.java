/*
 * Subclasses FileProvider unchanged, giving the app its own provider class name.
 */
package com.elnero.foodsecurity;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
