/*
 * Plain stand-in for the EZVIZ camera cloud's EZCameraInfo: a camera channel of a device.
 */
package com.videogo.openapi.bean;

public class EZCameraInfo {
}
