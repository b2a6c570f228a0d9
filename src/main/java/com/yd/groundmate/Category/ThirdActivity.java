/*
 * Handles step three of the setup, a yes/no question answered by tapping one of two text views.
 * Either answer stores "yes" or "no" under "placeand_equipment", marks "thridstep" as "true" and
 * opens FourthActivity. Dots one and two open earlier steps directly, while dots four to seven
 * each require the previous step's preference flag to read "true". A single MediaPlayer supplies
 * the click sound and is released in onDestroy.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.R;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class ThirdActivity extends Activity implements View.OnClickListener {
	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
			fifthCircle, sixthCircle, seventhCircle,textYes,textNo;
	ImageView btnback_thirddot;
	MediaPlayer mp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_dot);
		mp = MediaPlayer.create(this, R.raw.blackberry);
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

		textYes = (TextView) findViewById(R.id.txt_yes);
		textNo = (TextView) findViewById(R.id.txt_no);

		btnback_thirddot = (ImageView) findViewById(R.id.btnback_thirddot);

		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);
		// third_dot gets the listener but onClick has no case for it, so tapping the current
		// step's dot is ignored.
		btnback_thirddot.setOnClickListener(this);
		textYes.setOnClickListener(this);
		textNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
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
		// Dot four is gated on this screen's own flag, so it opens only once yes or no has been
		// tapped, now or on an earlier visit.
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
		// Later dots check flags of intermediate steps that this class never writes; for example
		// dot five needs "fourthstep" to be "true", otherwise the toast shows and the user stays
		// here.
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
				Toast.makeText(this, "Please complete sixth step",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// The back arrow only finishes this screen; no answer or flag is written.
		case R.id.btnback_thirddot:
			mp.start();
			finish();
			break;
		case R.id.txt_yes:
			mp.start();
			// Both answers count as completing the step, and the flag is saved before
			// FourthActivity starts so that its gated dots already see step three as done; only
			// the stored "placeand_equipment" value differs.
			SharedpreferenceUtility.getInstance(this).putString("thridstep",
					"true");
			SharedpreferenceUtility.getInstance(this).putString(
					"placeand_equipment", "yes");
			intent = new Intent(this, FourthActivity.class);
			startActivity(intent);
			break;
		case R.id.txt_no:
			mp.start();
			SharedpreferenceUtility.getInstance(this).putString("thridstep",
					"true");
			SharedpreferenceUtility.getInstance(this).putString(
					"placeand_equipment", "no");
			intent = new Intent(this, FourthActivity.class);
			startActivity(intent);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Frees the player on teardown; the null check covers MediaPlayer.create having returned
		// null.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
