/*
 * Holds web-service addresses and a few process-wide values shared across screens.
 */
package com.yd.groundmate;

public class Global_data
{
	
	/**
	 * Addresses ending in "?" expect the caller to append query parameters, such as USER_ID plus
	 * an id.
	 */
	public static final String URL_VIEW_PARTY = "https://appserver.example/webservice/get_all_participant_by_activity_id.php?";
	
	public static final String URL_home = "https://appserver.example/webservice/home.php?";
	/**
	 * Ends in "user_id=", so the id is appended directly.
	 */
	public static final String URL_Chat_Showallmsg = "https://appserver.example/webservice/show_all_chat.php?user_id=";
	public static final String USER_ID = "user_id="; 
	public static String DEVICE_TOKEN = "";
	//*****Settings*****
	public static final String URL_VerifyAccount  = "https://appserver.example/webservice/active_account.php";
	public static final String URL_Settings  = "https://appserver.example/webservice/change_password.php";
	public static final String URL_RateThisApp  = "https://appserver.example/webservice/give_rating.php";
	public static final String URL_RateThisApp1  = "https://appserver.example/webservice/user_rating.php";
	//*****Settings*****

	public static final String URL_userprofile  = "https://appserver.example/webservice/get_user_profile.php?";
	
	//******Count Notification & Msg******
	public static int Count_Notify=0;
	/**
	 * Mutable statics, like DEVICE_TOKEN, shared by the whole process; the counters start at 0 and
	 * do not outlive the process.
	 */
	public static int Count_Messege=0;
	//******Count Notification & Msg******
}
