/*
 * Holds one user's listing data as strings: name, image, manual interest, age, occupation,
 * distance and user id. Every getter and setter name ends in 1. Setters store the given value
 * unchanged, null included, and getters return it as stored.
 */
package com.yd.groundmate;

public class ModelActivity_home2 
{
	String name,image;
	/**
	 * Age and distance are kept as text, so callers must do any numeric parsing or formatting.
	 */
	String manulainterest,age,occupation,distance;
	String user_id;
	
	public String getName1() 
	{
		return name;
	}
	public void setName1(String name) 
	{
		this.name = name;
	}
	public String getImage1() 
	{
		return image;
	}
	public void setImage1(String image) 
	{
		this.image = image;
	}
	public String getManulainterest1() 
	{
		return manulainterest;
	}
	public void setManulainterest1(String manulainterest) 
	{
		this.manulainterest = manulainterest;
	}
	public String getAge1() 
	{
		return age;
	}
	public void setAge1(String age) 
	{
		this.age = age;
	}
	public String getOccupation1() 
	{
		return occupation;
	}
	public void setOccupation1(String occupation) 
	{
		this.occupation = occupation;
	}
	public String getDistance1() 
	{
		return distance;
	}
	public void setDistance1(String distance) 
	{
		this.distance = distance;
	}
	public String getUser_id1() 
	{
		return user_id;
	}
	public void setUser_id1(String user_id) 
	{
		this.user_id = user_id;
	}
	
	
}
