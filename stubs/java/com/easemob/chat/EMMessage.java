// Stand-in for the Easemob 2.x SDK (com.easemob.chat.EMMessage): a chat message with its body, ends, direction,
// time, status and attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    /**
     * Unlike the SDK's message there is no getMsgId here, so a conversation tells messages apart
     * by identity only.
     */
    public Direct direct;
    public Status status = Status.CREATE;
    private final Type type;
    private final long msgTime;
    private String from;
    private String to;
    private MessageBody body;
    /** Counts as unread once added to a conversation as a received message, until the conversation is read. */
    private boolean unread = true;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, long msgTime) {
        this.type = type;
        this.msgTime = msgTime;
    }

    /** A message to send, from the logged-in account. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, System.currentTimeMillis());
        message.direct = Direct.SEND;
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** The copy the receiver gets: from the sending account, received and unread. */
    EMMessage copyForReceiver(String sender) {
        EMMessage copy = new EMMessage(type, msgTime);
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.from = sender;
        copy.to = to;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
