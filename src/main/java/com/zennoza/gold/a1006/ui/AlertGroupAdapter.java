/*
 * Feeds an expandable list straight from the activity's alertGroups, which is read anew on every
 * call, so the activity must call notifyDataSetChanged after changing that list. Group rows show a
 * group's title, and child rows show one record's name, content and time. Rows are inflated once
 * and then reused through convertView.
 */
package com.zennoza.gold.a1006.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.market.data.AlertRecord;

/**
 * The alert messages grouped by day: the day as group row; per message its product, text and
 * time.
 */
class AlertGroupAdapter extends BaseExpandableListAdapter {
    private final MessageBoxA activity;
    private final LayoutInflater inflater;

    AlertGroupAdapter(MessageBoxA activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty, so the list can be drawn before any messages load.
        // The other methods assume the list is set once a group position is asked for.
        return activity.alertGroups == null ? 0 : activity.alertGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activity.alertGroups.get(groupPosition).records.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.alertGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.alertGroups.get(groupPosition).records.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so after a reload the same id may name another group or record;
        // hasStableIds therefore returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against the parent but not attached, because the list adds it
            // itself. A reused row keeps its layout and only has its text reset.
            convertView = inflater.inflate(R.layout.a1006_alert_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.date)).setText(activity.alertGroups.get(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a1006_alert_record, parent, false);
        }
        // The record is fetched by position on each call, so the three texts below always replace
        // whatever the recycled row showed.
        AlertRecord record = activity.alertGroups.get(groupPosition).records.get(childPosition);
        ((TextView) convertView.findViewById(R.id.name)).setText(record.getName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(record.getContent());
        ((TextView) convertView.findViewById(R.id.time)).setText(record.getTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
