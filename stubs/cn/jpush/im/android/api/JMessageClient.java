/*
 * Plain stand-in for the IM service's JMessageClient (the service can't be had here): the
 * session, the users with their nicknames, the groups with their members, the no-disturb setting
 * and the group conversations are kept in memory; calls answer at once with success. The users
 * and their groups are the ones that the backend stand-in has registered and placed.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.IntegerCallback;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final String APP_KEY = "foodsecurity";
    private static Context appContext;
    private static int notificationMode;
    private static String myUserName;
    private static int noDisturbGlobal = 2;
    private static final List<Object> eventReceivers = new ArrayList<>();
    private static final Map<Long, GroupInfo> groups = new HashMap<>();
    private static final Map<String, String> nicknames = new HashMap<>();
    private static final Map<Long, Conversation> conversations = new HashMap<>();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setNotificationMode(int mode) {
        notificationMode = mode;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    /**
     * The password is never checked and the answer is always 0, where the real client fails on
     * wrong credentials.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        myUserName = userName;
        callback.gotResult(0, "Success");
    }

    public static void logout() {
        myUserName = null;
    }

    public static UserInfo getMyInfo() {
        return myUserName == null ? null : new UserInfo(myUserName, APP_KEY,
                nicknames.containsKey(myUserName) ? nicknames.get(myUserName) : myUserName);
    }

    /** The group, created empty the first time it is asked for. */
    private static GroupInfo group(long groupId) {
        if (!groups.containsKey(groupId)) {
            groups.put(groupId, new GroupInfo());
        }
        return groups.get(groupId);
    }

    /**
     * The IM users that the backend stand-in holds, with their nicknames, and the group that each
     * has been placed in (the two stand-ins share one process under the tests).
     */
    public static void setUsers(Map<String, String> userNicknames, Map<String, Long> groupOf) {
        nicknames.clear();
        nicknames.putAll(userNicknames);
        for (GroupInfo group : groups.values()) {
            group.getGroupMembers().clear();
        }
        for (Map.Entry<String, Long> member : groupOf.entrySet()) {
            group(member.getValue()).getGroupMembers().add(new UserInfo(member.getKey(), APP_KEY, nicknames.get(member.getKey())));
        }
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        callback.gotResult(0, "Success", group(groupId));
    }

    public static void getNoDisturbGlobal(IntegerCallback callback) {
        callback.gotResult(0, "Success", noDisturbGlobal);
    }

    /** 1 turns no-disturb on, anything else off. */
    public static void setNoDisturbGlobal(int noDisturb, BasicCallback callback) {
        noDisturbGlobal = noDisturb == 1 ? 1 : 2;
        callback.gotResult(0, "Success");
    }

    public static Conversation getGroupConversation(long groupId) {
        if (!conversations.containsKey(groupId)) {
            conversations.put(groupId, new Conversation(groupId));
        }
        return conversations.get(groupId);
    }

    /**
     * The message is only stored in the local conversation and nothing leaves the device, unlike
     * the real client's send.
     */
    public static void sendMessage(Message message) {
        getGroupConversation(Long.parseLong(message.getTargetID())).getAllMessage().add(message);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return conversations.remove(groupId) != null;
    }

    /** The user tapped the notification of the message: the receivers hear of it. */
    public static void onNotificationClick(Message message) {
        NotificationClickEvent event = new NotificationClickEvent(message);
        for (Object receiver : eventReceivers) {
            try {
                Method onEvent = receiver.getClass().getMethod("onEvent", NotificationClickEvent.class);
                onEvent.invoke(receiver, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
