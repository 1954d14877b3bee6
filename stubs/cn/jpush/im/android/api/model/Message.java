/*
 * Plain stand-in for the IM service's Message: a text sent in a group's conversation.
 */
package cn.jpush.im.android.api.model;

public class Message {

    private final long groupId;
    private final String fromUser;
    private final String text;

    public Message(long groupId, String fromUser, String text) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.text = text;
    }

    public String getTargetID() {
        return String.valueOf(groupId);
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }
}
