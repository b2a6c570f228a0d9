/*
 * Runs the first step of a seven-step profile setup: it shows seven category tiles, a row of seven
 * step dots and a Next button, and plays a short sound on most clicks. Each tile opens
 * GameandSportActivity with a category id and display name. Whether any category has been saved is
 * read from the local database into count, both in onCreate and again in onResume. Moving on to
 * step two needs count above zero, while dots three to seven each need the previous step's flag
 * stored as "true" in shared preferences. The MediaPlayer made in onCreate is shared by every
 * click and released in onDestroy.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.R;
import com.yd.groundmate.Subcategory.GameandSportActivity;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class SelectCategory extends Activity implements View.OnClickListener {
	public TextView txtCategortText, txtNext;
	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
			fifthCircle, sixthCircle, seventhCircle;
	public RelativeLayout txtGamesSports,txtTeamGames,txtBoardGames,txtCardGames,txtFitness,txtMusicDance,txtCreativeArt;
	public DatabaseAdapter db;
	/**
	 * Number of rows the database returned on the last refresh; zero blocks step two, and a null
	 * cursor leaves whatever value was there before.
	 */
	public int count;
	public String fullname;
	/**
	 * Click sound created once per activity from the bundled raw resource and reused by each
	 * start() call until onDestroy releases it.
	 */
	MediaPlayer mp;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		mp = MediaPlayer.create(this, R.raw.blackberry);
       // The back arrow closes only this screen, returning to whichever activity started it.
       findViewById(R.id.back_btn_gns).setOnClickListener(new View.OnClickListener()
       {
			@Override
			public void onClick(View v)
			{
				finish();			
			}
       });
       TextView music=(TextView)findViewById(R.id.music);
       music.setText("Music & Dance");
		firstDot = (RelativeLayout) findViewById(R.id.first_dot);
		secondDot = (RelativeLayout) findViewById(R.id.second_dot);
		thridDot = (RelativeLayout) findViewById(R.id.third_dot);
		fourthDot = (RelativeLayout) findViewById(R.id.fourth_dot);
		fifthDot = (RelativeLayout) findViewById(R.id.fifth_dot);
		sixthDot = (RelativeLayout) findViewById(R.id.sixth_dot);
		seventhDot = (RelativeLayout) findViewById(R.id.seventh_dot);

		firstCircle = (TextView) findViewById(R.id.first_circle);
		secondCircle = (TextView) findViewById(R.id.second_circle);
		thridCircle = (TextView) findViewById(R.id.third_circle);
		fourthCircle = (TextView) findViewById(R.id.fourth_circle);
		fifthCircle = (TextView) findViewById(R.id.fifth_circle);
		sixthCircle = (TextView) findViewById(R.id.sixth_circle);
		seventhCircle = (TextView) findViewById(R.id.seventh_circle);

		txtCategortText = (TextView) findViewById(R.id.txt_category_text);
		txtNext = (TextView) findViewById(R.id.txt_next);

		txtGamesSports = (RelativeLayout) findViewById(R.id.txt_games);
		txtTeamGames = (RelativeLayout) findViewById(R.id.txt_team_games);
		txtBoardGames = (RelativeLayout) findViewById(R.id.txt_board_games);
		txtCardGames = (RelativeLayout) findViewById(R.id.txt_card_games);
		txtFitness = (RelativeLayout) findViewById(R.id.txt_fitness_games);
		txtMusicDance = (RelativeLayout) findViewById(R.id.txt_music_dance);
		txtCreativeArt = (RelativeLayout) findViewById(R.id.txt_creative_art);
		
		db = new DatabaseAdapter(this);
		// Reads the saved selections before the listeners are attached, so count is already set
		// when the first click arrives.
		getAllMyCategoryData();
		
		fullname = SharedpreferenceUtility.getInstance(this).getString("fullname", "");
		// An empty name, which is also the stored default, keeps the layout's own prompt; a stored
		// name N replaces it with "Hi N, please tell us more ...".
		if(!fullname.equalsIgnoreCase("")) {
			txtCategortText.setText("Hi " + fullname + ", please tell us more about yourself to help us find your mates.");
		}
		
		// first_dot gets the listener too, but onClick has no case for its id, so tapping it does
		// nothing on this screen.
		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);
		txtGamesSports.setOnClickListener(this);
		txtTeamGames.setOnClickListener(this);
		txtBoardGames.setOnClickListener(this);
		txtCardGames.setOnClickListener(this);
		txtFitness.setOnClickListener(this);
		txtMusicDance.setOnClickListener(this);
		txtCreativeArt.setOnClickListener(this);
		txtNext.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.second_dot:

			// Unlike the other dots, the sound plays here only when the user may advance; with
			// count 0 only the toast appears.
			if (count > 0) {
				mp.start();
				intent = new Intent(this, SecondActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete first step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.third_dot:
			mp.start();
			// Flags are compared ignoring case, so "TRUE" also unlocks; a missing key yields the
			// empty default and keeps the step locked.
			String secondflag = SharedpreferenceUtility.getInstance(this)
					.getString("secondstep", "");
			if (secondflag.equalsIgnoreCase("true")) {

				intent = new Intent(this, ThirdActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete second step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fourth_dot:
			mp.start();
			String thridflag = SharedpreferenceUtility.getInstance(this)
					.getString("thridstep", "");
			if (thridflag.equalsIgnoreCase("true")) {
				intent = new Intent(this, FourthActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete third step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fifth_dot:
			mp.start();
			String fourthflag = SharedpreferenceUtility.getInstance(this)
					.getString("fourthstep", "");
			if (fourthflag.equalsIgnoreCase("true")) {
				intent = new Intent(this, FifthActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete fourth step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.sixth_dot:
			mp.start();
			String fifthflag = SharedpreferenceUtility.getInstance(this)
					.getString("fifthstep", "");
			if (fifthflag.equalsIgnoreCase("true")) {
				intent = new Intent(this, SixthActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete fifth step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.seventh_dot:
			mp.start();
			String sixthflag = SharedpreferenceUtility.getInstance(this)
					.getString("sixthstep", "");
			if (sixthflag.equalsIgnoreCase("true")) {
				intent = new Intent(this, SeventhActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete sixth step", Toast.LENGTH_SHORT).show();
			}
			break;			
		case R.id.txt_games:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			// Category ids go out as the strings "1" to "7", one per tile, together with a title;
			// tiles never check count or any flag, so every category stays open whatever the step
			// state.
			intent.putExtra("cat_id", "1");
			intent.putExtra("categoryname", "Games & Sports");
			startActivity(intent);
			
			break;
		case R.id.txt_team_games:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "2");//Team Games
			intent.putExtra("categoryname", "Team Games");
			startActivity(intent);
			break;
		case R.id.txt_board_games:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "3");//Board Games
			intent.putExtra("categoryname", "Board Games");
			startActivity(intent);
			break;
		case R.id.txt_card_games:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "4");//Card Games
			intent.putExtra("categoryname", "Card Games");
			startActivity(intent);
			break;
		case R.id.txt_fitness_games:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "5");//Fitness
			intent.putExtra("categoryname", "Fitness");
			startActivity(intent);
			break;
		case R.id.txt_music_dance:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "6");//Music and Dance
			intent.putExtra("categoryname", "Music and Dance");
			startActivity(intent);
			break;
		case R.id.txt_creative_art:
			mp.start();
			intent = new Intent(this, GameandSportActivity.class);
			intent.putExtra("cat_id", "7");//Creative Art
			intent.putExtra("categoryname", "Creative Art");
			startActivity(intent);
			break;
			
		case R.id.txt_next:
			mp.start();
			// Next applies the same rule as the second dot: at least one saved category row is
			// required.
			if (count > 0) {
					intent = new Intent(this, SecondActivity.class);
					startActivity(intent);			
			} else {
				Toast.makeText(this, "Please complete first step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshing here picks up selections saved while GameandSportActivity was in front, so
		// coming back from it with a new choice unlocks step two without recreating this activity.
		getAllMyCategoryData();
	}

	/**
	 * Loads the saved category rows, stores their number in count, and mirrors whether any exist
	 * into the "fireststep" preference.
	 */
	private void getAllMyCategoryData() {
		Cursor cursor = db.getAllMycarteDetails();
		// A null cursor leaves both count and the "fireststep" flag as they were.
		if (cursor != null) {
			count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToFirst()) {
					// Every row writes the same "true" value, so three rows give count 3 and one
					// stored "true"; passes after the first change nothing.
					do {						
						SharedpreferenceUtility.getInstance(this).putString("fireststep","true");						
					
					} while (cursor.moveToNext());
				}
			} else {
				SharedpreferenceUtility.getInstance(this).putString("fireststep",
				"false");	
			}
			// Closed on both branches once count is taken, since only the row count and not the
			// row data is used.
			cursor.close();
		}

	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The null check covers MediaPlayer.create having failed, which makes it return null.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
