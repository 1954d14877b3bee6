/*
 * Represents a parent account with a user name, password, an Accredit code, a registration message
 * and the linked ParentInfo, all set and read through unchecked accessors. toString writes the
 * fields on one line, nesting ParentInfo's own dump.
 */
package com.elnero.foodsecurity.bean;

public class ParentUser extends DtoBase {

    private String UserName;
    private String Password;
    private int Accredit;
    private String RegisterMessage;
    /**
     * Created eagerly, so on a new ParentUser getParentInfo().getStudent() is non-null without any
     * setup, since ParentInfo creates its Student the same way.
     */
    private ParentInfo ParentInfo=new ParentInfo();

    public int getAccredit() {
        return Accredit;
    }

    public void setAccredit(int accredit) {
        Accredit = accredit;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getRegisterMessage() {
        return RegisterMessage;
    }

    public void setRegisterMessage(String RegisterMessage) {
        this.RegisterMessage = RegisterMessage;
    }

    public ParentInfo getParentInfo() {
        return ParentInfo;
    }

    public void setParentInfo(ParentInfo ParentInfo) {
        this.ParentInfo = ParentInfo;
    }

    @Override
    public String toString() {
        return "ParentUser{" +
                "UserName='" + UserName + '\'' +
                ", Password='" + Password + '\'' +
                ", Accredit=" + Accredit +
                ", RegisterMessage='" + RegisterMessage + '\'' +
                ", ParentInfo=" + ParentInfo +
                '}';
    }
}
