/*
 * Builds and shows three kinds of modal dialog from static helpers: a comment list with a reply
 * box, a long text panel, and a full-screen wrapper around a given view. The comment dialog
 * connects a ListView backed by MyAdapter to a shared list of string maps. Tapping the footer
 * appends rows, tapping a row's title opens the keyboard and seeds the static mapInit, and the
 * send button puts mapInit, with the typed text added to its title, at the top. initMap and
 * setMapTitle build and edit those row maps, and MyAdapter renders them. Every dialog casts its
 * context to Activity to size its window after showing it.
 */
package com.zennoza.gold.a0000.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.view.GlideRoundTransform;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1000tab.util.DataUtils;
import com.zennoza.gold.b1002price.data.PriceData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dialogs {
    /**
     * Row map that the next send will insert; replaced on each title tap and each focus gain, and
     * edited in place by setMapTitle when sending.
     */
    public static Map<String, String> mapInit;
    /**
     * Placeholder drawables indexed by a row's randomNum; it starts empty, so it must be filled
     * with enough entries before any comment row is drawn (initMap's randomNum of 5 needs at least
     * six).
     */
    public static int[] b1001commentPics = new int[0];

    /**
     * The adapter and all listeners change the caller's list directly, so that list ends up
     * holding any loaded or sent rows; context must be an Activity.
     */
    public static void dialog4b1001Comment(final Context context, final List<Map<String, String>> list) {
        final EditText eText;
        final MButton b1001Send;
        final MyAdapter mShowAdapter;
        mShowAdapter = new MyAdapter(context, list, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        final Dialog dialog = new Dialog(context, R.style.b1001_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View diaView = inflater.inflate(R.layout.header_dialog_comment, null, false);
        final View progressView = inflater.inflate(R.layout.footer_loading,
                null, false);// 得到加载view
        final ProgressBar pb = (ProgressBar) progressView.findViewById(R.id.pb);
        pb.setVisibility(View.GONE);// 默认情况下，设置进度条不显示
        final ListView listView = (ListView) diaView.findViewById(R.id.listViewTabB1001Dialog);// 得到整个layout中的ListView对象
        ImageView imgClose = (ImageView) diaView.findViewById(R.id.imgDialogCloseDia);
        eText = (EditText) diaView.findViewById(R.id.editDialogComent_Content);
        // The input starts unfocusable so neither the keyboard nor the send button appears until a
        // row title is tapped.
        eText.setFocusable(false);
        eText.setFocusableInTouchMode(false);
        eText.clearFocus();

        b1001Send = (MButton) diaView.findViewById(R.id.btnDialogComent_Send);
        // With no header views the footer sits at position list.size(), which the click handler
        // below relies on.
        listView.addFooterView(progressView);// 设置列表底部视图
        listView.setAdapter(mShowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 20 rows, positions 0 to 19 are rows and 20 is the loading footer.
                if (position == list.size()) {// 点击到了最后位置
                    pb.setVisibility(View.VISIBLE);// 显示加载动画
                    // Appends whatever DataUtils.createListData(20, 10) returns to the end of the
                    // shared list, then redraws.
                    list.addAll(DataUtils.createListData(20, 10));
                    mShowAdapter.notifyDataSetChanged();
                    pb.setVisibility(View.GONE);// 隐藏加载动画
                } else {// 点击到了非最后位置，获取点击到的列
                    final String strCnt = String.valueOf(position);
                    // The title's click listener is attached only once its row has been clicked,
                    // so the first tap on a row arms it. The listener reads the row's current
                    // position when the title is tapped.
                    view.findViewById(R.id.txtViewTabB1001ListItemListFixedContent).setOnClickListener(
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            eText.clearFocus();
                            b1001Send.setVisibility(View.VISIBLE);
                            eText.setFocusable(true);
                            eText.setFocusableInTouchMode(true);
                            eText.requestFocus();

                            InputMethodManager imm = (InputMethodManager) eText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(eText, 0);
                            // Assigned after requestFocus, so it replaces any map the focus
                            // listener has just stored; the title becomes "5" plus the row
                            // position, e.g. tapping row 3 stores a map titled "53".
                            mapInit = setMapTitle(initMap(), String.valueOf(listView.getPositionForView(v)));
                        }
                    });
                }
            }
        });
        eText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus replaces mapInit with a fresh map whose title is "5" followed by
                // "true"; losing focus hides the send button.
                if (hasFocus) {
                    b1001Send.setVisibility(View.VISIBLE);
                    mapInit = setMapTitle(initMap(), String.valueOf(hasFocus));
                } else {
                    b1001Send.setVisibility(View.GONE);
                }
            }
        });

        b1001Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides on every press, even when the text is empty and nothing is
                // added.
                b1001Send.setVisibility(View.GONE);
                String text = eText.getText().toString();
                if (!"".equals(text) && text != null) {
                    eText.setText("");
                    // setMapTitle edits mapInit in place and that same map object is inserted at
                    // index 0, so the newest comment shows first; e.g. mapInit titled "53" with
                    // text "hi" gives a row titled "53hi".
                    list.add(0, setMapTitle(mapInit, text));
                    mShowAdapter.notifyDataSetChanged();
                }
            }
        });
        final Dialog diaPicUnscramble = dialog;
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaPicUnscramble.dismiss();
            }
        });
        dialog.setContentView(diaView);
        // Back presses and outside taps do not close the dialog; only the close image does.
        dialog.setCancelable(false);// 非强制关闭
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Applied after show(); ADJUST_RESIZE shrinks the window when the keyboard opens and
        // STATE_HIDDEN keeps the keyboard closed on open.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams dialogLP = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full screen width, and only as tall as the content needs.
        dialogLP.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        dialogLP.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(dialogLP);
    }

    /**
     * Shows number, a blank line, then a fixed block of text, in a dialog that only its close
     * image dismisses; context must be an Activity.
     */
    public static void dialog4b1001Unscramble(Context context, String number) {
        String numberShow;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View diaView = inflater.inflate(R.layout.dialog_b1001_unscramble, null, false);
        TextView txtView = (TextView) diaView.findViewById(R.id.txtViewB1001tupianjiaoyi);
        ImageView imgClose = (ImageView) diaView.findViewById(R.id.imgDialogCloseDia);
        numberShow = number + "\n\n" +
                "\t1黄金ETF持仓量：SPDR黄金持仓量持平，2大圆银 由于感恩节23:00提前休市 ，周一7:00正常开始，3日本9月末季调商品贸易帐不及预期，因中国经济放缓金持仓量持平4澳大利亚9月DEEWR熟练工职位空缺指数5日本股市日经225指数周三开盘下跌0.22%，报118167.64点；日本东证股价指数开盘跌0.14%，报147.236青岛国金由于感恩节提前到0点休市，周一8:00正常开市，7本地的假数据填补数据空缺from陈明Android开发tomas实现效果图，开发iOS刘华" +
                "11黄金ETF持仓量：SPDR黄金持仓量持平，22大圆银 由于感恩节23:00提前休市 ，周一7:00正常开始，33日本9月末季调商品贸易帐不及预期，因中国经济放缓金持仓量持平44澳大利亚9月DEEWR熟练工职位空缺指数55日本股市日经225指数周三开盘下跌0.22%，报118167.64点；日本东证股价指数开盘跌0.14%，报147.2366青岛国金由于感恩节提前到0点休市，周一8:00正常开市，77本地的假数据填补数据空缺from陈明Android开发tomas实现效果图，开发iOS刘华" +
                "44青岛国金由于感恩节提前到0点休市，周一8:00正常开市，" +
                "1黄金ETF持仓量：SPDR黄金持仓量持平，2大圆银 由于感恩节23:00提前休市 ，周一7:00正常开始，3日本9月末季调商品贸易帐不及预期，因中国经济放缓金持仓量持平4澳大利亚9月DEEWR熟练工职位空缺指数5日本股市日经225指数周三开盘下跌0.22%，报118167.64点；日本东证股价指数开盘跌0.14%，报147.236青岛国金由于感恩节提前到0点休市，周一8:00正常开市，7本地的假数据填补数据空缺from陈明Android开发tomas实现效果图，开发iOS刘华" +
                "11黄金ETF持仓量：SPDR黄金持仓量持平，22大圆银 由于感恩节23:00提前休市 ，周一7:00正常开始，33日本9月末季调商品贸易帐不及预期，因中国经济放缓金持仓量持平44澳大利亚9月DEEWR熟练工职位空缺指数55日本股市日经225指数周三开盘下跌0.22%，报118167.64点；日本东证股价指数开盘跌0.14%，报147.2366青岛国金由于感恩节提前到0点休市，周一8:00正常开市，77本地的假数据填补数据空缺from陈明Android开发tomas实现效果图，开发iOS刘华" +
                "44青岛国金由于感恩节提前到0点休市，周一8:00正常开市，";
        txtView.setText(numberShow);

        // 创建自定义样式的Dialog
        final Dialog diaPicUnscramble = new Dialog(context, R.style.b1001_dialog);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diaPicUnscramble.dismiss();
            }
        });
        diaPicUnscramble.setContentView(diaView);
        diaPicUnscramble.setCancelable(false);// 非强制关闭
        diaPicUnscramble.show();
        Window dialogWindow = diaPicUnscramble.getWindow();
        // 设置尺寸
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a 1080 x 1920 pixel display the window is 1070 wide and 1536 tall.
        lp.width = d.getWidth() - 10; // 宽度
        lp.height = (int) (d.getHeight() * 0.8); // 高度
        diaPicUnscramble.getWindow().setAttributes(lp);
    }

    /**
     * Puts vi in a dialog styled dialog_full and, after showing it, stretches the window to the
     * display's full pixel width and height; context must be an Activity.
     */
    public static void dialogFull(Context context, View vi) {
        // 创建自定义样式的Dialog
        Dialog dialog = new Dialog(context, R.style.dialog_full);
        dialog.setContentView(vi);
        dialog.show();
        //获取window的属性
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        //设置window的宽度为屏幕的宽度
        p.width = d.getWidth();
        p.height = d.getHeight();
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Appends title to the map's current title and returns the same map, not a copy; if there is
     * no title key the result starts with "null" through string concatenation.
     */
    public static Map<String, String> setMapTitle(Map<String, String> map, String title) {
        map.put("title", map.get("title") + title);
        return map;
    }

    /**
     * Builds a new row map with the current time as HH:mm:ss and fixed defaults; randomNum "5"
     * becomes the placeholder index in MyAdapter.
     */
    public static Map<String, String> initMap() {
        Map<String, String> map = new HashMap<>();
        map.put("time", DataUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss", 1));
        map.put("title", "5");
        map.put("number", "5");
        map.put("numberTime", "5");
        map.put("randomNum", "5");
        map.put("percent", "0.50%");
        map.put("news4priceGood", "人民币");
        map.put("news4priceBad", "美元");
        return map;
    }

    /**
     * Renders each map in listData into a tab_b1001_dialog_item row, reusing recycled views; it
     * reads the list live, so callers change listData and then call notifyDataSetChanged.
     */
    public static class MyAdapter extends BaseAdapter {
        Context context;
        List<Map<String, String>> listData;
        LayoutInflater layoutInflater;

        public MyAdapter(Context context, List<Map<String, String>> listData,
                         LayoutInflater layoutInflater) {
            super();
            this.context = context;
            this.listData = listData;
            this.layoutInflater = layoutInflater;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public PriceData getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated; a recycled row keeps its views and has every shown field
            // reset below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_b1001_dialog_item, null);
            }

            ImageView pic = ViewHolder.get(convertView,
                    R.id.imgViewTabB1001ListItemCommonTitleImage);
            TextView news4priceGood = ViewHolder.get(convertView, R.id.txtViewTabB1001ListItemPriceFixedGood);
            TextView time = ViewHolder.get(convertView, R.id.txtViewTabB1001ListItemListFixedTime);
            TextView title = ViewHolder.get(convertView, R.id.txtViewTabB1001ListItemListFixedContent);

            String getTime = listData.get(position).get("time");
            String getTitle = listData.get(position).get("title");
            String getNumber = listData.get(position).get("number");
            String getNumber4Random = listData.get(position).get("randomNum");
            String numberTime = listData.get(position).get("numberTime");
            String getPercent = listData.get(position).get("percent");
            String getNews4priceGood = listData.get(position).get("news4priceGood");
            String getNews4priceBad = listData.get(position).get("news4priceBad");
            // The placeholder is the b1001commentPics entry at the index parsed from randomNum, so
            // that value must be an integer within the array's bounds.
            Glide.with(context)
                    .load("")
                    .placeholder(Dialogs.b1001commentPics[Integer.parseInt(getNumber4Random)])
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                    .into(pic);

            news4priceGood.setText(getNews4priceGood);
            // a bare 10-digit value is a timestamp that still needs formatting
            if (getTime.indexOf(":") < 0 && getTime.indexOf(" ") < 0&& getTime.length()==10 )
                getTime = TimeUtils.time2Date(getTime);
            // Values containing a colon or space, like initMap's HH:mm:ss, or of any length other
            // than 10 reach this line unchanged.
            time.setText(getTime);
            title.setText(getTitle);
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }
}
