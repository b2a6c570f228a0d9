/*
 * Handles step six of the setup, a single-choice question about whom the user stays with, offered
 * as three radio buttons. A tapped answer is stored under "you_stay_with", the "sixthstep" flag is
 * set to "true" and SeventhActivity opens at once. On creation any saved answer pre-checks the
 * matching button. Dots one to five open their screens without checks, while dot seven opens only
 * once "sixthstep" reads "true".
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

public class SixthActivity extends Activity implements View.OnClickListener {
	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
			fifthCircle, sixthCircle, seventhCircle;
	ImageView backbtn_sixthdot;
	public RadioGroup radiogroup3;
	public RadioButton radioFamily, radioFriends, radioAlone;
	/**
	 * Holds the last answer tapped; it is written to preferences in the same click, so the field
	 * is not read again here.
	 */
	public String  getAnswer3;
MediaPlayer mp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sixth_dot);
		mp = MediaPlayer.create(this, R.raw.blackberry);

		firstDot = (RelativeLayout) findViewById(R.id.first_dot);
		secondDot = (RelativeLayout) findViewById(R.id.second_dot);
		thridDot = (RelativeLayout) findViewById(R.id.third_dot);
		fourthDot = (RelativeLayout) findViewById(R.id.fourth_dot);
		fifthDot = (RelativeLayout) findViewById(R.id.fifth_dot);
		sixthDot = (RelativeLayout) findViewById(R.id.sixth_dot);
		seventhDot = (RelativeLayout) findViewById(R.id.seventh_dot);

		backbtn_sixthdot = (ImageView) findViewById(R.id.backbtn_sixthdot);

		firstCircle = (TextView) findViewById(R.id.first_circle);
		secondCircle = (TextView) findViewById(R.id.second_circle);
		thridCircle = (TextView) findViewById(R.id.third_circle);
		fourthCircle = (TextView) findViewById(R.id.fourth_circle);
		fifthCircle = (TextView) findViewById(R.id.fifth_circle);
		sixthCircle = (TextView) findViewById(R.id.sixth_circle);
		seventhCircle = (TextView) findViewById(R.id.seventh_circle);

		radiogroup3 = (RadioGroup) findViewById(R.id.rdo_question_group3);
		radioAlone = (RadioButton) findViewById(R.id.radio_alone);
		radioFriends = (RadioButton) findViewById(R.id.radio_friends);
		radioFamily = (RadioButton) findViewById(R.id.radio_family);

		radioAlone.setOnClickListener(this);
		radioFriends.setOnClickListener(this);
		radioFamily.setOnClickListener(this);
		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);
		backbtn_sixthdot.setOnClickListener(this);

		// A missing key gives the empty default, which matches none of the three branches, so no
		// button is checked and no sound plays.
		String stayWith = SharedpreferenceUtility.getInstance(this).getString(
				"you_stay_with", "");
		if (stayWith.equalsIgnoreCase("alone")) {
			mp.start();
			// setChecked does not invoke the OnClickListener, so restoring an answer neither
			// re-saves it nor jumps to step seven, though the sound still plays.
			radioAlone.setChecked(true);
		} else if (stayWith.equalsIgnoreCase("friends")) {
			mp.start();
			radioFriends.setChecked(true);
		} else if (stayWith.equalsIgnoreCase("family")) {
			mp.start();
			radioFamily.setChecked(true);
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		// Earlier dots open their screens with no flag check; sixth_dot has no case, so tapping
		// the current step is ignored.
		case R.id.first_dot:
			mp.start();
			intent = new Intent(this, SelectCategory.class);
			startActivity(intent);
			break;
		case R.id.second_dot:
			mp.start();
			intent = new Intent(this, SecondActivity.class);
			startActivity(intent);

			break;
		case R.id.third_dot:
			
			mp.start();
			intent = new Intent(this, ThirdActivity.class);
			startActivity(intent);

			break;
		case R.id.fourth_dot:
			mp.start();
			intent = new Intent(this, FourthActivity.class);
			startActivity(intent);
			
			break;
		case R.id.fifth_dot:
			mp.start();
			intent = new Intent(this, FifthActivity.class);
			startActivity(intent);

			break;
		// From here dot seven opens only after an answer has been tapped, now or on an earlier
		// visit, since the radio cases below are what set "sixthstep" in this class.
		case R.id.seventh_dot:
			mp.start();
			String sixthflag = SharedpreferenceUtility.getInstance(this)
					.getString("sixthstep", "");
			if (sixthflag.equalsIgnoreCase("true")) {
				intent = new Intent(this, SeventhActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Please complete sixth step",
						Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.backbtn_sixthdot:
			mp.start();
			finish();
			break;
		// Each answer case stores the value and marks the step done before starting the next
		// screen, so the seventh-dot checks on every screen already see step six as complete.
		case R.id.radio_alone:
			mp.start();
			getAnswer3 = "alone";
			SharedpreferenceUtility.getInstance(this).putString(
					"you_stay_with", getAnswer3);
			SharedpreferenceUtility.getInstance(this).putString("sixthstep",
					"true");
			intent = new Intent(this, SeventhActivity.class);
			startActivity(intent);
			break;
		case R.id.radio_friends:
			mp.start();
			getAnswer3 = "friends";
			SharedpreferenceUtility.getInstance(this).putString(
					"you_stay_with", getAnswer3);
			SharedpreferenceUtility.getInstance(this).putString("sixthstep",
					"true");
			intent = new Intent(this, SeventhActivity.class);
			startActivity(intent);
			break;
		case R.id.radio_family:
			mp.start();
			getAnswer3 = "family";
			SharedpreferenceUtility.getInstance(this).putString(
					"you_stay_with", getAnswer3);
			SharedpreferenceUtility.getInstance(this).putString("sixthstep",
					"true");
			intent = new Intent(this, SeventhActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the click sound's player; the null check covers MediaPlayer.create having
		// returned null.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
