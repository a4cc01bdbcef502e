/*
 * Runs the helper's question-and-answer list as two parallel lists: entry i of targets is what a
 * tap on line i opens. A target is a Keyword (search it again), a plain String (open the news
 * search for it) or a SearchData quote (open a price screen). search() stores the question in the
 * local database and appends it, then queries the stock search and appends quotes followed by a
 * news line. If the host activity is a LoadDataListener, it is told when the request starts and
 * when it ends.
 */
package com.zennoza.gold.b1010helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1002price.data.SearchData;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.ui.PriceInfoA;
import com.zennoza.gold.b1010helper.data.B1010Const;
import com.zennoza.gold.b1010helper.database.DataDB;
import com.zennoza.gold.b1010helper.database.OperateDB;
import com.zennoza.gold.b1010helper.ui.HelperSearchNewsA;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper's answers. Each search is kept in the helper database (type 0, the keyword) and
 * answered with the quotes matching it (a tap opens the quote) and a line that opens the news found
 * for it. Earlier searches are listed when the screen opens; a tap on one searches again.
 */
public class SearchResultFragment extends BaseFragment {
    /**
     * The displayed texts. They must stay the same length as targets, since a tap uses the row
     * position to index targets.
     */
    private final List<String> lines = new ArrayList<String>();
    /**
     * One tap target per line. Its runtime class decides what open() does.
     */
    private final List<Object> targets = new ArrayList<Object>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The adapter wraps lines directly, so a row appears once lines has been appended to and
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(targets.get(position));
            }
        });
        // Replays stored searches. Only type-0 entries with non-null text become rows, each
        // tappable to search again, in the order getData4DB returns them.
        for (DataDB data : OperateDB.getData4DB(getActivity())) {
            if (data.getType() == 0 && data.getString() != null) {
                addLine("我：" + data.getString(), new Keyword(data.getString()));
            }
        }
        adapter.notifyDataSetChanged();
        return listView;
    }

    /**
     * Marks a past search, so open() can tell it apart from a plain String target, which opens
     * news instead.
     */
    private static class Keyword {
        final String text;

        Keyword(String text) {
            this.text = text;
        }
    }

    /**
     * Appends to both lists together to keep them aligned.
     */
    private void addLine(String text, Object target) {
        lines.add(text);
        targets.add(target);
    }

    /**
     * adapter is used unguarded, so onCreateView must already have run. A detached fragment
     * returns at once.
     */
    public void search(final String keyword) {
        if (getActivity() == null) {
            return;
        }
        // The question is saved and shown before the network check, so it is kept even when
        // offline.
        DataDB question = new DataDB();
        // The date is stored as epoch milliseconds in text form.
        question.setDate(String.valueOf(System.currentTimeMillis()));
        question.setType(0);
        question.setString(keyword);
        OperateDB.addData2DB(getActivity(), question);
        addLine("我：" + keyword, new Keyword(keyword));
        adapter.notifyDataSetChanged();
        // When offline only a toast appears: no quotes and no news line are added.
        if (!Nettools.isNetworkConnected(getActivity())) {
            MyToasts.showShort(getActivity(), "请检查网络连接");
            return;
        }
        // The host is captured once, before the request, so both callbacks reach the same object.
        final LoadDataListener host = getActivity() instanceof LoadDataListener ? (LoadDataListener) getActivity() : null;
        if (host != null) {
            host.onPreExecute();
        }
        Retrofit.dataService().getSearchStock(keyword, new retrofit.Callback<RetrofitService.SearchStock>() {
            @Override
            public void success(RetrofitService.SearchStock result, retrofit.client.Response response) {
                // A reply that arrives after detaching is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (host != null) {
                    host.onPostExecute();
                }
                if (result != null && result.data != null) {
                    // Each quote gives one row showing its name and symbol, and the quote object
                    // itself becomes the tap target.
                    for (SearchData quote : result.data) {
                        addLine("行情：" + quote.name + " " + quote.symbol, quote);
                    }
                }
                // The news line's target is the bare keyword String, which open() routes to the
                // news search screen.
                addLine("查看「" + keyword + "」相关资讯", keyword);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                if (getActivity() == null) {
                    return;
                }
                if (host != null) {
                    host.onPostExecute();
                }
                // A failure adds no quotes but still adds the news line, so news for the keyword
                // can still be opened.
                addLine("查看「" + keyword + "」相关资讯", keyword);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void open(Object target) {
        if (target instanceof Keyword) {
            // Tapping a past search runs search() again, which adds the keyword once more to the
            // database and the list.
            search(((Keyword) target).text);
        } else if (target instanceof String) {
            Intent intent = new Intent(getActivity(), HelperSearchNewsA.class);
            intent.putExtra(B1010Const.NEWS_SEARCH_KEYWORD, (String) target);
            startActivity(intent);
        } else if (target instanceof SearchData) {
            SearchData quote = (SearchData) target;
            Intent intent;
            // exCode "STOCK" opens the stock detail screen. Any other exchange code opens the
            // price screen with the symbol, name and exchange code.
            if ("STOCK".equals(quote.exCode)) {
                intent = new Intent(getActivity(), PriceInfoA.class);
                intent.putExtra("price_stock", "stock");
                intent.putExtra("topicType", quote.symbol);
                intent.putExtra("price_stock_name", quote.name);
            } else {
                intent = new Intent(getActivity(), PriceFA.class);
                intent.putExtra("come4", "come4follow");
                intent.putExtra("flag", "hq");
                intent.putExtra("code", quote.symbol);
                intent.putExtra("name", quote.name);
                intent.putExtra("selected", quote.exCode);
                intent.putExtra("ex", quote.exCode);
                intent.putExtra("ex_name", quote.name);
            }
            startActivity(intent);
        }
    }
}
