/*
 * Plain stand-in for the IM service's Conversation: a group's messages, kept in memory.
 */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

public class Conversation {

    private final long groupId;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(long groupId) {
        this.groupId = groupId;
    }

    public Message createSendTextMessage(String text) {
        return new Message(groupId, JMessageClient.getMyInfo() == null ? null : JMessageClient.getMyInfo().getUserName(), text);
    }

    public List<Message> getAllMessage() {
        return messages;
    }
}
