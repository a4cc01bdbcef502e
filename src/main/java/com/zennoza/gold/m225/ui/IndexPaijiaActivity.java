/*
 * Shows an indexed list of Paijia entries, where a click toggles an entry in a favourites string
 * kept by PreferenceUtil. onCreate shows the repository's stored entries at once through Handler
 * message 0 and then fetches from the network. A reply is handed to handlePaijiaData, which
 * reloads from the repository and sends message 0 again; a failed fetch only shows a toast.
 * Favourites are one string of codes, each followed by a comma.
 */
package com.zennoza.gold.m225.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.adapter.PaijiaIndexAdapter;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.Tools.RateRequests;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.recyclerview.indexablerv.IndexableLayout;
import me.recyclerview.indexablerv.IndexableAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndexPaijiaActivity extends BaseACA {
    /**
     * Entries currently displayed; replaced by a fresh repository load after each network reply.
     */
    private List<Paijia> paijiaList;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    private PaijiaIndexAdapter paijiaAdapter;
    private Context context;
    /**
     * Message 0 is the only one handled: it hands paijiaList to the adapter and refreshes it.
     */
    private Handler handler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    paijiaAdapter.setDatas(paijiaList, new IndexableAdapter.IndexCallback<Paijia>() {
                        @Override
                        public void onFinished(List<Paijia> indexItems) {

                        }
                    });
                    paijiaAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_indexable_paijia);
        ButterKnife.bind(this);
        context = this;
        paijiaList = RateRepository.getInstance(context).loadPaijias();
        paijiaAdapter = new PaijiaIndexAdapter(this);
        indexableLayout.setAdapter(paijiaAdapter);
        handler.sendEmptyMessage(0);
        fetchPaijiaData();
        indexableLayout.setFastCompare(true);
        IndexableAdapter.OnItemContentClickListener clickListener = new IndexableAdapter.OnItemContentClickListener<Paijia>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, Paijia entity) {
                // Whether a row is a favourite is decided by the adapter's isSaved.
                boolean containPaijia = paijiaAdapter.isSaved(entity.getCode());
                if (containPaijia) {
                    removePaijiaFromFavorites( v, entity);
                }else{
                    addPaijiaToFavorites( v, entity);
                }
            }};
        paijiaAdapter.setOnItemContentClickListener(clickListener);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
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

    // 将牌价添加到用户的收藏夹中
    private void addPaijiaToFavorites(View currentView, Paijia entity) {
        // Appends the code and a trailing comma to the stored string, so "USD,EUR," plus JPY
        // becomes "USD,EUR,JPY,". The clicked row's icon is then updated directly.
        String myPaijiaCode = PreferenceUtil.getMyPaijiaCode(context) + entity.getCode() + ",";
        PreferenceUtil.setMyPaijiaCode(getContext(),myPaijiaCode);
        ImageView isFlag = (ImageView) currentView.findViewById(R.id.index_isFlag);
        isFlag.setVisibility(View.VISIBLE);
        isFlag.setImageResource(R.drawable.m225_index_exist);
    }

    // 从用户的收藏夹中删除牌价
    private void removePaijiaFromFavorites( View currentView, Paijia entity) {

        // Removes "CODE," from the stored string, so "USD,EUR,JPY," minus EUR becomes "USD,JPY,".
        // String.replace removes every occurrence of that text.
        String myPaijiaCode = PreferenceUtil.getMyPaijiaCode(context).replace(entity.getCode()+",","");
        PreferenceUtil.setMyPaijiaCode(getContext(),myPaijiaCode);
        ImageView isFlag = (ImageView) currentView.findViewById(R.id.index_isFlag);
        isFlag.setVisibility(View.GONE);
    }


    private void fetchPaijiaData() {
        RateRequests.fetchPaijias(this).enqueue(new Callback<RestModel.RestData<Paijia>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<Paijia>> call, Response<RestModel.RestData<Paijia>> response) {
                RestModel.RestData<Paijia> body = response.body();
                // A reply without a body is passed on as null, which still triggers the reload and
                // redraw.
                handlePaijiaData(body == null ? null : body.data);
            }

            @Override
            public void onFailure(Call<RestModel.RestData<Paijia>> call, Throwable throwable) {
                // On failure, paijiaList and the display stay as they were loaded in onCreate.
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handlePaijiaData(List<Paijia> list) {
        // Only a list of more than six entries is passed to deletePaijias. A null, empty or
        // six-entry reply leaves the repository unchanged before the reload.
        if (list != null && list.size() > 6) {
            RateRepository.getInstance(getContext()).deletePaijias(list);
        }
        // Re-renders the stored quotes, now with the fetched ones (the list of onCreate is empty on a first run).
        paijiaList = RateRepository.getInstance(getContext()).loadPaijias();
        handler.sendEmptyMessage(0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
