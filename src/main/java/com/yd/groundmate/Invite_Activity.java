/*
 * Shows an invitation with two choices: allow opens Chat_Activity, and decline closes this screen.
 */
package com.yd.groundmate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Invite_Activity extends Activity implements View.OnClickListener{
    TextView txt_decline,txt_allow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_);

        txt_decline=(TextView)findViewById(R.id.txt_decline);
        txt_allow=(TextView)findViewById(R.id.txt_allow);

        txt_decline.setOnClickListener(this);
        txt_allow.setOnClickListener(this);
    }

    /**
     * Allow leaves this screen on the back stack, so returning from the chat comes back here.
     * Clicks on any other id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_allow:
                Intent in=new Intent(Invite_Activity.this,Chat_Activity.class);
                startActivity(in);
                break;
            case R.id.txt_decline:
                finish();
                break;
        }
    }
}
