/*
 * Shows a short-lived custom alert built from the alert_box layout, with a title and a single
 * button label, then closes it after 2000 ms. show_errormsg takes the title from the caller, while
 * show_infomsg always uses "Alert". The dialog is cancelable, so the user can close it before the
 * timer runs.
 */
package com.yd.groundmate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Alert_show {
	
	SharedPreferences sharedpreferences;
	public static final String prefs_name = "dalal";
	
	/**
	 * msg_type becomes the dialog title and buttonText the label of the yes view.
	 */
	public static void show_errormsg(String msg_type, String buttonText,
			Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(R.layout.alert_box, null);
		builder.setView(dialogView);

		TextView message_type = (TextView) dialogView
				.findViewById(R.id.message_type);
		TextView no = (TextView) dialogView.findViewById(R.id.no);

		final TextView yes = (TextView) dialogView.findViewById(R.id.yes);

		// Emptying the no label leaves the dialog looking like it has one button.
		no.setText("");
		yes.setText(buttonText);
		message_type.setText(msg_type);

		builder.setCancelable(true);
		final AlertDialog dlg = builder.create();

		// Transparent, so only the layout's own background is visible.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.show();
		// The timer runs its single task on its own thread; cancelling it inside the task ends
		// that thread after the dismiss.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				dlg.dismiss();
				t.cancel();
			}
		}, 2000);

	}
	
	/**
	 * Same dialog as show_errormsg, but with a fixed "Alert" title.
	 */
	public static void show_infomsg(String buttonText,
			Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(R.layout.alert_box, null);
		builder.setView(dialogView);

		TextView message_type = (TextView) dialogView
				.findViewById(R.id.message_type);
		TextView no = (TextView) dialogView.findViewById(R.id.no);

		final TextView yes = (TextView) dialogView.findViewById(R.id.yes);

		no.setText("");
		yes.setText(buttonText);
		message_type.setText("Alert");

		builder.setCancelable(true);
		final AlertDialog dlg = builder.create();

		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.show();
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				dlg.dismiss();
				t.cancel();
			}
		}, 2000);

	}


}
