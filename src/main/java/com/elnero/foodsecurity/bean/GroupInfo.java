/*
 * Plain mutable holder for one group record: a numeric Id, a string Gid, name, description, owner
 * username, level, two time strings and a linked KindergartenRoom. Every accessor reads or writes
 * one field directly with no checks, so values stay null or zero until they are set.
 */
package com.elnero.foodsecurity.bean;

public class GroupInfo {
    private long Id;
    private String Gid;
    private String Name;
    private String Desc;
    private String OwnerUsername;
    private int Level;
    private String CTime;
    private String MTime;
    /**
     * This is held by reference. getKindergartenRoom returns null until setKindergartenRoom is
     * called, so callers that walk into room data must check it first.
     */
    private KindergartenRoom KindergartenRoom;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getGid() {
        return Gid;
    }

    public void setGid(String gid) {
        Gid = gid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getOwnerUsername() {
        return OwnerUsername;
    }

    public void setOwnerUsername(String ownerUsername) {
        OwnerUsername = ownerUsername;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getCTime() {
        return CTime;
    }

    public void setCTime(String CTime) {
        this.CTime = CTime;
    }

    public String getMTime() {
        return MTime;
    }

    public void setMTime(String MTime) {
        this.MTime = MTime;
    }

    public KindergartenRoom getKindergartenRoom() {
        return KindergartenRoom;
    }

    public void setKindergartenRoom(KindergartenRoom kindergartenRoom) {
        KindergartenRoom = kindergartenRoom;
    }
}
