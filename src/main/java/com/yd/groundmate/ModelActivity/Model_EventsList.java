/*
 * Plain holder for one feed entry, with a getter and setter for each of its twelve String fields
 * and no parsing, checks or defaults.
 */
package com.yd.groundmate.ModelActivity;

/**
 * One activity of the home feed.
 */
public class Model_EventsList {
    /**
     * All fields start null until set. distance, time, date and endtime are kept as text, so any
     * arithmetic or sorting has to parse them first.
     */
    String location, fullname, description, activity_id, user_id, date, no_of_participants, subcatgeory, time, distance, remaining_participants, endtime;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNo_of_participants() {
        return no_of_participants;
    }

    public void setNo_of_participants(String no_of_participants) {
        this.no_of_participants = no_of_participants;
    }

    /**
     * The subcatgeory spelling is part of the accessor names and must be used as written.
     */
    public String getSubcatgeory() {
        return subcatgeory;
    }

    public void setSubcatgeory(String subcatgeory) {
        this.subcatgeory = subcatgeory;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Named remaining_participants here but remaining_of_participants in CreatedActivity; code
     * copying between the two must map them.
     */
    public String getRemaining_participants() {
        return remaining_participants;
    }

    public void setRemaining_participants(String remaining_participants) {
        this.remaining_participants = remaining_participants;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
