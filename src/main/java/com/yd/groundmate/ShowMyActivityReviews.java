/*
 * Loads the signed-in user's reviews from the server and shows them in a list, one row per review
 * with the reviewer's photo, name, subcategory, text and star rating. onCreate checks connectivity
 * and starts a Volley GET request. Its listener parses the JSON into AllReviewBean objects in
 * all_review_arr and hands that same list to a new ReviewAdapter. Tapping a row's photo opens
 * DrawerUserProfile for that reviewer. The request queue is created on first use, and onDestroy
 * stops it and releases the MediaPlayer.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMyActivityReviews extends Activity {

	ImageView backimg_userprofile;
	/**
	 * The adapter receives this same list object rather than a copy, so clearing or adding here
	 * changes the rows the ListView shows.
	 */
	ArrayList<AllReviewBean> all_review_arr=new ArrayList<AllReviewBean>();
	MediaPlayer mp;
	ReviewAdapter reviewAdapter;
	ListView listView;
	RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_review);
		// MediaPlayer.create returns null when it cannot prepare the resource, which is why
		// onDestroy checks for null before releasing.
		mp = MediaPlayer.create(this, R.raw.blackberry);
		listView = (ListView) findViewById(R.id.listviewreview);
		backimg_userprofile = (ImageView) findViewById(R.id.backimg_userprofile);
		// When offline, no request is sent and no adapter is set, so the list stays empty and only
		// the toast appears.
		if (AppStatus.getInstance(ShowMyActivityReviews.this).isOnline()) {
			getAllReviewWebserviews();
		} else {

			Toast.makeText(ShowMyActivityReviews.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
		}

		backimg_userprofile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void getAllReviewWebserviews() {
		// The list is emptied before each fetch so that a repeated fetch replaces the old rows
		// instead of appending duplicates.
		all_review_arr.clear();
		final ACProgressFlower dialog = new ACProgressFlower.Builder(ShowMyActivityReviews.this)
				.direction(ACProgressConstant.DIRECT_CLOCKWISE)
				.themeColor(Color.WHITE)
				.text("Loading....")
				.fadeColor(Color.DKGRAY).build();
		dialog.show();

		// If no id is stored, the default "" produces the query "user_id=". The value is appended
		// to the URL without encoding.
		String User_id=SharedpreferenceUtility.getInstance(ShowMyActivityReviews.this).getString("user_id", "");
		StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://appsite.example/webservice/get_my_review.php?user_id="+User_id,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						dialog.dismiss();
						try {
							System.out.println("response"+response);
							JSONObject jsonObject=new JSONObject(response);
							// A missing "success" or "msg" key throws JSONException, which the
							// catch below logs; in that case no adapter is set.
							String success=jsonObject.getString("success");
							String msg=jsonObject.getString("msg");
							// The comparison ignores case, so "TRUE" and "True" also take this
							// branch.
							if(success.equalsIgnoreCase("true")){

								JSONArray jsonArray=jsonObject.getJSONArray("data");
								for(int i=0;i<jsonArray.length();i++){


									JSONObject jsonObject1=(JSONObject)jsonArray.get(i);
									// The "user_id" field is later passed to the profile screen as
									// "user_list_user_id".
									String user_id=jsonObject1.getString("user_id");
									// The key is spelled "subcatgeory", matching the server's
									// field name.
									String subcatrgory=jsonObject1.getString("subcatgeory");
									String review=jsonObject1.getString("review");
									String rating=jsonObject1.getString("rating");
									String fullname=jsonObject1.getString("fullname");
									String image=jsonObject1.getString("image");

									all_review_arr.add(new AllReviewBean(user_id,subcatrgory,review,rating,fullname,image));
								}
								// A fresh adapter is attached after every successful parse, rather
								// than notifying an existing one.
								listView.setAdapter(new ReviewAdapter(ShowMyActivityReviews.this,all_review_arr));
							}else {
								dialog.dismiss();
								Toast.makeText(ShowMyActivityReviews.this.getApplication(),msg,Toast.LENGTH_LONG).show();
								all_review_arr.clear();
							}

						} catch (JSONException e) {
							System.out.println("JSONException"+e.getMessage());
							e.printStackTrace();
						}
					}
				},
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();
						Toast.makeText(ShowMyActivityReviews.this.getApplication(),String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();


					}
				}

		) {

		};

		// Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// One queue per screen, stopped when the screen is destroyed.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(ShowMyActivityReviews.this);
		}
		// Volley delivers both listeners on the main thread, so they can dismiss the dialog and
		// touch views directly.
		requestQueue.add(stringRequest);

	}

	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
		}
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so no further requests are processed for
			// this screen once it is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	public class ReviewAdapter extends BaseAdapter {

		Context context;
		ArrayList<AllReviewBean> all_review_arr=new ArrayList<AllReviewBean>();

		public ReviewAdapter(ShowMyActivityReviews showMyActivityReviews, ArrayList<AllReviewBean> all_review_arr) {
			this.context=showMyActivityReviews;
			this.all_review_arr=all_review_arr;
		}

		@Override
		public int getCount() {
			return all_review_arr.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			LayoutInflater mInflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and the recycled view argument is ignored.
			// Passing a null parent means the row root's layout params from XML are not applied.
			View itemView = mInflater.inflate(R.layout.review_row, null);

			TextView activity_name = (TextView) itemView.findViewById(R.id.activity_name);
			TextView subcatehgoryname = (TextView) itemView.findViewById(R.id.subcategory_name);
			TextView review=(TextView) itemView.findViewById(R.id.reviews);
			RatingBar ratingBar =(RatingBar) itemView.findViewById(R.id.ratingBar);
			RoundedImageView roundedImageView=(RoundedImageView)itemView.findViewById(R.id.img_chat_inbox);
			// The bean is final so the click listener below can capture it.
			final AllReviewBean allReviewBean = all_review_arr.get(i);

			Picasso.with(ShowMyActivityReviews.this)
					.load(allReviewBean.getImage())
					.placeholder(R.drawable.user_profile_image)
					.into(roundedImageView);

			// The field named activity_name shows the subcategory, and subcategory_name shows the
			// reviewer's full name.
			activity_name.setText(allReviewBean.getSubcategory());
			subcatehgoryname.setText(allReviewBean.getName());
			review.setText(allReviewBean.getReview());
			// The rating string is parsed as a float, so "4.5" fills four and a half stars. A
			// non-numeric string throws NumberFormatException here.
			ratingBar.setRating(Float.parseFloat(allReviewBean.getRating()));

			roundedImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The target screen receives the reviewer's name and the "user_id" field from
					// the JSON response.
					Intent intent = new Intent(ShowMyActivityReviews.this, DrawerUserProfile.class);
					intent.putExtra("name",allReviewBean.getName());
					intent.putExtra("user_list_user_id",allReviewBean.getUser_id());
					startActivity(intent);
				}
			});

			return itemView;
		}
	}
}
