/*
 * Holds a game name and an image path as plain string fields, each with a getter and a setter.
 */
package com.yd.groundmate;

public class ModelActivity_ManualInterest 
{
    String games_name,image;

	public String getGames_name() 
	{
		return games_name;
	}
	public void setGames_name(String games_name)
	{
		this.games_name = games_name;
	}
	public String getImage() 
	{
		return image;
	}
	public void setImage(String image) 
	{
		this.image = image;
	}
	
}
