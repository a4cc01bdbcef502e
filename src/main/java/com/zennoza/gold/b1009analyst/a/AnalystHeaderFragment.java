/*
 * Inflates the header layout and fills it from the PerInfoData passed in the fragment arguments
 * under B1009Const.ANALYST_DATA. Those arguments must be set before the view is created.
 */
package com.zennoza.gold.b1009analyst.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.b1009analyst.data.B1009Const;
import com.zennoza.gold.b1009analyst.data.PerInfoData;

/**
 * The top of the analyst page: picture, name and agency of the analyst in ANALYST_DATA.
 */
public class AnalystHeaderFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.b1009_analyst_header_f, container, false);
        // Both getArguments() and the stored info are dereferenced without checks, so the fragment
        // must be created with a non-null ANALYST_DATA.
        PerInfoData info = (PerInfoData) getArguments().getSerializable(B1009Const.ANALYST_DATA);
        ImageView head = (ImageView) v.findViewById(R.id.b1009_analyst_head);
        TextView name = (TextView) v.findViewById(R.id.b1009_analyst_name);
        TextView agency = (TextView) v.findViewById(R.id.b1009_analyst_agency);
        // fxs_avatar shows while the picture loads. The loaded image is then drawn through
        // GlideRoundTransform, which needs the hosting activity.
        Glide.with(this).load(info.img).placeholder(R.drawable.fxs_avatar)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity())}).into(head);
        name.setText(info.realName);
        agency.setText(info.agency);
        return v;
    }
}
