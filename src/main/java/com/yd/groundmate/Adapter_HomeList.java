/*
 * Builds one row per ModelActivity_home2 item, showing first name, age, occupation, interests,
 * distance and a photo loaded by Picasso. Tapping the row or its profile button plays a shared
 * sound, stores the row's index in the static getvalue, and opens UserProfile with the item's id,
 * full name and image. The button also passes the interest text. Both click paths index the static
 * lists on Home at the same position, so those lists need at least as many entries as this
 * adapter's list.
 */
package com.yd.groundmate;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_HomeList extends BaseAdapter {

	/**
	 * Static, so the last tapped index is shared by every adapter instance and stays set after the
	 * adapter is gone.
	 */
	public  static int getvalue;
	Context context;
	ArrayList<ModelActivity_home2> list;
	/**
	 * Starts at 0 and is not changed anywhere in this class.
	 */
	public static int  get_notify=0;
	/**
	 * Static and created lazily from the application context, so all adapters share one player
	 * that holds no single activity.
	 */
	private static MediaPlayer mp;
	

	public Adapter_HomeList(Context context,
			ArrayList<ModelActivity_home2> list) {
		System.out.println("Adapter_SahreInterestList..111");
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Row count comes straight from the list. getItem and getItemId return fixed values, so
		// code that needs a row's data must read list directly.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {

		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mp == null) {
			mp = MediaPlayer.create(context.getApplicationContext(), R.raw.blackberry);
		}
		// A new row is inflated on every call and convertView is not reused.
		View view = li.inflate(R.layout.item_sharelist, null);
        TextView name, age,distance,profile,manualinterest;
         ImageView profileimage;
         LinearLayout ll_userprofile_shareinterstlist;
		name = (TextView) view.findViewById(R.id.txt_name);
		age = (TextView) view.findViewById(R.id.txt_age);
		manualinterest = (TextView) view.findViewById(R.id.txt_manualinterrest);
		distance = (TextView) view.findViewById(R.id.txt_ditacne);
		profile = (TextView) view.findViewById(R.id.txt_profile);
		profileimage = (ImageView) view.findViewById(R.id.img_profilepic);
		ll_userprofile_shareinterstlist = (LinearLayout) view.findViewById(R.id.ll_userprofile_shareinterstlist);

		// Only the first space-separated word is shown, so "Ana Lopez" becomes "Ana,"; an empty
		// name gives ",".
		String[] fullnamearr = list.get(i).getName1().split(" ");

		name.setText(fullnamearr[0]+",");

		profile.setText(list.get(i).getOccupation1());
		age.setText(list.get(i).getAge1()+",");
		manualinterest.setText(list.get(i).getManulainterest1());
		distance.setText(list.get(i).getDistance1());
		// The placeholder shows until the image loads into this row's ImageView.
		Picasso.with(context).load(list.get(i).getImage1()).placeholder(R.drawable.profile).into(profileimage);
		Button btn_profile = (Button) view.findViewById(R.id.btn_profile);
		
		ll_userprofile_shareinterstlist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mp.start();
				// Each listener captures its own i, so it opens the right profile even though
				// getvalue is shared.
				getvalue = i;
				// **************** this index is index of selected name which is
				// shown on activity_userprofile********************

				// **************** getting name of user for that particular
				// position ***************

				String user_list_username = Home.name.get(i);

				// **************** getting id of user for that particular
				// position ***************

				String id = Home.user_id_list.get(i);

				// **************** getting image of user for that particular
				// position ***************
				String image = Home.user_image_list.get(i);
				// **************** putting values so that it can be fetched ahead in
				// activity_userprofile ***************

				Intent intent = new Intent(context, UserProfile.class);
				intent.putExtra("name", user_list_username);
				intent.putExtra("user_list_user_id", list.get(i).getUser_id1());
				intent.putExtra("user_id", list.get(i).getUser_id1());
				// The key "name" is put twice, and this later full name from the list item
				// replaces the value taken from Home.name.
				intent.putExtra("name", list.get(i).getName1());
				intent.putExtra("user_list_user_image", list.get(i).getImage1());
				context.startActivity(intent);
				// Logs the id read from Home.user_id_list, while the intent carries the id from
				// the list item.
				Log.e("user_list_user_id", id);
			
				
			}
		});                 

		btn_profile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mp.start();
				// Plays the system click sound in addition to the shared player's sound.
				v.playSoundEffect(SoundEffectConstants.CLICK);
				// **************** this index is index of selected name which is
				// shown on activity_userprofile********************

				getvalue = i;


				// **************** getting name of user for that particular
				// position ***************

				String user_list_username = Home.name.get(i);

				// **************** getting image of user for that particular
				// position ***************
				String image = Home.user_image_list
						.get(i);
				// **************** putting values so that it can be fetched ahead in
				// activity_userprofile ***************

				Intent intent = new Intent(context, UserProfile.class);
				intent.putExtra("name", user_list_username);
				intent.putExtra("user_list_user_id", list.get(i).getUser_id1());
				intent.putExtra("user_id", list.get(i).getUser_id1());
				intent.putExtra("name", list.get(i).getName1());
				// Only this path sends total_interest and repeats the image under the key
				// user_image.
				intent.putExtra("total_interest", list.get(i).getManulainterest1());
				intent.putExtra("user_list_user_image", list.get(i).getImage1());
				intent.putExtra("user_image", list.get(i).getImage1());
				context.startActivity(intent);

				
			}
		});

		return view;
	}

}
