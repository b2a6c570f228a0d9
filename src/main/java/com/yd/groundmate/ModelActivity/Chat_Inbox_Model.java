/*
 * Holds one entry of a chat listing as sixteen String fields. Callers fill them either through the
 * sixteen-argument constructor or through the no-argument constructor followed by setters. Getters
 * and setters read and write the fields directly, with no checks or conversion, so every value,
 * including ids and times, stays as the text it was given.
 */
package com.yd.groundmate.ModelActivity;

public class Chat_Inbox_Model {

    /**
     * Leaves every field null until a setter assigns it, so any getter called before that returns
     * null.
     */
    public Chat_Inbox_Model( ) {
        super();
    }

    /**
     * These fields have package access, so other classes in this package can read or change them
     * without going through the setters. All of them are String, so values such as ids are never
     * parsed or checked here.
     */
    String name, msg,block_chat, tym, date, image, user_id, msg_id, flag,inbox_id,message_last,date_last,last_time,chat_type,activity_name,activity_id;

    public String getBlock_chat() {
        return block_chat;
    }

    public void setBlock_chat(String block_chat) {
        this.block_chat = block_chat;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    /**
     * The parameters come in a different order from the field declaration: they start with
     * inbox_id, message_last, date_last and last_time, and end with block_chat, activity_name and
     * activity_id. Every parameter is a String, so passing arguments in field order still compiles
     * but stores the values in the wrong fields.
     */
    public Chat_Inbox_Model(String inbox_id, String message_last, String date_last, String last_time, String name, String chat_type, String msg, String tym, String date, String image, String user_id, String msg_id, String flag,String block_chat,String activity_name,String activity_id) {
        this.name = name;
        this.msg = msg;
        this.tym = tym;
        this.date = date;
        this.image = image;
        this.user_id = user_id;
        this.msg_id = msg_id;
        this.flag = flag;
        this.inbox_id=inbox_id;
        this.message_last=message_last;
        this.date_last=date_last;
        this.last_time=last_time;
        this.chat_type=chat_type;
        this.block_chat=block_chat;
        this.activity_name=activity_name;
        this.activity_id=activity_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getInbox_id() {
        return inbox_id;
    }

    public void setInbox_id(String inbox_id) {
        this.inbox_id = inbox_id;
    }

    public String getMessage_last() {
        return message_last;
    }

    public void setMessage_last(String message_last) {
        this.message_last = message_last;
    }

    public String getDate_last() {
        return date_last;
    }

    public void setDate_last(String date_last) {
        this.date_last = date_last;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTym() {
        return tym;
    }

    public void setTym(String tym) {
        this.tym = tym;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
