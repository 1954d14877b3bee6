package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A camera of the parent's class or the canteen (Mess); CameraNo is its channel on the device, Ability its features as bits (0x40: pan, tilt and zoom).
 */
public class Camera implements Serializable {
    /**
     * A long, while DtoBase keeps its Id as an int.
     */
    private long Id;
    private String Name;
    private String SerialNumber;
    /**
     * Read-only here. It has no setter, unlike the other fields.
     */
    private int CameraNo;
    private boolean Mess;
    private String Remark;
    /**
     * Test a feature with a mask, for example (Ability & 0x40) != 0. 0x41 has pan, tilt and zoom,
     * and 0x01 does not.
     */
    private int Ability;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public int getCameraNo() {
        return CameraNo;
    }

    public boolean isMess() {
        return Mess;
    }

    public void setMess(boolean mess) {
        Mess = mess;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getAbility() {
        return Ability;
    }
}
