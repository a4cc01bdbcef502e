/*
 * Feeds a list of exchange members into rows inflated from exchange_member_item. The list is held
 * by reference, so whoever changes it must call notifyDataSetChanged before the rows follow.
 */
package com.zennoza.gold.exchange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.exchange.model.MemberInfo;
import com.zennoza.gold.exchange.ui.ExchangeDetail;

import java.util.List;

/**
 * Members of an exchange: name, website and phone per row.
 */
public class MemberAdapter extends BaseAdapter {
    private final List<MemberInfo> members;
    private final LayoutInflater inflater;

    /**
     * The activity serves only as the context for the inflater. The members list is kept as given,
     * not copied.
     */
    public MemberAdapter(ExchangeDetail activity, List<MemberInfo> members) {
        this.members = members;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all three texts are set again below, so nothing from its
        // previous member stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchange_member_item, parent, false);
        }
        MemberInfo member = members.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(member.getName());
        ((TextView) convertView.findViewById(R.id.tv_htURL1)).setText(member.getWebsite());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(member.getPhone());
        return convertView;
    }
}
