/*
 * Runs the fifth step of a seven-dot questionnaire, which asks what time of day the user is
 * active, and lets the user jump between steps. onCreate routes every dot, radio button and the
 * back button to onClick, then re-checks the radio button matching the answer saved under the
 * preference key activity_time. Picking a time stores it, sets fifthstep to "true" and opens
 * SixthActivity. Earlier dots open freely, but the sixth and seventh dots open only when fifthstep
 * or sixthstep reads "true". One MediaPlayer supplies the click sound for every action and is
 * released in onDestroy.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.R;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class FifthActivity extends Activity implements View.OnClickListener {

	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	public RadioButton radioMorning, radioAfternoon, radioEvening,
			radioLateNight;
	/**
	 * Holds the last time-of-day label picked, the same value written to activity_time.
	 */
	public String getAnswer2;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
	fifthCircle, sixthCircle, seventhCircle;
	ImageView backbtn_fifthdot;
	/**
	 * A single player is reused for every click sound, so each mp.start() replays the same clip;
	 * it must not be touched after onDestroy releases it.
	 */
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifth_dot);
		// Created before any listener is wired, because the restore branch below and every click
		// case call mp.start().
		mp = MediaPlayer.create(this, R.raw.blackberry);
		
		firstDot = (RelativeLayout) findViewById(R.id.first_dot);
		secondDot = (RelativeLayout) findViewById(R.id.second_dot);
		thridDot = (RelativeLayout) findViewById(R.id.third_dot);
		fourthDot = (RelativeLayout) findViewById(R.id.fourth_dot);
		fifthDot = (RelativeLayout) findViewById(R.id.fifth_dot);
		sixthDot = (RelativeLayout) findViewById(R.id.sixth_dot);
		seventhDot = (RelativeLayout) findViewById(R.id.seventh_dot);

		backbtn_fifthdot = (ImageView) findViewById(R.id.backbtn_fifthdot);
		
		firstCircle = (TextView) findViewById(R.id.first_circle);
		secondCircle = (TextView) findViewById(R.id.second_circle);
		thridCircle = (TextView) findViewById(R.id.third_circle);
		fourthCircle = (TextView) findViewById(R.id.fourth_circle);
		fifthCircle = (TextView) findViewById(R.id.fifth_circle);
		sixthCircle = (TextView) findViewById(R.id.sixth_circle);
		seventhCircle = (TextView) findViewById(R.id.seventh_circle);

		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);
		
		radioMorning = (RadioButton) findViewById(R.id.radio_morning);
		radioAfternoon = (RadioButton) findViewById(R.id.radio_afternoon);
		radioEvening = (RadioButton) findViewById(R.id.radio_evening);
		radioLateNight = (RadioButton) findViewById(R.id.radio_latenight);

		radioMorning.setOnClickListener(this);
		radioAfternoon.setOnClickListener(this);
		radioEvening.setOnClickListener(this);
		radioLateNight.setOnClickListener(this);

		backbtn_fifthdot.setOnClickListener(this);
		
		// The empty default means nothing is saved yet, so no branch matches and no button is
		// checked. The compared strings must match exactly what the radio cases store, e.g. "late
		// night" with its space.
		String result = SharedpreferenceUtility.getInstance(this).getString(
				"activity_time", "");
		if (result.equalsIgnoreCase("morning")) {
			// Restoring a saved answer also plays the click sound once.
			mp.start();
			radioMorning.setChecked(true);
		} else if (result.equalsIgnoreCase("afternoon")) {
			mp.start();
			radioAfternoon.setChecked(true);
		} else if (result.equalsIgnoreCase("evening")) {
			mp.start();
			radioEvening.setChecked(true);
		} else if (result.equalsIgnoreCase("late night")) {
			mp.start();
			radioLateNight.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// fifth_dot has no case, so tapping the current step's dot does nothing; the first to
		// fourth dots open their steps with no check.
		switch (v.getId()) {
		case R.id.first_dot:
			mp.start();
			Intent intent = new Intent(this, SelectCategory.class);
			startActivity(intent);
			break;
			
		case R.id.second_dot:
			mp.start();
			Intent i = new Intent(this, SecondActivity.class);
			startActivity(i);
			break;
			
		case R.id.third_dot:
			mp.start();
			Intent intent2 = new Intent(this, ThirdActivity.class);
			startActivity(intent2);
			break;
			
		case R.id.fourth_dot:
			mp.start();
			Intent intent3 = new Intent(this, FourthActivity.class);
			startActivity(intent3);
			break;
			
		// Gate: SixthActivity opens only when fifthstep equals "true", ignoring case, which only
		// happens after a time is chosen here. Otherwise a toast asks the user to finish this
		// step.
		case R.id.sixth_dot:
			mp.start();
			String fifthstep = SharedpreferenceUtility.getInstance(this)
					.getString("fifthstep", "");
			if (fifthstep.equalsIgnoreCase("true")) {
				Intent sixthactivity = new Intent(this, SixthActivity.class);
				startActivity(sixthactivity);
			} else {
				Toast.makeText(FifthActivity.this,
						"Please complete fifth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		// Same gate one step further, keyed on sixthstep, which this activity never writes.
		case R.id.seventh_dot:
			mp.start();
			String sixthstep = SharedpreferenceUtility.getInstance(this)
					.getString("sixthstep", "");
			if (sixthstep.equalsIgnoreCase("true")) {
				Intent seventhactivity = new Intent(this, SeventhActivity.class);
				startActivity(seventhactivity);
			} else {
				Toast.makeText(FifthActivity.this,
						"Please complete sixth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
			
		case R.id.backbtn_fifthdot:
			mp.start();
			// finish() returns to whatever lies beneath on the back stack rather than starting a
			// fixed screen.
			finish();
			break;
			
		// Each radio case saves the answer and the fifthstep flag before starting SixthActivity,
		// so the sixth-dot gates on every step screen pass from then on.
		case R.id.radio_morning:
			mp.start();
			getAnswer2 = "morning";
			SharedpreferenceUtility.getInstance(this).putString(
					"activity_time", getAnswer2);
			SharedpreferenceUtility.getInstance(this).putString("fifthstep",
					"true");
			Intent intent4 = new Intent(this, SixthActivity.class);
			startActivity(intent4);
			break;
			
		case R.id.radio_afternoon:
			mp.start();
			getAnswer2 = "afternoon";
			SharedpreferenceUtility.getInstance(this).putString(
					"activity_time", getAnswer2);
			SharedpreferenceUtility.getInstance(this).putString("fifthstep",
					"true");
			Intent intent5 = new Intent(this, SixthActivity.class);
			startActivity(intent5);
			break;
			
		case R.id.radio_evening:
			mp.start();
			getAnswer2 = "evening";
			SharedpreferenceUtility.getInstance(this).putString(
					"activity_time", getAnswer2);
			SharedpreferenceUtility.getInstance(this).putString("fifthstep",
					"true");
			Intent intent6 = new Intent(this, SixthActivity.class);
			startActivity(intent6);
			break;
			
		case R.id.radio_latenight:
			mp.start();
			getAnswer2 = "late night";
			SharedpreferenceUtility.getInstance(this).putString(
					"activity_time", getAnswer2);
			SharedpreferenceUtility.getInstance(this).putString("fifthstep",
					"true");
			Intent intent7 = new Intent(this, SixthActivity.class);
			startActivity(intent7);
			break;
		}

	}

	/**
	 * The null check covers MediaPlayer.create returning null when the sound cannot be loaded.
	 */
	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
