/*
 * Shows the news items saved in the local database for one column, in a swipe list where swiping a
 * row reveals a delete action and tapping a row opens the detail screen. The "position" argument
 * picks which database helper type the dao uses, so it has to be in the arguments before the view
 * is created. Each onResume reloads newsList from the dao. The adapter reads that field directly,
 * so replacing the field and notifying the adapter is how the view keeps up with the database. A
 * swipe delete goes through the dao and then through the same reload.
 */
package com.zennoza.gold.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenu;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuCreator;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuItem;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuListView;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.m131.data.Const131;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.List;

public class NewsCollectionFragment extends Fragment {
    private NewsCollectionAdapter adapter;
    /**
     * Replaced as a whole by every refreshList call, and read directly by the adapter, so it must
     * not be modified in place without notifying the adapter.
     */
    private List<NewsItem> newsList;
    private TextView emptyView;
    private SwipeMenuListView listView;
    /**
     * Index into Const131.DBOpenHelperType, taken from the fragment arguments in onViewCreated.
     */
    private int position = 0;
    private NewsDao dao;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.m131news_collection_f, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt yields 0 when the key is absent, so a missing argument selects the first
        // helper type; the value must be a valid index into DBOpenHelperType.
        position = getArguments().getInt("position");
        // The dao has to exist before initViews, because the swipe-delete listener set there calls
        // it.
        dao = new NewsDao(getActivity(), Const131.DBOpenHelperType[position]);
        initViews(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means items saved or removed while another screen was in front
        // appear here when the user returns.
        refreshList();
    }

    private void refreshList() {
        // The empty view is hidden first and shown again only for a null or empty result, so a
        // visible empty view from an earlier load is cleared once items exist.
        emptyView.setVisibility(View.GONE);
        newsList = dao.getKeepedNews();
        if (newsList == null || newsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The guard covers a reload before initViews has created the adapter; afterwards every
        // reload redraws the rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        adapter = new NewsCollectionAdapter();
        listView = (SwipeMenuListView) view.findViewById(R.id.newslistview);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Bounds are checked against the current list because a reload may have shrunk
                    // it since the row was drawn.
                    if (newsList != null && newsList.size() > position && position >= 0) {
                        openNewsDetail(newsList, position);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 80.0F));
                // set a icon
                deleteItem.setIcon(R.drawable.m000ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Row positions map one to one onto newsList, because getItemId and getView use
                // the same index.
                NewsItem item = newsList.get(position);
                switch (index) {
                    // Index 0 is the delete item, the only item that create adds to the menu.
                    case 0:
                        // delete
                        dao.deleteNews(item.nid);
                        // The list is reread from the database instead of removing the item
                        // locally, so the rows and the empty view both match what the dao now
                        // holds.
                        refreshList();
                        break;
                    default:
                        break;
                }
                return false;
            }

        });

    }

    private class NewsCollectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is not asked for rows before the first
            // reload.
            return newsList == null ? 0 : newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return getNewsItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= 0 && newsList.size() > 0) {
                if (convertView == null) {
                    // A row layout is inflated only when there is no recycled view to reuse.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m131news_list_item_line, null);
                }
                TextView headView = (TextView) ViewFinder.find(convertView, R.id.newsHead);
                TextView timeView = (TextView) ViewFinder.find(convertView, R.id.newsTime);
                ImageView imageView = (ImageView) ViewFinder.find(convertView, R.id.newsImage);

                headView.setText(getNewsItem(position).title);
                // The time is cleared before formatting, so a recycled row does not keep the
                // previous item's time if formatPublishTime throws.
                timeView.setText("");
                try{
                    timeView.setText(SignUtil.formatPublishTime(newsList.get(position).publish));

                    // The image is loaded only for a non-null, non-empty picture URL; otherwise it
                    // is hidden, so a recycled row does not show another item's picture.
                    if (getNewsItem(position).picture != null && !getNewsItem(position).picture.equals("")) {
                        NewsUrlHelper.loadImage(getActivity(), getNewsItem(position).picture, imageView, R.drawable.m000ht_default_img8x5);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Any failure while filling the row hides the image rather than leaving a
                    // half-bound one.
                    imageView.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else {
                convertView = null;
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /** 获取新闻数据 */
        public NewsItem getNewsItem(int pos) {
            return newsList.get(pos);
        }
    }

    public void openNewsDetail(List<NewsItem> listNews, int position) {
        // Unlike the live list, the column comes from the saved item itself and the source tag is
        // the fixed "FXT3".
        Navigator.openNewsDetail(getActivity(), listNews.get(position).nid, listNews.get(position).title, listNews.get(position).publish, listNews.get(position).picture, listNews.get(position).newsColumn, "FXT3");
    }

}
