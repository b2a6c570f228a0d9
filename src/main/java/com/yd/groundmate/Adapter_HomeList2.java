/*
 * Binds each profile in the list to a freshly inflated row that shows the person's first name,
 * age, occupation, interest count and distance, with the picture loaded by Picasso. getCount
 * reports the list size, and getView builds the row and attaches two click listeners. Tapping the
 * row opens DrawerUserProfile, and tapping its button opens ManualInterest; both send the entry's
 * user id, name and image as extras. Both listeners also read Home's static name lists at the same
 * position, so those lists must line up with this one and be at least as long. Each tap plays the
 * shared click sound and stores its position in the static getvalue.
 */
package com.yd.groundmate;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_HomeList2 extends BaseAdapter {
	Context context;

	/**
	 * Position of the most recently tapped row, written by both click listeners; being static, it
	 * outlives this adapter.
	 */
	public static int getvalue = 0;
	ArrayList<ModelActivity_home2> list;

	public static int get_notify = 0;

	private static MediaPlayer mp;

	public Adapter_HomeList2(Context context,ArrayList<ModelActivity_home2> list) {
		System.out.println("Adapter_SahreInterestList..111");
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// One player for the whole app, made for the first bound row, plays the click sound that both listeners start.
		if (mp == null) {
			mp = MediaPlayer.create(context.getApplicationContext(), R.raw.blackberry);
		}
		// A new row is inflated on every call; convertView is ignored, so no row is reused while
		// scrolling.
		final View itemView = layoutInflater.inflate(R.layout.item_sharelist,
				null);

		final TextView name = (TextView) itemView
				.findViewById(R.id.txt_name);
		
		final TextView manualinterest = (TextView) itemView
				.findViewById(R.id.txt_manualinterrest);
		final TextView distance = (TextView) itemView.findViewById(R.id.txt_ditacne);
		final ImageView profileimage = (ImageView) itemView
				.findViewById(R.id.img_profilepic);
		final RelativeLayout rate = (RelativeLayout) itemView.findViewById(R.id.rate);
		
		LinearLayout ll_userprofile_shareinterstlist = (LinearLayout) itemView.findViewById(R.id.ll_userprofile_shareinterstlist);
		// Only the first space-separated word is shown; for example "asha rao" gives "asha", and a
		// name with no space is kept whole.
		String[] fullnamearr = list.get(position).getName1()
				.split(" ");

		
		// For that name with age 25, the text is upperCaseAllFirst("asha") + ", 25, " + the
		// converted occupation.
		name.setText(UserProfile.upperCaseAllFirst(fullnamearr[0]) + ", "+ list.get(position).getAge1()+ ", " + UserProfile.upperCaseAllFirst(list.get(position).getOccupation1()));
		
		manualinterest.setText(list.get(position).getManulainterest1()+" Interests");
		distance.setText(list.get(position).getDistance1()+" KM away");
		// The rating block is hidden on every row of this list.
		rate.setVisibility(View.GONE);
		System.out.println("Adapter_SahreInterestList..555");
		// The profile drawable is shown until the image at getImage1() has loaded into the view.
		Picasso.with(context).load(list.get(position).getImage1()).placeholder(R.drawable.profile).into(profileimage);
		
		Button btn_profile = (Button) itemView.findViewById(R.id.btn_profile);
		
		ll_userprofile_shareinterstlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				// Recorded before the activity starts, so the opened screen can see which row was
				// chosen.
				getvalue = position;
				// Home.name and Home.user_id_list are indexed by this adapter's position, so they
				// must stay parallel to list.
				String user_list_username = Home.name.get(position);
				String user_list_user_id = Home.user_id_list.get(position);
				Intent getintent = new Intent(context,
						DrawerUserProfile.class);

				getintent.putExtra("name", user_list_username);
				// The same user id goes under two keys, so the target can read either one.
				getintent.putExtra("user_list_user_id", list.get(position).getUser_id1());
				getintent.putExtra("user_id", list.get(position).getUser_id1());
				getintent.putExtra("name", list.get(position).getName1());
				getintent.putExtra("user_list_user_image", list.get(position).getImage1());
				
				context.startActivity(getintent);
				Log.e("user_list_user_id", user_list_user_id);
			}
		});
		
		
		// The button opens the interest screen and passes the interest count as total_interest,
		// along with the image under two keys.
		btn_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				getvalue = position;
				String user_list_username = Home.name.get(position);
				
				String user_list_image = Home.user_image_list.get(position);
				Intent getintent = new Intent(context,
						ManualInterest.class);

				getintent.putExtra("name", user_list_username);
				getintent.putExtra("user_list_user_id", list.get(position).getUser_id1());
				getintent.putExtra("user_id", list.get(position).getUser_id1());
				getintent.putExtra("name", list.get(position).getName1());
				getintent.putExtra("total_interest", list.get(position).getManulainterest1());
				
				getintent.putExtra("user_list_user_image", list.get(position).getImage1());
				getintent.putExtra("user_image", list.get(position).getImage1());
				context.startActivity(getintent);
				
			}
		});
		
		return itemView;
	}

}
