/*
 * Mutable bean for one user record. It holds a numeric Id, login name and password strings, an app
 * key, profile strings such as nickname, birthday, signature, region and address, an int Gender,
 * two time strings and the user's GroupInfo. Each accessor reads or writes one field directly,
 * with no checks or copying.
 */
package com.elnero.foodsecurity.bean;

public class IMUser {
    private long Id;
    private String UserName;
    private String Password;
    private String AppKey;
    private String NickName;
    private String Birthday;
    /**
     * A plain int that defaults to 0 when unset; this class gives no meaning to its values.
     */
    private int Gender;
    private String Signature;
    private String Region;
    private String Address;
    private String CTime;
    private String MTime;
    /**
     * Held by reference and null until set. Neither this class nor GroupInfo implements
     * Serializable, so a user with its group cannot go through Java serialization the way
     * GroupInfos can.
     */
    private GroupInfo GroupInfo;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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

    public GroupInfo getGroupInfo() {
        return GroupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        GroupInfo = groupInfo;
    }
}
