/*
 * Shows a given message in a dialog without a title bar that closes itself two seconds after it is
 * created. The text passed to the constructor is applied in onCreate.
 */
package com.yd.groundmate.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.yd.groundmate.R;

public class OpenSettingDialog extends Dialog {
    Context context;
    String text;
    TextView message;

    public OpenSettingDialog(Context context, String msg) {
        super(context);
        this.context=context;
        this.text=msg;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_show);
        message=(TextView)findViewById(R.id.message);
        message.setText(text);
        // Handler() binds to the looper of the thread that creates it, which is the UI thread in
        // onCreate. dismiss runs there after 2000 ms even if the user has not closed the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OpenSettingDialog.this.dismiss();
            }
        },2000);

    }
}
