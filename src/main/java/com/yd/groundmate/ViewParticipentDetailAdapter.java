/*
 * Binds each participant model to a row showing a first name, occupation, a rating bar and a
 * Picasso-loaded photo, with the distance views hidden. Three tap targets per row open
 * DrawerUserProfile for that participant. Each one records the tapped position in the static
 * getvalue and reads the name from ViewParticipantDetail's static lists, which must be filled in
 * the same order as this adapter's list.
 */
package com.yd.groundmate;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewParticipentDetailAdapter extends BaseAdapter
{

	Context context;
	ArrayList<ModelActivity_home2> list;

	/**
	 * getvalue holds the last tapped row position and is set before each profile screen opens.
	 */
	public static int getvalue, get_notify = 0;
	/**
	 * Static, so one player is created lazily and shared by every instance of this adapter.
	 */
	private static MediaPlayer mp;

	public ViewParticipentDetailAdapter(Context context, ArrayList<ModelActivity_home2> list)
	{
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
		// No item object or stable id is provided; rows are addressed by position only.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View view = layoutInflater.inflate(R.layout.item_sharelist, null);

		TextView name = (TextView) view.findViewById(R.id.txt_name);
		TextView age = (TextView) view.findViewById(R.id.txt_age);
		TextView manualinterest = (TextView) view.findViewById(R.id.txt_manualinterrest);
		TextView distancetxt = (TextView) view.findViewById(R.id.txt_ditacne);
		TextView txt_profile=(TextView) view.findViewById(R.id.txt_profile);
		TextView txt_kmdistacne=(TextView) view.findViewById(R.id.txt_ditacne2_);
		RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
		ImageView profileimage = (ImageView) view.findViewById(R.id.img_profilepic);
		LinearLayout profilelayout = (LinearLayout) view.findViewById(R.id.ll_userprofile_shareinterstlist);
		LinearLayout profile_layout = (LinearLayout)view.findViewById(R.id.profile_layout);
		if (mp == null) {
			// Uses the application context so the player is not tied to one activity.
			mp = MediaPlayer.create(context.getApplicationContext(), R.raw.blackberry);
		}
		distancetxt.setVisibility(View.GONE);
		txt_kmdistacne.setVisibility(View.GONE);
		// Only the first space-separated word of the name is shown: for "anna lee", "anna" is
		// passed to UserProfile.upperCaseAllFirst.
		name.setText(UserProfile.upperCaseAllFirst(list.get(i).getName1().split(" ")[0]));
		manualinterest.setText(UserProfile.upperCaseAllFirst(list.get(i).getOccupation1()));
		// The rating string must parse as a float, such as "3.5"; otherwise Float.parseFloat
		// throws NumberFormatException.
		ratingBar.setRating(Float.parseFloat(list.get(i).getManulainterest1()));


		// The placeholder shows while the photo loads.
		Picasso.with(context)
		.load(list.get(i).getImage1())
		.placeholder(R.drawable.user_profile_image)
		.into(profileimage);

		Button btn_profile=(Button)view.findViewById(R.id.btn_profile);
		

		// This target sends only the name and user_list_user_id extras; the photo and the button
		// send more.
		profile_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mp.start();
				getvalue =i;
				String name=ViewParticipantDetail.name1.get(i);

				String user_id=ViewParticipantDetail.user_id_list1.get(i);

				Intent intent=new Intent(context,DrawerUserProfile.class);
				intent.putExtra("name", name);
				
				intent.putExtra("user_list_user_id", list.get(i).getUser_id1());
				
				context.startActivity(intent);
			
			}
		});


		profileimage.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				mp.start();
				v.playSoundEffect(SoundEffectConstants.CLICK);
				getvalue =i;
				String name=ViewParticipantDetail.name1.get(i);

				Intent intent=new Intent(context,DrawerUserProfile.class);

				intent.putExtra("name", name);

				intent.putExtra("user_list_user_id", list.get(i).getUser_id1());

				intent.putExtra("user_id", list.get(i).getUser_id1());

				// Replaces the "name" put above with the model's full name, so only the full name
				// reaches the profile screen.
				intent.putExtra("name", list.get(i).getName1());

				intent.putExtra("total_interest",list.get(i).getManulainterest1());

				intent.putExtra("user_list_user_image", list.get(i).getImage1());

				intent.putExtra("user_image", list.get(i).getImage1());



				context.startActivity(intent);
			}
		});


		btn_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mp.start();
				v.playSoundEffect(SoundEffectConstants.CLICK);
				getvalue =i;
				String name=ViewParticipantDetail.name1.get(i);

				String user_image=ViewParticipantDetail.user_image_list1.get(i);

				Intent intent=new Intent(context,DrawerUserProfile.class);
				intent.putExtra("name", name);
				intent.putExtra("user_list_user_id", list.get(i).getUser_id1());
				intent.putExtra("user_id", list.get(i).getUser_id1());
				// As with the photo tap, this later "name" put overrides the earlier one.
				intent.putExtra("name", list.get(i).getName1());
				intent.putExtra("total_interest",list.get(i).getManulainterest1());
				intent.putExtra("user_list_user_image", list.get(i).getImage1());
				intent.putExtra("user_image", list.get(i).getImage1());
				context.startActivity(intent);
			
			
			}
		});
		return view;
	}
}
