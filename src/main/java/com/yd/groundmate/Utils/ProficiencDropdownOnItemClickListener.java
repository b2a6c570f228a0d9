/*
 * Handles a tap on a proficiency dropdown row by playing a brief fade-in on the row and showing a
 * toast with the level id kept in the row's tag.
 */
package com.yd.groundmate.Utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.groundmate.Subcategory.GameandSportActivity;

public class ProficiencDropdownOnItemClickListener
        implements AdapterView.OnItemClickListener {

    String TAG = "DogsDropdownOnItemClickListener.java";
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


        Context mContext = view.getContext();
        // The row's context must be a GameandSportActivity, and the row must be a TextView with a
        // non-null tag. Otherwise this method throws ClassCastException or NullPointerException.
        GameandSportActivity activity = (GameandSportActivity) mContext;
        Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        fadeInAnimation.setDuration(10);
        view.startAnimation(fadeInAnimation);

        String selectedLevel = ((TextView) view).getText().toString();
        String levelId = view.getTag().toString();


        Toast.makeText(mContext, "Dog ID is: " + levelId, Toast.LENGTH_SHORT).show();
    }
}
