/*
 * Feeds a RecyclerView on the exit screen with MoreAppModal entries. Each row shows the app name
 * as a scrolling single-line marquee, loads the logo from its URL with Glide and starts a blink
 * animation on it. Rows are inflated from one layout through an inflater built from the
 * ExitActivity. Tapping a row opens the entry's link with an ACTION_VIEW intent through that same
 * activity.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvimex.phoneboosters.R;

import java.util.List;

public class MoreAppAdapterExit extends RecyclerView.Adapter<MoreAppAdapterExit.Holder> {
    List<MoreAppModal> app_list;
    LayoutInflater inflater;
    ExitActivity exitActivity;

    public MoreAppAdapterExit(ExitActivity exitActivity, List<MoreAppModal> app_list) {
        this.exitActivity = exitActivity;
        this.app_list = app_list;
        inflater = LayoutInflater.from(exitActivity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_appstore_splash, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Marquee scrolling only runs while the TextView is selected, so setSelected(true) comes
        // after the ellipsize and single-line settings; a repeat limit of -1 makes it repeat
        // without end.
        holder.txtname.setText(app_list.get(position).getApp_name());
        holder.txtname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.txtname.setMarqueeRepeatLimit(-1);
        holder.txtname.setSingleLine(true);
        holder.txtname.setSelected(true);
        // Glide tied to the activity stops the image request when that activity is destroyed.
        Glide.with(exitActivity).load(app_list.get(position).getApp_logo_url()).centerCrop().into(holder.imglogo);
        setFadeAnimation(holder.imglogo);
        holder.mainll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The position captured at bind time picks the link; when no installed app
                    // handles the intent, startActivity throws and the catch shows a short toast
                    // instead.
                    exitActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_list.get(position).getApp_link())));
                } catch (Exception e) {
                    Toast.makeText(exitActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private void setFadeAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(exitActivity, R.anim.blink));
    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }

    /**
     * Caches the row's three child views, found once per inflated row, so each bind skips repeated
     * findViewById lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout mainll;
        ImageView imglogo;
        TextView txtname;

        public Holder(View itemView) {
            super(itemView);
            mainll = itemView.findViewById(R.id.main);
            imglogo = itemView.findViewById(R.id.imgAppLogo);
            txtname = itemView.findViewById(R.id.txtAppTitle);
        }
    }
}
