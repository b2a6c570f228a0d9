/*
 * Holds the backend web-service endpoint addresses as static strings that the network calls read.
 * Each one is a full URL. The entries that end in an open user_id query parameter expect the
 * caller to append the id, and any further parameters, to the string.
 */
package com.yd.groundmate.Utils;

public class Constants {

    public static String URL_SIGN_UP = "https://backend.example/webservice/signup.php";
    public  static String URL_LOGIN= "https://backend.example/webservice/login.php";
    public  static String URL_FORGOTPASSWORD= "https://backend.example/webservice/forgot_password.php";
    public  static String URL_SUBCATEGORY= "https://backend.example/webservice/get_all_subcat_by_catid.php";
    public  static String URL_COMPLETEINTEREST= "https://backend.example/webservice/complete_intrest.php";
    public  static String URL_ALL_NOTIFICATION= "https://backend.example/webservice/get_all_notification.php";
    public  static String URL_ACCEPTED_REJECTED= "https://backend.example/webservice/accept_reject_request.php";
    public  static String URL_CHANGE_PASSWORD= "https://backend.example/webservice/change_password.php";
    /**
     * The query parameter has no value yet: appending "42" gives ...delete_chat.php?user_id=42.
     */
    public  static String URL_DELETE_CHAT= "https://backend.example/webservice/delete_chat.php?user_id=";
    public  static String URL_UPDATE_PROFILE= "https://backend.example/webservice/update_profile.php";
    public  static String URL_DELETE_GROUP_CHAT= "https://backend.example/webservice/remove_group.php?user_id=";
    public  static String URL_UPDATE_LAT_LONG= "https://backend.example/webservice/update_lat_long.php?user_id=";
}
