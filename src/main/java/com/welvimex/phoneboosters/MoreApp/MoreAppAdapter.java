/*
 * Binds MoreAppModal entries to grid cells, each showing a name that scrolls as a marquee and a
 * logo loaded with Glide that plays a blink animation; tapping a cell opens that entry's link. The
 * adapter holds the list it was given rather than a copy, so what it shows depends on that list's
 * contents when a cell is bound.
 */
package com.welvimex.phoneboosters.MoreApp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvimex.phoneboosters.R;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {
    List<MoreAppModal> app_list;
    MoreAppActivity moreAppActivity;
    LayoutInflater inflater;

    public MoreAppAdapter(MoreAppActivity moreAppActivity, List<MoreAppModal> app_list) {
        this.moreAppActivity = moreAppActivity;
        this.app_list = app_list;
        inflater = LayoutInflater.from(moreAppActivity);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_appstore_splash, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {

        holder.txtname.setText(app_list.get(position).getApp_name());
        holder.txtname.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever; the text scrolls only while it is single-line
        // and selected, which the next two calls set.
        holder.txtname.setMarqueeRepeatLimit(-1);
        holder.txtname.setSingleLine(true);
        holder.txtname.setSelected(true);

        // Glide is tied to the activity, so loads follow its lifecycle; centerCrop scales the logo
        // to fill the ImageView and crops the overflow.
        Glide.with(moreAppActivity).load(app_list.get(position).getApp_logo_url()).centerCrop().into(holder.imglogo);

        setFadeAnimation(holder.imglogo);
        // When tapped, the lambda reads app_list at the position captured at bind time. A
        // malformed link or a missing handler is caught and shown as an "App Not Found" toast.
        holder.mainll.setOnClickListener(view -> {
            try {
                moreAppActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_list.get(position).getApp_link())));
            } catch (Exception e) {
                Toast.makeText(moreAppActivity, "App Not Found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    private void setFadeAnimation(View view) {
        // Restarts the blink animation every time a cell is bound, including when a scrolled-off
        // cell is reused.
        Animation anim = AnimationUtils.loadAnimation(moreAppActivity, R.anim.blink);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return app_list.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binding does not search the view tree
     * again.
     */
    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout mainll;
        ImageView imglogo;
        TextView txtname;
        public Holder(@NonNull View itemView) {
            super(itemView);
            mainll = itemView.findViewById(R.id.main);
            imglogo = itemView.findViewById(R.id.imgAppLogo);
            txtname = itemView.findViewById(R.id.txtAppTitle);
        }
    }
}
