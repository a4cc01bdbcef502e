package com.zennoza.gold.trading.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;

/**
 * Holds the views of one trading list row. Which fields get bound depends on the view type passed
 * to the constructor.
 */
public class TradeItemViewHolder extends RecyclerView.ViewHolder {
    /**账户资金信息得到的对象*/
    //名字
    public TextView nameTv ;
    //当前权益
    public TextView currentEquityTv ;
    //可用保证金
    public TextView availableMarginTv ;
    //使用保证金
    public TextView usedMarginTv ;
    //冻结保证金
    public TextView frozenMarginTv ;
    //冻结手续费
    public TextView frozenCommissionTv ;
    //风险率
    public TextView riskRateTv ;

    /**持仓单信息得到的对象***/
    //代码
    public TextView codeTv ;
    //买涨 买跌
    public TextView buySellTv ;
    //持仓 / 几手
    public TextView unitsTv ;
    public TextView firstTextTv ;
    public TextView arrowTv ;
    public TextView secondTextTv ;
    public TextView thirdTextTv ;
    //展开按钮
    public ImageButton showHideMoreBtn ;
    public LinearLayout infoLayout ;
    //时间
    public TextView timeTv ;
    //订单号
    public TextView ticketIdTv ;
    public TextView name2Tv ;
    public TextView name4Tv ;
    public TextView value1Tv ;
    public TextView value2Tv ;
    public TextView value3Tv ;
    public TextView value4Tv ;
    public TextView value5Tv ;
    public TextView value6Tv ;
    public LinearLayout nameValue56Layout ;
    //条目布局
    public View itemView ;
   /**
     *
     * @param itemView 各种状态下的布局
     * @param vType  布局的类型
     */
    public TradeItemViewHolder(View itemView, int vType) {
        // Type 0 binds only the account-fund fields, and types 2 and 4 bind only the position
        // fields. Any other type binds none. Every field not looked up for the given type stays
        // null, so callers must touch only the fields of that type.
        super(itemView);
        // This field hides the public itemView inherited from RecyclerView.ViewHolder. After this
        // assignment both refer to the same view.
        this.itemView = itemView ;
        //账户资金
        if(vType == 0){
            nameTv = (TextView) itemView.findViewById(R.id.name);
            currentEquityTv = (TextView) itemView.findViewById(R.id.currentequity);
            availableMarginTv = (TextView) itemView.findViewById(R.id.availablemargin);
            usedMarginTv = (TextView) itemView.findViewById(R.id.usedmargin);
            frozenMarginTv = (TextView) itemView.findViewById(R.id.frozenmargin);
            frozenCommissionTv = (TextView) itemView.findViewById(R.id.frozencommission);
            riskRateTv = (TextView) itemView.findViewById(R.id.riskrate);

        }else if(vType == 2 || vType == 4){
            //共有
            codeTv = itemView.findViewById(R.id.code_tv);
            // The generic findViewById infers the field type here, so no cast is written, unlike
            // the type-0 branch.
            buySellTv = itemView.findViewById(R.id.buysell_tv);
            unitsTv = itemView.findViewById(R.id.units);
            firstTextTv = itemView.findViewById(R.id.textView1);
            arrowTv = itemView.findViewById(R.id.arrow_tv);
            secondTextTv = itemView.findViewById(R.id.textView2);
            thirdTextTv = itemView.findViewById(R.id.textView3);
            showHideMoreBtn = itemView.findViewById(R.id.showHideMore);
            infoLayout = itemView.findViewById(R.id.llInfo);
            timeTv = itemView.findViewById(R.id.time);
            ticketIdTv = itemView.findViewById(R.id.ticketid_tv);
            name2Tv = itemView.findViewById(R.id.tvName2);
            name4Tv = itemView.findViewById(R.id.tvName4);
            value1Tv = itemView.findViewById(R.id.tvValue1);
            value2Tv = itemView.findViewById(R.id.tvValue2);
            value3Tv = itemView.findViewById(R.id.tvValue3);
            value4Tv = itemView.findViewById(R.id.tvValue4);
            value5Tv = itemView.findViewById(R.id.tvValue5);
            value6Tv = itemView.findViewById(R.id.tvValue6);
            nameValue56Layout = itemView.findViewById(R.id.llNameValue56);
        }
    }


}
