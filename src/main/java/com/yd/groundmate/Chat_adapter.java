/*
 * Renders the rows of one conversation from parallel string lists indexed by position: sender
 * names, photos, sender user ids, message texts, insert times and flags. For each row, the flag
 * chooses an incoming or outgoing layout. The row then shows the text and a time label, which is
 * the time for messages from today and the date otherwise. Tapping the avatar opens the current
 * user's own profile screen or the other user's drawer profile, based on a comparison with the
 * stored user_id.
 */
package com.yd.groundmate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yd.groundmate.ModelActivity.Single_chat_model;
import com.yd.groundmate.Utils.SharedpreferenceUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Chat_adapter extends BaseAdapter {

    Context context;
    /**
     * The parallel lists must stay aligned so that one index refers to the same message in each of
     * them.
     */
    ArrayList<String> str_name = new ArrayList<String>();
    ArrayList<String> str_photo = new ArrayList<String>();

    ArrayList<String> str_current_user = new ArrayList<String>();
    ArrayList<String> str_message = new ArrayList<String>();
    ArrayList<String> str_user_id2 = new ArrayList<String>();
    ArrayList<String> str_insertime = new ArrayList<String>();
    ArrayList<String> flag_arr = new ArrayList<String>();
    /**
     * Only the first constructor sets this list; the second leaves it null.
     */
    ArrayList<Single_chat_model> list;
    String user_id;

    public Chat_adapter(Context context, ArrayList<Single_chat_model> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the caller's list references without copying, so after the caller adds messages and
     * calls notifyDataSetChanged, the rows reflect those additions.
     */
    public Chat_adapter(Chat_Activity chat_activity, ArrayList<String> str_name, ArrayList<String> str_photo, ArrayList<String> str_current_user, ArrayList<String> str_message, ArrayList<String> str_insertime, ArrayList<String> flag_arr) {
        this.context = chat_activity;
        this.str_name = str_name;
        this.str_current_user = str_current_user;
        this.str_message = str_message;
        this.str_insertime = str_insertime;
        this.flag_arr = flag_arr;
        this.str_photo = str_photo;
    }

    @Override
    public int getCount() {
        // The count comes from str_current_user, so every other parallel list must be at least
        // this long, or getView throws IndexOutOfBoundsException.
        return str_current_user.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads list, which only the first constructor sets; rows are rendered from the parallel
        // lists instead.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SharedpreferenceUtility preference = SharedpreferenceUtility.getInstance(context);

        // The stored user id is reread for each row and later compared by the avatar click
        // handler.
        user_id = preference.getString("user_id", "");
        // flag "2" uses the to_singlechat layout, anything else from_singlechat
        if (flag_arr.get(position).equals("2")) {

            convertView = inflater.inflate(R.layout.to_singlechat, null);
        } else {
            convertView = inflater.inflate(R.layout.from_singlechat, null);
        }

        ViewHolder holder = new ViewHolder();

        holder.msg = (TextView) convertView.findViewById(R.id.message);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.image = (ImageView) convertView.findViewById(R.id.chat_image);
        // A fresh row is inflated on every call, so this tag is never read back to reuse a view.
        convertView.setTag(holder);

        holder.msg.setText(str_message.get(position));
        try {
            // The insert time must hold date, time and AM/PM marker separated by spaces; otherwise
            // the split below throws, the catch swallows it, and the time text stays unset.
            String OurDate = str_insertime.get(position);
            Date date = new Date();
            //get time zone running on your device
            TimeZone timeZone = TimeZone.getDefault();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            dateFormatter.setTimeZone(timeZone);

            //current date and time

            String OurDate3 = dateFormatter.format(date);
            String[] separated3 = OurDate3.split(" ");
            String cdate = separated3[0];

            // split the date and time of the message
            String[] separated = OurDate.split(" ");
            String msg_date = separated[0];
            String msg_time = separated[1];
            String msg_am_pm = separated[2];

            // show only the time for today's messages, the date otherwise
            if (msg_date.equalsIgnoreCase(cdate)) {
                holder.time.setText(msg_time + " " + msg_am_pm);
            } else {
                String[] pa = msg_date.split("-");
                String eedd = pa[0];
                String emm = pa[1];
                String eyy = pa[2];
                holder.time.setText(eedd + "-" + emm + "-" + eyy);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image.setTag(position);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open own profile or the other user's profile
                int pos = (Integer) v.getTag();
                // Compares case-insensitively with the stored user_id; a match opens UserProfile,
                // and any other id opens DrawerUserProfile.
                String clicked_user_id = str_current_user.get(pos);
                if (clicked_user_id.equalsIgnoreCase(user_id)) {
                    Intent go = new Intent(context, UserProfile.class);
                    go.putExtra("name", str_name.get(pos));
                    go.putExtra("user_list_user_id", str_current_user.get(pos));
                    context.startActivity(go);
                } else {
                    Intent go = new Intent(context, DrawerUserProfile.class);
                    go.putExtra("name", str_name.get(pos));
                    go.putExtra("user_list_user_id", str_current_user.get(pos));
                    context.startActivity(go);
                }

            }
        });
        // Shows the placeholder image until the sender's photo loads, or if it fails.
        Picasso.with(context)
                .load(str_photo.get(position))
                .placeholder(R.drawable.user_profile_image)
                .into(holder.image);
        return convertView;
    }


    static class ViewHolder {
        TextView msg, time;
        ImageView image;

    }
}
