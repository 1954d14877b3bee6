package com.elnero.foodsecurity.activity;

/**
 * What the face upload tells the sign-in screens: a face has been collected, and whether the
 * child's class has changed since.
 */
public class QdActivity {
    /**
     * These static flags live only as long as the process and start false after every restart.
     */
    public static boolean hasgather = false;
    public static boolean hasgather2 = false;
    public static boolean isClassChange = false;
}
