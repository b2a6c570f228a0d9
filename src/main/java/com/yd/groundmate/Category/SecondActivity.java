/*
 * Runs the second step of the questionnaire: two free-text fields about social work and party
 * habits, plus step dots, a Next button, a skip link and a back button. onCreate prefills both
 * fields from the socialwork and partylover preferences, but only when both are non-empty. Next
 * saves both texts and sets secondstep to "true" only when neither field is empty, then opens
 * ThirdActivity. Otherwise it sets secondstep to "false" and shows a toast for the first empty
 * field. The fourth to seventh dots check the thridstep, fourthstep, fifthstep and sixthstep flags
 * before opening, and hideKeyBoard closes the soft keyboard on entry and on back.
 */
package com.yd.groundmate.Category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.R;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

public class SecondActivity extends Activity implements View.OnClickListener {

	public RelativeLayout firstDot, secondDot, thridDot, fourthDot, fifthDot,
			sixthDot, seventhDot;
	/**
	 * These fields hold the two free-text answers that Next validates and saves.
	 */
	public EditText editSocialWork, editPartyLover;
	public TextView firstCircle, secondCircle, thridCircle, fourthCircle,
			fifthCircle, sixthCircle, seventhCircle, skip_text;
	ImageView backbtn_secondot;
	String secondflag;
	public TextView txtNext;
	/**
	 * One click-sound player is shared by every handler, including the skip link's anonymous
	 * listener, and released in onDestroy.
	 */
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_dot2);
		mp = MediaPlayer.create(this, R.raw.blackberry);
		// With pan mode, the window shifts so the focused field stays visible above the keyboard
		// instead of the layout being resized.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		firstDot = (RelativeLayout) findViewById(R.id.first_dot);
		secondDot = (RelativeLayout) findViewById(R.id.second_dot);
		thridDot = (RelativeLayout) findViewById(R.id.third_dot);
		fourthDot = (RelativeLayout) findViewById(R.id.fourth_dot);
		fifthDot = (RelativeLayout) findViewById(R.id.fifth_dot);
		sixthDot = (RelativeLayout) findViewById(R.id.sixth_dot);
		seventhDot = (RelativeLayout) findViewById(R.id.seventh_dot);
		backbtn_secondot = (ImageView) findViewById(R.id.backbtn_secondot);
		skip_text = (TextView) findViewById(R.id.textView);
		// If no view has focus yet, hideKeyBoard only sets the window's hidden-keyboard state.
		hideKeyBoard();
		firstCircle = (TextView) findViewById(R.id.first_circle);
		secondCircle = (TextView) findViewById(R.id.second_circle);
		thridCircle = (TextView) findViewById(R.id.third_circle);
		fourthCircle = (TextView) findViewById(R.id.fourth_circle);
		fifthCircle = (TextView) findViewById(R.id.fifth_circle);
		sixthCircle = (TextView) findViewById(R.id.sixth_circle);
		seventhCircle = (TextView) findViewById(R.id.seventh_circle);

		txtNext = (TextView) findViewById(R.id.txt_next);
		editSocialWork = (EditText) findViewById(R.id.et_social);
		editPartyLover = (EditText) findViewById(R.id.et_party);

		// Anchors text to the top of each field rather than the vertical centre.
		editSocialWork.setGravity(Gravity.TOP);
		editPartyLover.setGravity(Gravity.TOP);

		final String socialData = SharedpreferenceUtility.getInstance(this)
				.getString("socialwork", "");
		final String partyData = SharedpreferenceUtility.getInstance(this)
				.getString("partylover", "");
		// Both keys are written together only by a successful Next, so normally both or neither
		// exist. For example, socialData "volunteering" with partyData "" leaves both fields
		// blank.
		if (!socialData.equalsIgnoreCase("")
				&& !partyData.equalsIgnoreCase("")) {
			editSocialWork.setText(socialData);
			editPartyLover.setText(partyData);
		}

		firstDot.setOnClickListener(this);
		secondDot.setOnClickListener(this);
		thridDot.setOnClickListener(this);
		fourthDot.setOnClickListener(this);
		fifthDot.setOnClickListener(this);
		sixthDot.setOnClickListener(this);
		seventhDot.setOnClickListener(this);

		backbtn_secondot.setOnClickListener(this);
		txtNext.setOnClickListener(this);

		// Skip opens ThirdActivity without saving either field or writing secondstep. The
		// getString call only reads secondstep into secondflag.
		skip_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mp.start();
				Intent i = new Intent(SecondActivity.this, ThirdActivity.class);
				startActivity(i);
				secondflag = SharedpreferenceUtility
						.getInstance(SecondActivity.this).getString(
								"secondstep", "true");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// There is no second_dot case, so tapping the current step does nothing; the first and
		// third dots open without any check.
		switch (v.getId()) {
		case R.id.first_dot:
			// Do something when click on first dot
			mp.start();
			Intent intent = new Intent(this, SelectCategory.class);
			startActivity(intent);
			break;
		case R.id.third_dot:
			// Do something when click on third dot
			mp.start();
			Intent intent2 = new Intent(this, ThirdActivity.class);
			startActivity(intent2);
			break;
		case R.id.fourth_dot:
			// Do something when click on fourth dot
			mp.start();
			// The key is spelled "thridstep", so whatever sets it must use the same spelling or
			// this gate never passes.
			String thirdstep = SharedpreferenceUtility.getInstance(this)
					.getString("thridstep", "");
			if (thirdstep.equalsIgnoreCase("true")) {
				Intent intent3 = new Intent(this, FourthActivity.class);
				startActivity(intent3);
			} else {
				Toast.makeText(SecondActivity.this,
						"Please complete third step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.fifth_dot:
			// Do something when click on fifth dot
			mp.start();
			// The fifth, sixth and seventh dots repeat this gate, each keyed one step later.
			String fourthstep = SharedpreferenceUtility.getInstance(this)
					.getString("fourthstep", "");
			if (fourthstep.equalsIgnoreCase("true")) {
				Intent intent4 = new Intent(this, FifthActivity.class);
				startActivity(intent4);
			} else {
				Toast.makeText(SecondActivity.this,
						"Please complete fourth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.sixth_dot:
			// Do something when click on sixth dot
			mp.start();
			String fifthstep = SharedpreferenceUtility.getInstance(this)
					.getString("fifthstep", "");
			if (fifthstep.equalsIgnoreCase("true")) {
				Intent intent5 = new Intent(this, SixthActivity.class);
				startActivity(intent5);
			} else {
				Toast.makeText(SecondActivity.this,
						"Please complete fifth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.seventh_dot:
			// Do something when click on sevent dot
			mp.start();
			String sixthstep = SharedpreferenceUtility.getInstance(this)
					.getString("sixthstep", "");
			if (sixthstep.equalsIgnoreCase("true")) {
				Intent intent6 = new Intent(this, SeventhActivity.class);
				startActivity(intent6);
			} else {
				Toast.makeText(SecondActivity.this,
						"Please complete sixth step", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.txt_next:
			// Do something when click on next button
			mp.start();
			// A field counts as filled if it is non-empty, so a single space passes. Example:
			// social "x" with party "" sets secondstep to "false", shows the party toast and saves
			// no text, so earlier saved answers stay as they were.
			String social = editSocialWork.getText().toString();
			String party = editPartyLover.getText().toString();

			if (!social.equalsIgnoreCase("")) {
				if (!party.equalsIgnoreCase("")) {
					// The flag and both texts are written before ThirdActivity starts, so onCreate
					// can prefill them when the user comes back.
					SharedpreferenceUtility.getInstance(this).putString(
							"secondstep", "true");
					SharedpreferenceUtility.getInstance(this).putString(
							"socialwork", social);
					SharedpreferenceUtility.getInstance(this).putString(
							"partylover", party);
					Intent intent0 = new Intent(this, ThirdActivity.class);
					startActivity(intent0);
				} else {
					SharedpreferenceUtility.getInstance(this).putString(
							"secondstep", "false");
					Toast.makeText(SecondActivity.this,
							"Please tell us about your Party love, get together & casual hangouts.", Toast.LENGTH_SHORT).show();
				}
			} else {
				SharedpreferenceUtility.getInstance(this).putString(
						"secondstep", "false");
				Toast.makeText(SecondActivity.this,
						"Please tell us about your social work, get together & casual hangouts.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.backbtn_secondot:
			// back button
			mp.start();
			// Closes the keyboard, if a field has focus, before the activity finishes.
			hideKeyBoard();
			finish();
			break;
		}

	}

	/**
	 * Sets the window's keyboard state to hidden, then asks the input method service to close the
	 * keyboard using the focused view's window token. It does nothing more when no view has focus.
	 */
	public void hideKeyBoard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if (v != null) {
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Releases the player; the null check covers MediaPlayer.create returning null on a load
	 * failure.
	 */
	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}
}
