/*
 * Runs the fourth step of the seven-dot questionnaire, which asks how often the user is active,
 * with dots for jumping to other steps. onCreate binds the views, sends all clicks to onClick and
 * re-checks the radio button matching the value saved under activity_day. Choosing a frequency
 * stores it, sets fourthstep to "true" and opens FifthActivity; that flag is what the fifth-dot
 * gates check. The fifth to seventh dots open only when the previous step's flag reads "true",
 * while the first to third dots open freely. A shared MediaPlayer gives the click sound and is
 * freed in onDestroy.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.R;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class FourthActivity extends Activity implements View.OnClickListener {

	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	public RadioButton radioEveryday, radioWeekend, radioMoreWeek, radioFree;
	/**
	 * Holds the last frequency label chosen, the same string saved to activity_day.
	 */
	public String getAnswer1;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
	                fifthCircle, sixthCircle, seventhCircle;
	ImageView backbtn_fourthdot;
	public RadioGroup radiogroup1;
	/**
	 * One player is reused for all click sounds and released in onDestroy.
	 */
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourth_dot);
		// Must exist before the restore branch and the listeners, since both call mp.start().
		mp = MediaPlayer.create(this, R.raw.blackberry);

		firstDot = (RelativeLayout) findViewById(R.id.first_dot);
		secondDot = (RelativeLayout) findViewById(R.id.second_dot);
		thridDot = (RelativeLayout) findViewById(R.id.third_dot);
		fourthDot = (RelativeLayout) findViewById(R.id.fourth_dot);
		fifthDot = (RelativeLayout) findViewById(R.id.fifth_dot);
		sixthDot = (RelativeLayout) findViewById(R.id.sixth_dot);
		seventhDot = (RelativeLayout) findViewById(R.id.seventh_dot);
		backbtn_fourthdot = (ImageView) findViewById(R.id.backbtn_fourthdot);

		firstCircle = (TextView) findViewById(R.id.first_circle);
		secondCircle = (TextView) findViewById(R.id.second_circle);
		thridCircle = (TextView) findViewById(R.id.third_circle);
		fourthCircle = (TextView) findViewById(R.id.fourth_circle);
		fifthCircle = (TextView) findViewById(R.id.fifth_circle);
		sixthCircle = (TextView) findViewById(R.id.sixth_circle);
		seventhCircle = (TextView) findViewById(R.id.seventh_circle);
		
		radiogroup1 = (RadioGroup) findViewById(R.id.rdo_question_group1);
		radioEveryday = (RadioButton) findViewById(R.id.radio_everyday);
		radioWeekend = (RadioButton) findViewById(R.id.radio_weekend);
		radioMoreWeek = (RadioButton) findViewById(R.id.radio_more_week);
		radioFree = (RadioButton) findViewById(R.id.radio_free);

		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);

		radioEveryday.setOnClickListener(this);
		radioWeekend.setOnClickListener(this);
		radioMoreWeek.setOnClickListener(this);
		radioFree.setOnClickListener(this);
		backbtn_fourthdot.setOnClickListener(this);
		
		// An empty default leaves every button unchecked. The labels are compared ignoring case
		// against exactly what the radio cases write, e.g. "weekends" in the plural, so editing
		// one side means editing the other.
		String result = SharedpreferenceUtility.getInstance(this).getString(
				"activity_day", "");
		if (result.equalsIgnoreCase("everyday")) {
			// A restored answer plays the click sound once on entry.
			mp.start();
			radioEveryday.setChecked(true);
		} else if (result.equalsIgnoreCase("weekends")) {
			mp.start();
			radioWeekend.setChecked(true);
		} else if (result.equalsIgnoreCase("more than twice a week")) {
			mp.start();
			radioMoreWeek.setChecked(true);
		} else if (result.equalsIgnoreCase("whenever i am free")) {
			mp.start();
			radioFree.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		// No case handles fourth_dot, the current step, so tapping it has no effect.
		switch (v.getId()) {
		case R.id.first_dot:
			// Do something when click on first dot
			mp.start();
			Intent intent = new Intent(this, SelectCategory.class);
			startActivity(intent);
			break;
			
		case R.id.second_dot:
			// Do something when click on second dot
			mp.start();
			Intent i = new Intent(this, SecondActivity.class);
			startActivity(i);
			break;
			
		case R.id.third_dot:
			// Do something when click on third dot
			mp.start();
			Intent intent2 = new Intent(this, ThirdActivity.class);
			startActivity(intent2);
			break;
			
		// FifthActivity opens only once fourthstep is "true". On a fresh install getString returns
		// "", the check fails and a toast asks the user to finish this step.
		case R.id.fifth_dot:
			// Do something when click on fifth dot if user filled answer its easy to move
			mp.start();
			String fourthstep = SharedpreferenceUtility.getInstance(this)
					.getString("fourthstep", "");
			if (fourthstep.equalsIgnoreCase("true")) {
				Intent fifthevent = new Intent(this, FifthActivity.class);
				startActivity(fifthevent);
			} else {
				Toast.makeText(FourthActivity.this,
						"Please complete fourth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		// fifthstep is set when the user answers the fifth step, so this dot stays blocked until
		// then.
		case R.id.sixth_dot:
			// Do something when click on sixth dot
			mp.start();
			String fifthstep = SharedpreferenceUtility.getInstance(this)
					.getString("fifthstep", "");
			if (fifthstep.equalsIgnoreCase("true")) {
				Intent sixthevent = new Intent(this, SixthActivity.class);
				startActivity(sixthevent);
			} else {
				Toast.makeText(FourthActivity.this,
						"Please complete fifth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		// Same gate pattern, keyed on sixthstep.
		case R.id.seventh_dot:
			// Do something when click on seventh dot
			mp.start();
			String sixthstep = SharedpreferenceUtility.getInstance(this)
					.getString("sixthstep", "");
			if (sixthstep.equalsIgnoreCase("true")) {
				Intent seventhevent = new Intent(this, SeventhActivity.class);
				startActivity(seventhevent);
			} else {
				Toast.makeText(FourthActivity.this,
						"Please complete sixth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		case R.id.backbtn_fourthdot:
			// back button
			mp.start();
			// finish() pops back to the previous screen instead of starting one.
			finish();
			break;
			
		// Each radio case writes the answer first, then the fourthstep flag, then advances. With
		// both saved, returning here re-checks the button and the fifth dot opens.
		case R.id.radio_everyday:
			// Everyday
			mp.start();
			getAnswer1 = "everyday";
			SharedpreferenceUtility.getInstance(this).putString("activity_day",
					getAnswer1);
			SharedpreferenceUtility.getInstance(this).putString("fourthstep",
					"true");
			Intent intent1 = new Intent(this, FifthActivity.class);
			startActivity(intent1);
			break;
			
		case R.id.radio_weekend:
			mp.start();
			getAnswer1 = "weekends";
			SharedpreferenceUtility.getInstance(this).putString("activity_day",
					getAnswer1);
			SharedpreferenceUtility.getInstance(this).putString("fourthstep",
					"true");
			Intent intent3 = new Intent(this, FifthActivity.class);
			startActivity(intent3);
			break;
			
		case R.id.radio_more_week:
			mp.start();
			// This multi-word label must match the onCreate comparison exactly apart from case.
			getAnswer1 = "more than twice a week";
			SharedpreferenceUtility.getInstance(this).putString("activity_day",
					getAnswer1);
			SharedpreferenceUtility.getInstance(this).putString("fourthstep",
					"true");
			Intent intent4 = new Intent(this, FifthActivity.class);
			startActivity(intent4);
			break;
			
		case R.id.radio_free:
			mp.start();
			// Stored in lowercase; onCreate still matches it because it compares ignoring case.
			getAnswer1 = "whenever i am free";
			SharedpreferenceUtility.getInstance(this).putString("activity_day",
					getAnswer1);
			SharedpreferenceUtility.getInstance(this).putString("fourthstep",
					"true");
			Intent intent5 = new Intent(this, FifthActivity.class);
			startActivity(intent5);
			break;
		}

	}

	/**
	 * The null check covers MediaPlayer.create returning null if the sound cannot be loaded.
	 */
	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
