/*
 * Holds the views for one trading list row and resolves them once by view type. Type 0 binds the
 * account fund fields, types 2 and 4 bind the position row fields, and any other type binds
 * neither set, leaving those fields null.
 */
package com.zennoza.gold.trading.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;

public class TradeItemViewHolder extends RecyclerView.ViewHolder {
    /**账户资金信息得到的对象*/
    //名字
    public TextView accountNameText ;
    //当前权益
    public TextView accountEquityText ;
    //可用保证金
    public TextView accountAvailableMarginText ;
    //使用保证金
    public TextView accountUsedMarginText ;
    //冻结保证金
    public TextView accountFrozenMarginText ;
    //冻结手续费
    public TextView accountFrozenCommissionText ;
    //风险率
    public TextView accountRiskRateText ;

    /**持仓单信息得到的对象***/
    //代码
    public TextView codeText ;
    //买涨 买跌
    public TextView directionText ;
    //持仓 / 几手
    public TextView unitsText ;
    /**
     * Bound to R.id.textView1 for view types 2 and 4; stays null for every other type.
     */
    public TextView priceText ;
    /**
     * Bound to R.id.arrow_tv for view types 2 and 4.
     */
    public TextView priceDivider ;
    /**
     * Bound to R.id.textView2 for view types 2 and 4.
     */
    public TextView latestPriceText ;
    /**
     * Bound to R.id.textView3 for view types 2 and 4.
     */
    public TextView profitLossText ;
    //展开按钮
    public ImageButton expandIcon ;
    /**
     * Bound to R.id.llInfo for view types 2 and 4.
     */
    public LinearLayout detailLayout ;
    //时间
    public TextView openTimeText ;
    //订单号
    public TextView orderIdText ;
    /**
     * For types 2 and 4, these label and value views map to R.id.tvName2, tvName4 and tvValue1
     * through tvValue6, and marginLayout maps to R.id.llNameValue56.
     */
    public TextView firstValueLabel ;
    public TextView secondValueLabel ;
    public TextView stopLossText ;
    public TextView firstValueText ;
    public TextView targetProfitText ;
    public TextView secondValueText ;
    public TextView usedMarginRatioText ;
    public TextView usedMarginText ;
    public LinearLayout marginLayout ;
    //条目布局
    public View itemView ;
   /**
     *
     * @param itemView 各种状态下的布局
     * @param vType  布局的类型
     */
    public TradeItemViewHolder(View itemView, int vType) {
        super(itemView);
        // This field shadows the inherited itemView and is set to the same view, so either
        // reference gives the row root.
        this.itemView = itemView ;
        //账户资金
        if(vType == 0){
            // findViewById returns null for an id the type-0 layout lacks, so that layout must
            // define all seven ids.
            accountNameText = (TextView) itemView.findViewById(R.id.name);
            accountEquityText = (TextView) itemView.findViewById(R.id.currentequity);
            accountAvailableMarginText = (TextView) itemView.findViewById(R.id.availablemargin);
            accountUsedMarginText = (TextView) itemView.findViewById(R.id.usedmargin);
            accountFrozenMarginText = (TextView) itemView.findViewById(R.id.frozenmargin);
            accountFrozenCommissionText = (TextView) itemView.findViewById(R.id.frozencommission);
            accountRiskRateText = (TextView) itemView.findViewById(R.id.riskrate);

        }else if(vType == 2 || vType == 4){
            //共有
            codeText = itemView.findViewById(R.id.code_tv);
            // Types 2 and 4 share one set of ids, so both of their layouts must contain every id
            // looked up here.
            directionText = itemView.findViewById(R.id.buysell_tv);
            unitsText = itemView.findViewById(R.id.units);
            priceText = itemView.findViewById(R.id.textView1);
            priceDivider = itemView.findViewById(R.id.arrow_tv);
            latestPriceText = itemView.findViewById(R.id.textView2);
            profitLossText = itemView.findViewById(R.id.textView3);
            expandIcon = itemView.findViewById(R.id.showHideMore);
            detailLayout = itemView.findViewById(R.id.llInfo);
            openTimeText = itemView.findViewById(R.id.time);
            orderIdText = itemView.findViewById(R.id.ticketid_tv);
            firstValueLabel = itemView.findViewById(R.id.tvName2);
            secondValueLabel = itemView.findViewById(R.id.tvName4);
            stopLossText = itemView.findViewById(R.id.tvValue1);
            firstValueText = itemView.findViewById(R.id.tvValue2);
            targetProfitText = itemView.findViewById(R.id.tvValue3);
            secondValueText = itemView.findViewById(R.id.tvValue4);
            usedMarginRatioText = itemView.findViewById(R.id.tvValue5);
            usedMarginText = itemView.findViewById(R.id.tvValue6);
            marginLayout = itemView.findViewById(R.id.llNameValue56);
        }
    }


}
