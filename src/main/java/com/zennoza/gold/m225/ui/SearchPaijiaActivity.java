/*
 * Shows a PaijiaAdapter list in a plain RecyclerView and lets the user toggle each item as saved.
 * A tap checks adapter.isSaved for the item's code. It then either appends the code to, or removes
 * it from, the comma-terminated string kept by PreferenceUtil, and shows or hides the index_isFlag
 * image on the tapped view. A Handler created on the main thread refreshes the adapter on message
 * 0, which onCreate sends once after the adapter is attached. MobclickAgent is told of each resume
 * and pause.
 */
package com.zennoza.gold.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.adapter.PaijiaAdapter;
import com.zennoza.gold.m225.data.Paijia;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableAdapter;

public class SearchPaijiaActivity extends BaseACA {

    @BindView(R.id.recyclerview_search)
    RecyclerView indexableLayout;

    private Context context;
    private List<Paijia> paijiaList;
    private PaijiaAdapter adapter;

    // Message 0 refreshes the list
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_search_paijia);
        ButterKnife.bind(this);
        // Set before the repository and preference calls below use it.
        context = this;
        paijiaList = RateRepository.getInstance(context).loadPaijias();
        adapter = new PaijiaAdapter(this);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setAdapter(adapter);
        // The message is handled on a later pass of the looper, so the refresh runs after onCreate
        // has attached the adapter and layout manager.
        handler.sendEmptyMessage(0);
        adapter.setClickListener(new IndexableAdapter.OnItemContentClickListener<Paijia>() {
            @Override
            public void onItemClick(View view, int adapterPosition, int position, Paijia data) {
                // The saved state comes from the adapter, so the tap toggles: saved items are
                // unmarked and all others are marked.
                if (adapter.isSaved(data.getCode())){
                    unmarkIndexed(view, data);
                } else {
                    markIndexed(view, data);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Saved codes are kept as one comma-terminated string
    private void markIndexed(View view, Paijia thisPaijia){
        String codes = PreferenceUtil.getMyPaijiaCode(context);
        // Only reached when the adapter reports the code as unsaved, so the append does not look
        // for it first. For example, stored "A1," plus code "B2" gives "A1,B2,".
        codes = codes  + thisPaijia.getCode() + ",";
        PreferenceUtil.setMyPaijiaCode(getContext(), codes);
        // The flag image is changed on the tapped view directly, so it shows at once without
        // rebinding the row.
        ImageView imageView = (ImageView) view.findViewById(R.id.index_isFlag);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.m225_index_exist);
    }

    private void unmarkIndexed(View view, Paijia thisPaijia){
        String codes = PreferenceUtil.getMyPaijiaCode(context);
        String thiscode = thisPaijia.getCode() + ",";
        // The trailing comma is part of the removed text, so the separators stay consistent. For
        // example, "A1,B2," minus "A1," gives "B2,".
        codes = codes.replace(thiscode, "");
        PreferenceUtil.setMyPaijiaCode(getContext(), codes);
        ImageView imageView = (ImageView) view.findViewById(R.id.index_isFlag);
        imageView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
