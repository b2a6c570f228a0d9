/*
 * Carries one category and subcategory entry as seven String fields, covering its names, ids,
 * level and send_invite value, each set one at a time after construction.
 */
package com.yd.groundmate.ModelActivity;

public class ModelActivity_userprofile {

    /**
     * This is the only constructor, so each instance starts with all seven fields null and is
     * filled through the setters.
     */
    public ModelActivity_userprofile() {
        super();
    }

    //this class created for genertae set and get function


    String cetegory_name,subcetegory_name,cetegory_id,level,user_subcategory_id,subcetegory_id,send_invite;

    /**
     * Each getter returns the stored text unchanged, or null if its setter was never called. Level
     * and the ids are kept as text and are not parsed.
     */
    public String getCetegory_name() {
        return cetegory_name;
    }

    public void setCetegory_name(String cetegory_name) {
        this.cetegory_name = cetegory_name;
    }

    public String getSubcetegory_name() {
        return subcetegory_name;
    }

    public void setSubcetegory_name(String subcetegory_name) {
        this.subcetegory_name = subcetegory_name;
    }

    public String getCetegory_id() {
        return cetegory_id;
    }

    public void setCetegory_id(String cetegory_id) {
        this.cetegory_id = cetegory_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUser_subcategory_id() {
        return user_subcategory_id;
    }

    public void setUser_subcategory_id(String user_subcategory_id) {
        this.user_subcategory_id = user_subcategory_id;
    }

    public String getSubcetegory_id() {
        return subcetegory_id;
    }

    public void setSubcetegory_id(String subcetegory_id) {
        this.subcetegory_id = subcetegory_id;
    }

    public String getSend_invite() {
        return send_invite;
    }

    /**
     * Stores the value exactly as given, with no check on its content, and accepts null.
     */
    public void setSend_invite(String send_invite) {
        this.send_invite = send_invite;
    }
}
