package com.elnero.foodsecurity.business.entity;

/**
 * A camera channel of the second cloud: its id there (uuid), its name, and its abilities as bits
 * (0x40: it can pan, tilt and zoom).
 */
public class ChannelInfo {

    private final String uuid;
    private final String name;
    /**
     * Test the pan/tilt/zoom bit with (ability & 0x40) != 0; e.g. 0x41 has it and 0x01 does not.
     * All fields are final, so a ChannelInfo never changes.
     */
    private final int ability;

    public ChannelInfo(String uuid, String name, int ability) {
        this.uuid = uuid;
        this.name = name;
        this.ability = ability;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getAbility() {
        return ability;
    }
}
