/*
 * Shows analyst strategy entries in a RecyclerView, one inflated row per ProfitAnalyst in the list
 * given to the constructor. Each bind fills the avatar, the names, a star badge, an up-vote count
 * with a checked or normal icon, the follower count and the monthly price. It then rebuilds a
 * RadioGroup with one button per product. Choosing a product writes its index back onto the list
 * item through setCheckedIndex and fills up to three month and profit slots from that product's
 * month list, so the choice is restored when the row binds again. Up-vote taps and row taps are
 * passed on as the bound position to the two listener interfaces, which need to be set before rows
 * are tapped.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.news.image.CircleCropTransform;
import com.zennoza.gold.m218.response.ProfitListResponse.ProfitAnalyst;

import java.util.List;

public class AnalystStrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: binding reads items from it, and the product check listener
     * writes the chosen index back into them.
     */
    private List<ProfitAnalyst> strategies;
    private OnUpVoteListener upVoteListener;
    private OnStrategyClickListener itemClickListener;

    /**
     * The list is kept as passed, so later changes to it show only after the caller notifies the
     * adapter.
     */
    public AnalystStrategyAdapter(Context context, List<ProfitAnalyst> strategies) {
        this.context = context;
        this.strategies = strategies;
    }

    public void setItemClickListener(OnStrategyClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void setUpVoteListener(OnUpVoteListener upVoteListener) {
        this.upVoteListener = upVoteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent supplies layout params while RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_strategy_item_f_item, parent, false);
        return new StrategyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The cast holds because onCreateViewHolder creates only StrategyViewHolder, whatever the
        // view type.
        final StrategyViewHolder holder = (StrategyViewHolder) h;
        // Glide loads the avatar with a circle crop and shows the default user image until the
        // load finishes.
        Glide.with(context).load(strategies.get(position).getImage()).transform(new BitmapTransformation[]{new CircleCropTransform(context)}).placeholder(R.drawable.m151user_default_img).into(holder.analystImage);
        holder.nameText.setText(strategies.get(position).getRealName());
        // An empty user name leaves the field blank; any other name is wrapped in brackets, e.g.
        // "abc" shows as "(abc)".
        holder.usernameText.setText(strategies.get(position).getUserName().equals("") ? "" : "(" + strategies.get(position).getUserName() + ")");
        // The star text selects a badge: "5", "4" and "3" each have their own drawable, and any
        // other value, null included, clears the image so a recycled row does not keep the
        // previous badge.
        if ("5".equals(strategies.get(position).getStars())) {
            holder.starImage.setImageResource(R.drawable.m132live_important3);
        } else if ("4".equals(strategies.get(position).getStars())) {
            holder.starImage.setImageResource(R.drawable.m132live_important2);
        } else if ("3".equals(strategies.get(position).getStars())) {
            holder.starImage.setImageResource(R.drawable.m132live_important1);
        } else {
            holder.starImage.setImageDrawable(null);
        }

        holder.upVoteText.setText(strategies.get(position).getFavour());
        Drawable drawable = null;
        // Recommend "1" gets the checked icon and the on color, and "0" gets the normal icon and
        // the off color.
        if (strategies.get(position).getRecommend().equals("1")) {
            drawable = context.getResources().getDrawable(R.drawable.m218ic_click_checked);
            holder.upVoteText.setTextColor(context.getResources().getColor(R.color.m218upvote_on));
        } else if (strategies.get(position).getRecommend().equals("0")) {
            drawable = context.getResources().getDrawable(R.drawable.m218ic_click_normal);
            holder.upVoteText.setTextColor(context.getResources().getColor(R.color.m218upvote_off));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.upVoteText.setCompoundDrawables(drawable, null, null, null);
        // The click reports the position captured at bind time; what an up-vote does is left to
        // the listener.
        holder.upVoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upVoteListener.onUpVor(position);
            }
        });
        holder.followText.setText(strategies.get(position).getBuyCount());
        holder.monthPriceText.setText(strategies.get(position).getMonPrice());
        // The buttons are kept in an array sized to the product count so the check listener below
        // can match ids and recolor each one.
        final RadioButton[] buttons = new RadioButton[strategies.get(position).getProduct().size()];
        // A recycled holder still has the buttons from its previous bind, so they are removed
        // before new ones are added.
        holder.typeGroup.removeAllViews();
        for (int i = 0; i < strategies.get((position)).getProduct().size(); i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttons[i] = new RadioButton(context);
            buttons[i].setLayoutParams(params);
            // The id is the product index, so checkedId in the listener equals the chosen
            // product's index, e.g. the third button gets id 2.
            buttons[i].setId(i);
            // A drawable built from a null bitmap stands in for the radio circle, leaving only the
            // text visible.
            buttons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
            buttons[i].setText(strategies.get(position).getProduct().get(i).getName());
            buttons[i].setTextSize(14);
            buttons[i].setTextColor(context.getResources().getColor(R.color.column_text_color_normal));
            // Right padding of 40 pixels spaces the text-only buttons apart in the group.
            buttons[i].setPadding(0, 0, 40, 0);
            buttons[i].setGravity(Gravity.CENTER);
            holder.typeGroup.addView(buttons[i], i);
        }

        // The listener is attached before the initial setChecked call below, so that call fires it
        // and fills the month slots for the stored product.
        holder.typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Walks every button: the one whose id matches is recorded, checked and
                // highlighted, and each of the rest is reset to the normal color.
                for (int i = 0; i < strategies.get(position).getProduct().size(); i++) {
                    if (buttons[i].getId() == checkedId) {
                        // Saving the choice on the data item lets a later bind of this position
                        // restore the same product.
                        strategies.get(position).setCheckedIndex(i);
                        buttons[i].setChecked(true);
                        buttons[i].setTextColor(context.getResources().getColor(R.color.column_text_color_selected));

                        // 倒序显示最后三个月的收益
                        if (strategies.get(position).getProduct().get(i).getMonthProfit().size() == 1) {
                            // With one entry only the first slot is shown; the other two are
                            // INVISIBLE rather than GONE, so the row keeps its height.
                            holder.firstLayout.setVisibility(View.VISIBLE);
                            holder.secondLayout.setVisibility(View.INVISIBLE);
                            holder.thirdLayout.setVisibility(View.INVISIBLE);
                            holder.mon1Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit().get(0).getMonth()));
                            holder.profit1Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit().get(0).getAmountProfit());
                        } else if (strategies.get(position).getProduct().get(i).getMonthProfit().size() == 2) {
                            // With two entries, index 1 goes in the first slot and index 0 in the
                            // second.
                            holder.firstLayout.setVisibility(View.VISIBLE);
                            holder.secondLayout.setVisibility(View.VISIBLE);
                            holder.thirdLayout.setVisibility(View.INVISIBLE);
                            holder.mon1Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit().get(1).getMonth()));
                            holder.profit1Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit().get(1).getAmountProfit());
                            holder.mon2Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit().get(0).getMonth()));
                            holder.profit2Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit().get(0).getAmountProfit());
                        } else if (strategies.get(position).getProduct().get(i).getMonthProfit().size() > 2) {
                            // With more than two entries the last three fill the slots from the
                            // highest index down; e.g. with five entries the slots show indices 4,
                            // 3 and 2, and indices 0 and 1 are not shown.
                            holder.firstLayout.setVisibility(View.VISIBLE);
                            holder.secondLayout.setVisibility(View.VISIBLE);
                            holder.thirdLayout.setVisibility(View.VISIBLE);
                            holder.mon1Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 1).getMonth()));
                            holder.profit1Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 1).getAmountProfit());
                            holder.mon2Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 2).getMonth()));
                            holder.profit2Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 2).getAmountProfit());
                            holder.mon3Text.setText(formatMonth(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 3).getMonth()));
                            holder.profit3Text.setText(strategies.get(position).getProduct().get(i).getMonthProfit()
                                    .get(strategies.get(position).getProduct().get(i).getMonthProfit().size() - 3).getAmountProfit());
                        } else {
                            // An empty month list hides all three slots but keeps their space.
                            holder.firstLayout.setVisibility(View.INVISIBLE);
                            holder.secondLayout.setVisibility(View.INVISIBLE);
                            holder.thirdLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        buttons[i].setTextColor(context.getResources().getColor(R.color.column_text_color_normal));
                    }
                }
            }
        });
        // This runs only when products exist, and the stored checked index must lie between 0 and
        // the product count minus one, or the array access throws ArrayIndexOutOfBoundsException.
        if (strategies.get((position)).getProduct().size() > 0) {
            buttons[strategies.get((position)).getCheckedIndex()].setChecked(true);
        }

        // A tap anywhere on the row reports the bound position to the item click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Parses the month as an int and pads it to two digits, e.g. "3" or "03" gives "03月" and "11"
     * gives "11月"; text that is not a whole number makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String formatMonth(String month) {
        int imonth = Integer.parseInt(month);
        return imonth < 10 ? "0" + imonth + "月" : imonth +"月";
    }

    @Override
    public int getItemCount() {
        return strategies.size();
    }

    /**
     * Looks up every child view once when a row is inflated, so binding only sets values.
     */
    class StrategyViewHolder extends RecyclerView.ViewHolder {
        ImageView analystImage;
        ImageView starImage;
        TextView nameText;
        TextView usernameText;
        TextView followText;
        TextView monthPriceText;
        TextView upVoteText;
        LinearLayout firstLayout;
        LinearLayout secondLayout;
        LinearLayout thirdLayout;
        TextView mon1Text;
        TextView profit1Text;
        TextView mon2Text;
        TextView profit2Text;
        TextView mon3Text;
        TextView profit3Text;
        RadioGroup typeGroup;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            analystImage = (ImageView) itemView.findViewById(R.id.analystImage);
            starImage = (ImageView) itemView.findViewById(R.id.star);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            monthPriceText = (TextView) itemView.findViewById(R.id.tv_monprice);
            upVoteText = (TextView) itemView.findViewById(R.id.upVote);
            mon1Text = (TextView) itemView.findViewById(R.id.tv_mon1);
            mon2Text = (TextView) itemView.findViewById(R.id.tv_mon2);
            mon3Text = (TextView) itemView.findViewById(R.id.tv_mon3);
            profit1Text = (TextView) itemView.findViewById(R.id.tv_profit1);
            profit2Text = (TextView) itemView.findViewById(R.id.tv_profit2);
            profit3Text = (TextView) itemView.findViewById(R.id.tv_profit3);
            firstLayout = (LinearLayout) itemView.findViewById(R.id.firstLayout);
            secondLayout = (LinearLayout) itemView.findViewById(R.id.secondLayout);
            thirdLayout = (LinearLayout) itemView.findViewById(R.id.thirdLayout);
            typeGroup = (RadioGroup) itemView.findViewById(R.id.rg_type);
        }
    }

    /**
     * Receives the position of the row whose up-vote text was tapped.
     */
    public interface OnUpVoteListener {
        void onUpVor(int position);
    }

    /**
     * Receives the position of the row that was tapped.
     */
    public interface OnStrategyClickListener {
        void onItemClick(int position);
    }
}
