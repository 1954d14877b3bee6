/*
 * Plain stand-in for the EZVIZ SDK's Constant: the sizes of the device-lookup thread pools.
 */
package com.videogo.constant;

public class Constant {
    public static final int CPU_NUMS = Runtime.getRuntime().availableProcessors();
    public static final int POOL_SIZE = CPU_NUMS + 1;
}
