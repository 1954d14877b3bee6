package com.elnero.foodsecurity.bean;

import java.io.Serializable;

/**
 * A kindergarten: Status 1 is in service, Sign 1 needs approval, VideoSwitch 1 opens the replays.
 */
public class Kindergarten implements Serializable {
    private long Id;
    private String Name;
    private int Status;
    private int Sign;
    private int VideoSwitch;
    /**
     * Starts as an empty Syj, so getSyj() is not null before one is set; its Code is then null.
     */
    private Syj Syj = new Syj();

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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSign() {
        return Sign;
    }

    public void setSign(int sign) {
        Sign = sign;
    }

    /**
     * VideoSwitch has no setter; only the reply sets it.
     */
    public int getVideoSwitch() {
        return VideoSwitch;
    }

    public Syj getSyj() {
        return Syj;
    }

    public void setSyj(Syj syj) {
        Syj = syj;
    }

    /**
     * The kindergarten's area; Code is the area code that the sign-in service asks for.
     */
    public static class Syj implements Serializable {
        /**
         * Syj must itself be Serializable, or serializing a Kindergarten fails on this nested
         * object.
         */
        private String Code;

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }
    }
}
