/*
 * Lets the user pick interest categories and move through a seven-step profile flow. onCreate
 * binds the views, makes this activity the one click listener for the step dots, category tiles
 * and Next, and shows a greeting built from the stored full name. getAllMyCategoryData counts the
 * locally saved category rows into count and records the first-step flag. It runs again on every
 * onResume, so count picks up choices made in UpdateSubCategory once the user comes back. onClick
 * gates step two on count and steps three to seven on string flags read from shared preferences,
 * while category tiles always open UpdateSubCategory with an id and a name.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.Category.FifthActivity;
import com.yd.groundmate.Category.FourthActivity;
import com.yd.groundmate.Category.SecondActivity;
import com.yd.groundmate.Category.SeventhActivity;
import com.yd.groundmate.Category.SixthActivity;
import com.yd.groundmate.Category.ThirdActivity;
import com.yd.groundmate.Utils.AppStatus;
import com.yd.groundmate.Utils.DatabaseAdapter;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

/**
 * Category picker and seven-step progress bar. Each dot leads to one step, and each tile opens
 * UpdateSubCategory for one category.
 */
public class UpdateSelectedCategory extends Activity implements View.OnClickListener {
	/**
	 * Seven progress-bar dots, all wired to onClick; first_dot has no case there, so tapping it
	 * reaches the default branch and does nothing.
	 */
	public RelativeLayout firstDot;
	public RelativeLayout secondDot;
	public RelativeLayout thridDot;
	public RelativeLayout fourthDot;
	public RelativeLayout fifthDot;
	public RelativeLayout sixthDot;
	public RelativeLayout seventhDot;
	/**
	 * Seven category tiles, mapped in onClick to cat_id values "1" to "7" in the order declared
	 * here.
	 */
	public RelativeLayout txtGamesSports;
	public RelativeLayout txtTeamGames;
	public RelativeLayout txtBoardGames;
	public RelativeLayout txtCardGames;
	public RelativeLayout txtFitness;
	public RelativeLayout txtMusicDance;
	public RelativeLayout txtCreativeArt;
	public TextView txtNext;

	public TextView firstCircle;
	public TextView secondCircle;
	public TextView thridCircle;
	public TextView fourthCircle;
	public TextView fifthCircle;
	public TextView sixthCircle;
	public TextView seventhCircle;
	public TextView txtCategortText;
	/**
	 * Stored full name, read with an empty default; it is used only for the greeting.
	 */
	public String fullname;
	/**
	 * Number of saved category rows from the last getAllMyCategoryData call; zero until that runs,
	 * and any value above zero unlocks step two.
	 */
	public int count;
	public DatabaseAdapter db;
/**
 * Click sound started on every handled tap; created in onCreate and released in onDestroy.
 */
MediaPlayer mp;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		mp = MediaPlayer.create(this, R.raw.blackberry);
// Finishing returns to whichever activity is below this one in the back stack.
findViewById(R.id.back_btn_gns).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				System.out.println("Done");
			}
		});
		
// Sets this tile's caption in code, replacing whatever text the layout gives it.
TextView tv=(TextView)findViewById(R.id.music);
tv.setText("Music & Dance");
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
		// db must exist before getAllMyCategoryData runs just below, because that query goes
		// through it.
		db = new DatabaseAdapter(this);
		// When offline, the query is skipped here and an alert is shown instead; onResume still
		// follows onCreate and runs the same query, so count is set before any tap.
		if (AppStatus.getInstance(this).isOnline()) {
			getAllMyCategoryData();
		} else {

			Alert_show
					.show_errormsg("Alert",
							"Please Check Your Internet Connection", this);
		}
		fullname = SharedpreferenceUtility.getInstance(this).getString(
				"fullname", "");
		// With an empty name the layout's default text stays in place.
		if (!fullname.equalsIgnoreCase("")) {

			txtCategortText
					.setText("Hi "
							+ fullname
							+ ", please tell us more about yourself to help us find your besties.");
		}

		// Every listener is this activity, so onClick must switch on the view id to tell the
		// sources apart.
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
	public void onClick(View v) {
		switch (v.getId()) {
		// Step two checks the in-memory count rather than a stored flag: with no saved categories,
		// count is 0 and only the toast appears.
		case R.id.second_dot:
			mp.start();
			if (count > 0) {
				Intent intent2 = new Intent(this, SecondActivity.class);
				startActivity(intent2);
			} else {

				Toast.makeText(this, "Please complete first step",
						Toast.LENGTH_SHORT).show();

			}

			break;
		case R.id.third_dot:
		{
			  
			  mp.start();
				// Steps three to seven share one pattern: read the previous step's flag with an
				// empty default, so an unset key counts as incomplete, and open the step only when
				// the value is "true" in any letter case.
				String secondflag = SharedpreferenceUtility.getInstance(
						UpdateSelectedCategory.this).getString("secondstep", "");
				if (secondflag.equalsIgnoreCase("true")) {
					Intent intent3 = new Intent(
							UpdateSelectedCategory.this, ThirdActivity.class);
					startActivity(intent3);
				} else {

					Toast.makeText(UpdateSelectedCategory.this,
							"Please complete second step", Toast.LENGTH_SHORT)
							.show();
				}
		}
			break;
		case R.id.fourth_dot:
			mp.start();
			// The key is read exactly as spelled here; any code that writes this flag must use the
			// same spelling or the step stays locked.
			String thridflag = SharedpreferenceUtility.getInstance(
					UpdateSelectedCategory.this).getString("thridstep", "");
			if (thridflag.equalsIgnoreCase("true")) {
				Intent intent4 = new Intent(UpdateSelectedCategory.this,
						FourthActivity.class);
				startActivity(intent4);
			} else {

				Toast.makeText(UpdateSelectedCategory.this,
						"Please complete third step", Toast.LENGTH_SHORT)
						.show();
			}

			break;

		case R.id.fifth_dot: {
			  
			  mp.start();
			String fourthflag = SharedpreferenceUtility.getInstance(
					UpdateSelectedCategory.this).getString("fourthstep", "");
			if (fourthflag.equalsIgnoreCase("true")) {
				Intent intent5 = new Intent(UpdateSelectedCategory.this,
						FifthActivity.class);
				startActivity(intent5);
			} else {

				Toast.makeText(UpdateSelectedCategory.this,
						"Please complete fourth step", Toast.LENGTH_SHORT)
						.show();
			}
		}
			break;
		case R.id.sixth_dot: {
			  
			  mp.start();
			String fifthflag = SharedpreferenceUtility.getInstance(
					UpdateSelectedCategory.this).getString("fifthstep", "");
			if (fifthflag.equalsIgnoreCase("true")) {
				Intent intent6 = new Intent(UpdateSelectedCategory.this,
						SixthActivity.class);
				startActivity(intent6);
			} else {

				Toast.makeText(UpdateSelectedCategory.this,
						"Please complete fifth step", Toast.LENGTH_SHORT)
						.show();
			}
		}
			break;
		case R.id.seventh_dot: {
			  
			  mp.start();
			String sixthflag = SharedpreferenceUtility.getInstance(
					UpdateSelectedCategory.this).getString("sixthstep", "");
			if (sixthflag.equalsIgnoreCase("true")) {
				Intent intent7 = new Intent(UpdateSelectedCategory.this,
						SeventhActivity.class);
				startActivity(intent7);
			} else {

				Toast.makeText(UpdateSelectedCategory.this,
						"Please complete sixth step", Toast.LENGTH_SHORT)
						.show();
			}
		}
			break;

		// Each tile passes its cat_id and display name as string extras, and no step flag is
		// checked, so categories can be edited at any time.
		case R.id.txt_games: {
			  
			  mp.start();
			Intent intent8 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent8.putExtra("cat_id", "1");
			intent8.putExtra("categoryname", "Games & Sports");
			startActivity(intent8);
		}
			break;
		case R.id.txt_team_games: {
			  
			  mp.start();
			Intent intent9 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent9.putExtra("cat_id", "2");
			intent9.putExtra("categoryname", "Team Games");
			startActivity(intent9);
		}
			break;
		case R.id.txt_board_games: {
			  
			  mp.start();
			Intent intent10 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent10.putExtra("cat_id", "3");
			intent10.putExtra("categoryname", "Board Games");
			startActivity(intent10);
		}
			break;
		case R.id.txt_card_games: {
			  
			  mp.start();
			Intent intent11 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent11.putExtra("cat_id", "4");
			intent11.putExtra("categoryname", "Card Games");
			startActivity(intent11);
		}
			break;

		// These last three cases have no braces, so their locals share the switch's scope; the
		// distinct Intent names are what keep the declarations from clashing.
		case R.id.txt_fitness_games:
			  
			  mp.start();
			Intent intent12 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent12.putExtra("cat_id", "5");
			intent12.putExtra("categoryname", "Fitness");
			startActivity(intent12);
			break;
		case R.id.txt_music_dance:
			  
			  mp.start();
			Intent intent13 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent13.putExtra("cat_id", "6");
			intent13.putExtra("categoryname", "Music and Dance");
			startActivity(intent13);
			break;
		case R.id.txt_creative_art:
			  
			  mp.start();
			Intent intent14 = new Intent(UpdateSelectedCategory.this,
					UpdateSubCategory.class);
			intent14.putExtra("cat_id", "7");
			intent14.putExtra("categoryname", "Creative Art");
			startActivity(intent14);
			break;

		// Next applies the same count check as second_dot and opens the same screen.
		case R.id.txt_next:
			  
			  mp.start();
			if (count > 0) {
				Intent intent15 = new Intent(UpdateSelectedCategory.this,
						SecondActivity.class);
				startActivity(intent15);
			} else {

				Toast.makeText(UpdateSelectedCategory.this,
						"Please complete first step", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the table each time the screen returns to the foreground; for example, after
		// saving two categories in UpdateSubCategory, count becomes 2 and Next opens step two.
		getAllMyCategoryData();
	}

	// Stores whether any category has been selected, which unlocks the next step
	private void getAllMyCategoryData() {
		// A null cursor skips the whole block, leaving count and the stored flag as they were.
		Cursor cursor = db.getAllMycarteDetails();
		if (cursor != null) {
			// Worked example: 3 rows give count 3 and the flag "true"; 0 rows give count 0 and the
			// flag "false".
			count = cursor.getCount();
			if (count > 0) {
				if (cursor.moveToFirst()) {
					// The same value is written once per row, so the result equals one write of
					// "true".
					do {
						SharedpreferenceUtility.getInstance(
								UpdateSelectedCategory.this).putString(
								"fireststep", "true");
					} while (cursor.moveToNext());

				}

			} else {
				SharedpreferenceUtility.getInstance(UpdateSelectedCategory.this)
						.putString("fireststep", "false");
			}

			// Closing the cursor after reading releases its database resources; it is only reached
			// when the cursor is not null.
			cursor.close();
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the player's native resources; the null check covers the case where
		// MediaPlayer.create returned null.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
