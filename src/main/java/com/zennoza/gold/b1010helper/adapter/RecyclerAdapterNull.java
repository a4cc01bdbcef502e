/*
 * Adapter that always reports zero items, which leaves a RecyclerView with no rows.
 */
package com.zennoza.gold.b1010helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;

public class RecyclerAdapterNull extends RecyclerView.Adapter<RecyclerAdapterNull.MyViewHolder> {

    private Context context;

    public RecyclerAdapterNull(Context con) {
        this.context = con;
    }

    @Override
    public int getItemCount() {

        // With a count of zero, RecyclerView creates and binds no holders, so the methods below do
        // nothing in practice.
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.b1010_row_moment_news, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

}
