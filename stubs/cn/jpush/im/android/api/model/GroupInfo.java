/*
 * Plain stand-in for the IM service's GroupInfo: a group and its members.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

    private final List<UserInfo> members = new ArrayList<>();

    public List<UserInfo> getGroupMembers() {
        return members;
    }
}
