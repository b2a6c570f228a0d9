/*
 * Shows a user's interests as rows, each with one subcategory name and an image chosen by that
 * row's category. It reads three lists by the same position and takes its row count from
 * subcet_game_name, so the other two must be at least as long. The field hold keeps the category
 * of the last row bound, so the branch getView takes depends on the order in which rows are bound.
 * In both branches the row shows its own subcategory name.
 */
package com.yd.groundmate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_ManualInterestList extends BaseAdapter {
	Context context;
	ArrayList<String> subcet_game_name = new ArrayList<String>();
	ArrayList<String> subcet_game_image = new ArrayList<String>();
	ArrayList<String> cet_game_name = new ArrayList<String>();
	
	/**
	 * Category of the most recently bound row, kept between getView calls.
	 */
	String hold = "";
	String subcetegoryname = "";
	String cetname = "";
	public Adapter_ManualInterestList(Context context,ArrayList<String> subcet_game_name,
			ArrayList<String> subcet_game_image, ArrayList<String> cet_game_name) {
		this.context = context;
		this.subcet_game_name = subcet_game_name;
		this.subcet_game_image = subcet_game_image;
		this.cet_game_name = cet_game_name;
	}

	@Override
	public int getCount() {
		return subcet_game_name.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView.
		View itemView = layoutInflater.inflate(R.layout.user_profile_gamelist,
				null);

		TextView txt_gamename1 = (TextView) itemView
				.findViewById(R.id.txt_gamename12);

		ImageView img_gameimg = (ImageView) itemView
				.findViewById(R.id.img_gameimg2);

		// Kept in a field, so after a call it holds the category of the last row bound.
		cetname = cet_game_name.get(position);
		
		// Rows continue a run while their category matches the previous bound row; for example,
		// categories Fitness, Fitness, Card Games bound in order take the else branch at row 0,
		// this branch at row 1, and the else branch at row 2.
		if (hold.equals(cetname)) {
			subcetegoryname = subcet_game_name.get(position);
			String holdname = subcetegoryname;
			StringBuilder stringBuilder = new StringBuilder(holdname);
			stringBuilder.append(holdname);
			System.out.println("Holdname"+holdname);
			txt_gamename1.setText(holdname);
		}
		else
			{
			// The first row of a run records its category and shows its name too.
			hold = cet_game_name.get(position);
			txt_gamename1.setText(subcet_game_name.get(position));
			}
		// Matching ignores case. An unlisted category leaves the layout's default image.
		if (cetname.equalsIgnoreCase("Games&Sports")) 
		{
			Picasso.with(context).load(R.drawable.game_sport_a).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Team games")) 
		{
			Picasso.with(context).load(R.drawable.team_games_a).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Board Games")) 
		{
			Picasso.with(context).load(R.drawable.bg_boardgame).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Card Games")) 
		{
			Picasso.with(context).load(R.drawable.bg_card).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Fitness")) 
		{
			Picasso.with(context).load(R.drawable.bg_fitness).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Music & Dance")) 
		{
			
			Picasso.with(context).load(R.drawable.bg_music_a).into(img_gameimg);
		}
		else if (cetname.equalsIgnoreCase("Creative Art")) 
		{
			Picasso.with(context).load(R.drawable.bg_creative).into(img_gameimg);
		}
		

	
		return itemView;
	}

}
