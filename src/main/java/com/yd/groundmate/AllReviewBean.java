package com.yd.groundmate;

/**
 * One review about the user: who wrote it (id, name, picture), for which sub-category, the stars
 * and the text. The first value is the reviewer's user id.
 */
public class AllReviewBean {
    String user_id, subcategory, review, rating, name, image;

    public AllReviewBean(String user_id, String subcategory, String review, String rating, String name, String image) {
        this.user_id = user_id;
        this.subcategory = subcategory;
        this.review = review;
        this.rating = rating;
        this.name = name;
        this.image = image;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getReview() {
        return review;
    }

    public String getRating() {
        return rating;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
