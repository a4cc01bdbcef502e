/*
 * Hosts a TabLayout over a ViewPager with one HXJPlayerF page for each entry in the static types
 * list. initTabs runs only while a setup is pending and the view exists. It builds the pager from
 * cached types, or else fetches them with getHxjType, whose reply refills types and calls initTabs
 * again. Visibility changes post an InvisiableEvent tagged "hxj". onDestroyView sets needsSetup
 * again, so a recreated view rebuilds its pager.
 */
package com.zennoza.gold.m229.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.live.api.LiveApi;
import com.zennoza.gold.live.api.RetrofitClient;
import com.zennoza.gold.m229.data.HXJTypeItem;
import com.zennoza.gold.m229.data.HXJTypeResponse;
import com.zennoza.gold.m229.data.InvisiableEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

public class HXJMainF extends Fragment {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    Unbinder binding;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Static, so the types outlive this fragment instance; a recreated view builds its tabs from
     * them without a network call.
     */
    public static List<HXJTypeItem> types = new ArrayList<>();
    private PageAdapter pagerAdapter;
    private Boolean userVisible = false;
    /**
     * True until setupTabs runs, and set back to true in onDestroyView; it stops the pager from
     * being built twice for one view.
     */
    private Boolean needsSetup = true;
    /**
     * Kept so that onDestroyView can unsubscribe, which stops applyTypes from running once the
     * view is torn down.
     */
    private Subscription subscription;

    public HXJMainF() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m229_video_xjf_f, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    /**
     * The signature covers the device id alone. On an error types stays empty, and the tabs are
     * only retried on the next initTabs call (visible again, or a new view).
     */
    private void loadTypes()
    {
        String deviceid = SignUtil.getDeviceId(getActivity());
        String sign = SignUtil.makeSign(deviceid);
        subscription = RetrofitClient.getInstance().createService(LiveApi.class)
                .getHxjType("YOUR_APP_KEY",
                        deviceid,sign)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HXJTypeResponse>() {
                    @Override
                    public void onNext(HXJTypeResponse response) {
                        applyTypes(response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void applyTypes(HXJTypeResponse response)
                    {
                        // Clears and then refills the list, so types always mirrors the latest
                        // reply rather than adding to it.
                        if (types!=null && response!=null){
                            if (types.size()>0)
                                types.clear();
                            types.addAll(response.getData());
                            initTabs();
                        }
                    }
                });
    }

    /**
     * Needs a non-empty types list, which initTabs guarantees. The offscreen limit of
     * types.size()-1 keeps every page alive; for example, 4 types gives a limit of 3.
     */
    private void setupTabs()
    {
        pagerAdapter = new PageAdapter(this);
        viewPager.setOffscreenPageLimit(types.size()-1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tablayout.setupWithViewPager(viewPager);
        needsSetup=false;
    }

    /**
     * Works through the child fragment manager, so the pages belong to this fragment. Each getItem
     * call builds a new HXJPlayerF whose arguments are the type id as a string, vc "FVT1" and tag
     * "hxj".
     */
    class PageAdapter extends FragmentStatePagerAdapter
    {
        public PageAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new HXJPlayerF();
            Bundle b = new Bundle();
            b.putString("id",types.get(position).getId()+"");
            b.putString("vc","FVT1");
            b.putString("tag","hxj");
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getTitle();
        }

        /**
         * Returns 0 until types is filled, so the pager shows no pages.
         */
        @Override
        public int getCount() {
            return types==null?0:types.size();
        }
    }

    /**
     * This can arrive before onCreateView; initTabs then does nothing because viewPager is still
     * null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser)
        {
            initTabs();
            EventBus.getDefault().post(new InvisiableEvent("visiable", "hxj"));
        }else{
            EventBus.getDefault().post(new InvisiableEvent("invisiable","hxj"));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initTabs()
    {
       if (needsSetup && types!=null && viewPager!=null)
       {
           if (types.size()>0)
               setupTabs();
           else
               loadTypes();
       }
    }

    /**
     * Unsubscribes before unbind so that no late reply reaches initTabs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null)
            subscription.unsubscribe();
        needsSetup = true;
        binding.unbind();
    }
}
