/*
 * Plain holder for one activity entry: callers fill it through the setters and read it through the
 * getters. Every value stays a String with no parsing or checks, so counts, ratings, dates and
 * times remain text in whatever form they were set.
 */
package com.yd.groundmate.ModelActivity;

/**
 * One of the user's activities (created or joined) in the Your Activities list.
 */
public class CreatedActivity {
    /**
     * All fields start null; a getter returns null until its setter has run. The participant field
     * is remaining_of_participants here while Model_EventsList calls its counterpart
     * remaining_participants, so copying between the two needs the names mapped.
     */
    String location, fullname, description, time, activity_id, category, date, no_of_participants, remaining_of_participants, subcatgeory, user_id, rating, give_rating, you_are, left_activity;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNo_of_participants(String no_of_participants) {
        this.no_of_participants = no_of_participants;
    }

    public void setRemaining_of_participants(String remaining_of_participants) {
        this.remaining_of_participants = remaining_of_participants;
    }

    /**
     * Accessors keep the subcatgeory spelling of the field, so callers must use it as written.
     */
    public String getSubcatgeory() {
        return subcatgeory;
    }

    public void setSubcatgeory(String subcatgeory) {
        this.subcatgeory = subcatgeory;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getGive_rating() {
        return give_rating;
    }

    public void setGive_rating(String give_rating) {
        this.give_rating = give_rating;
    }

    public String getYou_are() {
        return you_are;
    }

    public void setYou_are(String you_are) {
        this.you_are = you_are;
    }

    public String getLeft_activity() {
        return left_activity;
    }

    public void setLeft_activity(String left_activity) {
        this.left_activity = left_activity;
    }
}
