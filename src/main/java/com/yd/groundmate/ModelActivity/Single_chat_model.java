/*
 * Holds one message of a conversation as seven String fields. They are set together through the
 * full constructor, or one at a time through setters after the no-argument constructor.
 */
package com.yd.groundmate.ModelActivity;

public class Single_chat_model {

    /**
     * The parameters follow the same order as the field declaration. All are String, so swapping
     * two arguments, such as userid_2 and from_user_id, still compiles but stores each in the
     * other's field.
     */
    public Single_chat_model(String name, String insert_time, String msg, String current_time, String user_image, String userid_2,String from_user_id) {
        this.name=name;
        this.insert_time=insert_time;
        this.msg=msg;
        this.current_time=current_time;
        this.user_image=user_image;
        this.userid_2=userid_2;
        this.from_user_id=from_user_id;
    }

    /**
     * Leaves all seven fields null until they are set.
     */
    public Single_chat_model() {super();}

    /**
     * Package access lets classes in this package use these fields directly, bypassing the getters
     * and setters.
     */
    String name,insert_time,msg,current_time,user_image,userid_2,from_user_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUserid_2() {
        return userid_2;
    }

    public void setUserid_2(String userid_2) {
        this.userid_2 = userid_2;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }
}
