/*
 * Shows a trading account as a RecyclerView list: an account-summary row at the top, then a titled
 * block of holding orders and a titled block of pending orders, each block present only when its
 * list is non-empty. The adapter keeps its own copies of both order lists, seeded from the
 * constructor and later refilled from TradeDataCache through the reload and notify methods.
 * getItemViewType turns an adapter position into a view type, which picks the layout, and bindItem
 * turns that position back into a list index. Expand toggles and row taps work on list indexes:
 * the expanded state is saved to preferences by order id, and taps go to OrderActionListener
 * tagged with view type 2 or 4.
 */
package com.zennoza.gold.trading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.TitleSetter;
import com.zennoza.gold.trading.callbacks.OrderActionListener;
import com.zennoza.gold.trading.order.TradeInfo;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.service.TradeDataCache;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.TradeConfigManager;
import com.zennoza.gold.trading.viewholders.TradeItemViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<TradeItemViewHolder> {
    /**
     * Used to inflate rows, to resolve colours and drawables, and to read and write the per-order
     * expand flags in preferences.
     */
    private Context context;
    /**
     * May be null, in which case bindHeader leaves the header views as they already are.
     */
    private TradeInfo header;
    /**
     * Holds copies of the item references, so clearing or refilling this list never touches the
     * caller's list or the cache's list.
     */
    private List<UserOrderItem> holdingItems;
    private List<UserOrderItem> pendingItems;
    /**
     * Indexed directly by the view type from getItemViewType. Types 2 and 4 inflate the same order
     * layout and differ only in how bindHoldingItem and bindPendingItem fill it.
     */
    private int[] layoutIds = new int[]{
            R.layout.t_user_center_item_info,
            R.layout.t_user_center_item_title1,
            R.layout.t_user_center_item_valence_order,
            R.layout.t_user_center_item_title2,
            R.layout.t_user_center_item_valence_order,
            R.layout.m000load_footer_view
    };
    /**
     * Optional; it receives the header's title each time row 0 is bound.
     */
    private TitleSetter titleHost;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OrderActionListener listener;

    @Override
    public TradeItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(TradeItemViewHolder holder, int i) {
        bindItem(holder, i);
    }

    /**
     * Both lists are copied into new ArrayLists, so a null or empty argument just gives an empty
     * list.
     */
    public OrderListAdapter(Context context, TradeInfo header, List<UserOrderItem> holdingItems, List<UserOrderItem> pendingItems, TitleSetter titleHost, OrderActionListener listener) {
        this.context = context;
        this.header = header;
        this.holdingItems = new ArrayList<>();
        this.pendingItems = new ArrayList<>();
        if (holdingItems != null && holdingItems.size() > 0) {
            this.holdingItems.addAll(holdingItems);
        }
        if (pendingItems != null && pendingItems.size() > 0) {
            this.pendingItems.addAll(pendingItems);
        }
        this.titleHost = titleHost;
        this.listener = listener;
    }

    public void setHeader(TradeInfo header) {
        this.header = header;

        // The header always sits at adapter position 0, so only that row needs rebinding.
        notifyItemChanged(0);
    }

    /**
     * Each item's showMore flag is reloaded from preferences by order id before copying, so rows
     * keep their expanded state across reloads. The flag is set on the same objects the cache
     * returned. notifyDataSetChanged is used because the counts and every later position can
     * shift.
     */
    public void reloadHoldingItems() {
        if (holdingItems == null) {
            holdingItems = new ArrayList<>();
        } else {
            holdingItems.clear();
        }
        List<UserOrderItem> oitems = TradeDataCache.getInstance().getOpenOrders();
        if (oitems != null && oitems.size() > 0) {
            for (int i = 0; i < oitems.size(); i++) {
                oitems.get(i).setShowMore(TradeUtil.isShowMore(context, oitems.get(i).getId()));
            }
            holdingItems.addAll(oitems);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like reloadHoldingItems but for the cache's pending orders; the holding list is left
     * untouched.
     */
    public void reloadPendingItems() {
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        } else {
            pendingItems.clear();
        }
        List<UserOrderItem> oitems = TradeDataCache.getInstance().getPendingOrders();
        if (oitems != null && oitems.size() > 0) {
            for (int i = 0; i < oitems.size(); i++) {
                oitems.get(i).setShowMore(TradeUtil.isShowMore(context, oitems.get(i).getId()));
            }
            pendingItems.addAll(oitems);
        }
        notifyDataSetChanged();
    }

    /**
     * After TradeDataCache.initTradeInfo: shows the new account header and replaces the cached
     * positions with the ones that came in the same body (none there empties the list).
     */
    public void notifyTradeInfoChanged() {
        TradeInfo info = TradeDataCache.getInstance().getTradeInfo();
        // When trade info exists, the cache's open-order list is cleared and refilled in place
        // from info.getOrders(), so reloadHoldingItems below copies these orders. A null info
        // skips this step, keeps the old cached orders, and still clears the header field.
        if (info != null) {
            List<UserOrderItem> open = TradeDataCache.getInstance().getOpenOrders();
            open.clear();
            open.addAll(TradeDataCache.getInstance().parseOrders("1", info.getOrders()));
        }
        this.header = info;
        reloadHoldingItems();
    }

    /**
     * After TradeDataCache.loadPendingOrders.
     */
    public void notifyPendingOrdersChanged() {
        reloadPendingItems();
    }

    /**
     * The index refers to holdingItems, not to an adapter position; an index out of range throws
     * from the list.
     */
    public UserOrderItem getHoldingItem(int position) {
        return holdingItems.get(position);
    }

    public UserOrderItem getPendingItem(int position) {
        return pendingItems.get(position);
    }

    public int getHoldingCount() {
        return holdingItems == null ? 0 : holdingItems.size();
    }

    public int getPendingCount() {
        return pendingItems == null ? 0 : pendingItems.size();
    }

    // 0=账户信息, 1=持仓标题, 2=持仓单, 3=挂单标题, 4=挂单
    @Override
    public int getItemViewType(int position) {
        // With 2 holdings and 3 pendings (8 rows) the positions are: 0 header, 1 holding title,
        // 2–3 holdings, 4 pending title (holding count + 2), 5–7 pendings. With no holdings the
        // holding title is absent and the pending title moves to position 1. Every branch
        // overwrites the initial value.
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if (getHoldingCount() > 0 && position == 1) {
            type = 1;
        } else if (position == (getHoldingCount() > 0 ? getHoldingCount() + 2 : 1)) {
            type = 3;
        } else if (position > 1 && position < getHoldingCount() + 2) {
            type = 2;
        } else {
            type = 4;
        }
        return type;
    }

    public TradeItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is used both as the index into layoutIds and as the holder's own type.
        return new TradeItemViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], viewGroup, false), viewType);
    }

    public void bindItem(final TradeItemViewHolder holder, int position) {
        int vtype = getItemViewType(position);
        switch (vtype) {
            case 0:
                bindHeader(holder, position);
                break;
            case 2:
                // Holding rows start at adapter position 2, so position 2 maps to list index 0.
                bindHoldingItem(holder, position - 2);
                break;
            case 4:
                // Pending rows start after the header, the holding title, the holdings and the
                // pending title, or at position 2 when there are no holdings. For example, with 2
                // holdings, position 5 maps to index 0. Title rows (types 1 and 3) bind nothing.
                bindPendingItem(holder, position - (getHoldingCount() > 0 ? getHoldingCount() + 3 : 2));
                break;
            default:
                break;
        }
    }

    /**
     * position is an index into holdingItems, not the adapter position. An out-of-range index
     * returns without binding.
     */
    public void bindHoldingItem(final TradeItemViewHolder holder, final int position) {
        if (position < 0 || position >= getHoldingCount()) {
            return;
        }
        // Pending rows use these same label views for frozen margin and frozen commission, so
        // holding rows set their own text on every bind.
        holder.firstValueLabel.setText("建仓价:");
        holder.secondValueLabel.setText("持仓价:");
        holder.marginLayout.setVisibility(View.VISIBLE);
        if (getHoldingItem(position).isShowMore()) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }
        String code = getHoldingItem(position).getCode();
        // Prices use the per-code DecimalFormat from TradeConfigManager, while profit/loss and
        // margin figures use PriceFormatter's fixed format.
        DecimalFormat df = TradeConfigManager.getInstance().getDecimalFormat(context, code);
        holder.codeText.setText(code + ", ");
        // A buy/sell value of "1" shows 卖 in green; any other value, including null, shows 买 in
        // red. The units text takes the same colour.
        if ("1".equals(getHoldingItem(position).getBuySell())) {
            holder.directionText.setText("卖 ");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.unitsText.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.directionText.setText("买 ");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.unitsText.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        holder.unitsText.setText(getHoldingItem(position).getUnits());
        // Each price string goes through parseDoubleOrZero, so a missing or unparseable value
        // shows as 0 in the code's format.
        holder.priceText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getKeepPrice())));
        holder.priceDivider.setVisibility(View.VISIBLE);
        holder.latestPriceText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getLastPrice())));
        String pl = getHoldingItem(position).getFloatProfitLoss();
        // The colour follows the parsed sign: "12.5" is red, "-3" is green, and "0" or an
        // unparseable non-empty string gets the neutral colour. An empty value clears the text.
        if (!TextUtils.isEmpty(pl)) {
            holder.profitLossText.setText(PriceFormatter.formatPriceString(pl));
            if (TradeUtil.parseDoubleOrZero(pl) > 0) {
                holder.profitLossText.setTextColor(context.getResources().getColor(R.color.red_graph));
            } else if (TradeUtil.parseDoubleOrZero(pl) < 0) {
                holder.profitLossText.setTextColor(context.getResources().getColor(R.color.green_graph));
            } else {
                holder.profitLossText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
            }
        } else {
            holder.profitLossText.setText("");
            holder.profitLossText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
        }
        // The handler keeps the list index captured at bind time. It flips the item's flag,
        // updates the views directly without a rebind, and saves the flag under the order id so a
        // later reload restores it.
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showMore = !getHoldingItem(position).isShowMore();

                if (showMore) {
                    //展开详情
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    //没详情
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getHoldingItem(position).setShowMore(showMore);
                TradeUtil.setShowMore(context, getHoldingItem(position).getId(), showMore);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // The list can shrink after this row is bound, for example when a reload clears
                // it, so the captured index is checked again before the lookup.
                if (holdingItems == null || holdingItems.size() <= position) {
                    return;
                }
                // The listener gets the item, its list index rather than the adapter position, and
                // 2 as the holding-order view type.
                listener.onOrderAction(getHoldingItem(position), position, 2);
            }
        });
        holder.openTimeText.setText(getHoldingItem(position).getOpenTime());
        holder.orderIdText.setText(getHoldingItem(position).getId());
        // The detail area shows the limit price as the first value and repeats the keep price as
        // the second.
        holder.stopLossText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getStopLoss())));
        holder.firstValueText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getLimitPrice())));
        holder.targetProfitText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getTargetProfit())));
        holder.secondValueText.setText(df.format(TradeUtil.parseDoubleOrZero(getHoldingItem(position).getKeepPrice())));
        holder.usedMarginRatioText.setText(PriceFormatter.formatPriceString(getHoldingItem(position).getUsedMarginRatio()));
        holder.usedMarginText.setText(PriceFormatter.formatPriceString(getHoldingItem(position).getUsedMargin()));
    }

    /**
     * Takes an index into pendingItems and returns without binding when it is out of range. It
     * hides the margin block, the divider and the profit/loss text, none of which pending orders
     * use.
     */
    public void bindPendingItem(final TradeItemViewHolder holder, final int position) {
        if (position < 0 || position >= getPendingCount()) {
            return;
        }
        holder.firstValueLabel.setText("冻结保证金:");
        holder.secondValueLabel.setText("冻结手续费:");
        holder.marginLayout.setVisibility(View.GONE);
        if (getPendingItem(position).isShowMore()) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
        } else {
            holder.detailLayout.setVisibility(View.GONE);
            holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
        }
        String code = getPendingItem(position).getCode();
        DecimalFormat df = TradeConfigManager.getInstance().getDecimalFormat(context, code);
        holder.codeText.setText(code + ", ");
        if ("1".equals(getPendingItem(position).getBuySell())) {
            holder.directionText.setText("卖 ");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.green_graph));
            holder.unitsText.setTextColor(context.getResources().getColor(R.color.green_graph));
        } else {
            holder.directionText.setText("买 ");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.red_graph));
            holder.unitsText.setTextColor(context.getResources().getColor(R.color.red_graph));
        }
        holder.unitsText.setText(PriceFormatter.formatPriceString(getPendingItem(position).getUnits()));
        // For pending orders priceText carries the 委托价: label, and latestPriceText shows the limit
        // price.
        holder.priceText.setText("委托价:");
        holder.priceDivider.setVisibility(View.GONE);
        holder.latestPriceText.setText(df.format(TradeUtil.parseDoubleOrZero(getPendingItem(position).getLimitPrice())));
        holder.profitLossText.setVisibility(View.GONE);
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showMore = !getPendingItem(position).isShowMore();

                if (showMore) {
                    //展开详情
                    holder.detailLayout.setVisibility(View.VISIBLE);
                    holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2colose));
                } else {
                    //没详情
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t_ic_click2open));
                }
                getPendingItem(position).setShowMore(showMore);
                TradeUtil.setShowMore(context, getPendingItem(position).getId(), showMore);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                if (pendingItems == null || pendingItems.size() <= position) {
                    return;
                }
                // The same tap contract as holding rows, tagged with 4 as the pending-order view
                // type.
                listener.onOrderAction(getPendingItem(position), position, 4);
            }
        });
        holder.openTimeText.setText(getPendingItem(position).getOpenTime());
        holder.orderIdText.setText(getPendingItem(position).getId());
        holder.stopLossText.setText(df.format(TradeUtil.parseDoubleOrZero(getPendingItem(position).getStopLoss())));
        // Frozen margin and commission use PriceFormatter's fixed format rather than the
        // instrument's DecimalFormat.
        holder.firstValueText.setText(PriceFormatter.formatPriceString(getPendingItem(position).getFrozenMargin()));
        holder.targetProfitText.setText(df.format(TradeUtil.parseDoubleOrZero(getPendingItem(position).getTargetProfit())));
        holder.secondValueText.setText(PriceFormatter.formatPriceString(getPendingItem(position).getFrozenCommission()));
    }

    /**
     * Removes a pending order by id, using position as a hint. The hint must be a valid index,
     * otherwise nothing is removed even if the id exists elsewhere. If the id at the hint differs,
     * the first item with that id is removed; for example, ids [A,B,C] with ("C",0) removes index
     * 2. An unknown id removes nothing.
     */
    public void removePendingItem(String orderId, int position) {
        if (position < 0 || position >= getPendingCount()) {
            return;
        }
        if (TextUtils.isEmpty(orderId)||position<0) {
            return;
        }
        if (!orderId.equals(getPendingItem(position).getId())) {
            for (int i = 0; i < pendingItems.size(); i++) {
                if (orderId.equals(getPendingItem(i).getId())) {
                    pendingItems.remove(i);
                    // A full refresh is needed because later positions shift, and the pending
                    // title row disappears once the list is empty.
                    notifyDataSetChanged();
                    break;
                }
            }
            return;
        }
        pendingItems.remove(position);
        notifyDataSetChanged();
    }

    public void bindHeader(TradeItemViewHolder holder, int position) {
        // When the header is null the views keep whatever they showed last; otherwise titleHost
        // gets the title again on every bind of row 0.
        if (header != null) {
            holder.accountNameText.setText(header.getName());
            holder.accountEquityText.setText(PriceFormatter.formatPriceString(header.getCurrentEquity()));
            holder.accountAvailableMarginText.setText(PriceFormatter.formatPriceString(header.getAvailableMargin()));
            holder.accountUsedMarginText.setText(PriceFormatter.formatPriceString(header.getUsedMargin()));
            holder.accountFrozenMarginText.setText(PriceFormatter.formatPriceString(header.getFrozenMargin()));
            holder.accountFrozenCommissionText.setText(PriceFormatter.formatPriceString(header.getFrozenCommission()));
            // The risk rate is formatted like the other figures and then suffixed with "%".
            holder.accountRiskRateText.setText(PriceFormatter.formatPriceString(header.getRiskRate()) + "%");
            if (titleHost != null) {
                titleHost.setTitle(header.getTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each title row is counted only when its list is non-empty. For example, 2 holdings and 3
        // pendings give 2+3+3=8 rows, holdings alone give 4, pendings alone give 5, and two empty
        // lists give 1 (the header alone). These counts must stay in step with the offsets in
        // getItemViewType and bindItem.
        if (holdingItems != null && holdingItems.size() > 0) {
            if (pendingItems == null || pendingItems.size() <= 0) {
                return holdingItems.size() + 2;
            }
            return holdingItems.size() + pendingItems.size() + 3;
        }

        if (pendingItems != null && pendingItems.size() > 0) {
            return pendingItems.size() + 2;
        }

        return 1;
    }
}
