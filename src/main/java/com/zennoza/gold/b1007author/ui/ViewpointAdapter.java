/*
 * Binds B1007ViewpointA's shared viewpoints list into list rows, reusing recycled views. Each bind
 * fills one row from a ViewpointData and installs two listeners. The hand icon asks the activity
 * to praise the viewpoint when the user is logged in. The row opens B1007ViewpointInfoA with the
 * viewpoint and the activity's own AUTHOR_SEX_TA extra. PriceInfoCallback later changes praiseFlag
 * and praiseCount and refreshes the list, which rebinds the row with the filled hand.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1007author.data.B1007Const;
import com.zennoza.gold.b1007author.data.ViewpointData;

/**
 * Rows of the viewpoints: picture, title, description, quote and time, with praises (the hand
 * praises once). A row opens the viewpoint.
 */
class ViewpointAdapter extends BaseAdapter {
    private final B1007ViewpointA activity;

    ViewpointAdapter(B1007ViewpointA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.viewpoints == null ? 0 : activity.viewpoints.size();
    }

    @Override
    public ViewpointData getItem(int position) {
        // This needs viewpoints to be non-null and the position to be in range.
        return activity.viewpoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1007_viewpoint_item, parent, false);
        }
        final ViewpointData viewpoint = getItem(position);
        ImageView picture = (ImageView) view.findViewById(R.id.b1007_viewpoint_pic);
        TextView title = (TextView) view.findViewById(R.id.b1007_viewpoint_title);
        TextView description = (TextView) view.findViewById(R.id.b1007_viewpoint_description);
        TextView symbol = (TextView) view.findViewById(R.id.b1007_viewpoint_symbol);
        TextView time = (TextView) view.findViewById(R.id.b1007_viewpoint_time);
        TextView praise = (TextView) view.findViewById(R.id.b1007_viewpoint_praise);
        ImageView praiseIcon = (ImageView) view.findViewById(R.id.b1007_viewpoint_praise_icon);
        // VISIBLE is set explicitly because a recycled row may still be GONE from an earlier
        // viewpoint that had no picture. A null or empty pic hides the picture.
        if (viewpoint.pic != null && !"".equals(viewpoint.pic)) {
            picture.setVisibility(View.VISIBLE);
            Glide.with(activity).load(viewpoint.pic).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        title.setText(viewpoint.title);
        description.setText(viewpoint.description);
        symbol.setText(viewpoint.symBol);
        // A null createTime shows empty text, which also clears any text left in a recycled row.
        time.setText(viewpoint.createTime == null ? "" : TimeUtils.time2Date(viewpoint.createTime));
        praise.setText(viewpoint.praiseCount);
        // The flag is read at bind time and the click listener uses this snapshot. After a
        // successful praise the list is refreshed, so the rebind installs a listener with the new
        // value.
        final boolean praised = "1".equals(viewpoint.praiseFlag);
        praiseIcon.setImageResource(praised ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-praised viewpoint only shows a toast and sends no request.
                if (praised) {
                    Toast.makeText(activity, "亲，已点赞！", Toast.LENGTH_SHORT).show();
                } else if (UserStateConfig.getUserState(activity)) {
                    activity.loadPriceInfo(viewpoint.id, position, viewpoint.symBol);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, B1007ViewpointInfoA.class);
                // The whole ViewpointData is put into the extra, which Intent.putExtra accepts
                // only for Serializable or Parcelable values.
                intent.putExtra(B1007Const.OBJECT_DATA, viewpoint);
                // This activity's own extra is passed on unchanged and is null if it was absent.
                intent.putExtra(B1007Const.AUTHOR_SEX_TA, activity.getIntent().getStringExtra(B1007Const.AUTHOR_SEX_TA));
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
