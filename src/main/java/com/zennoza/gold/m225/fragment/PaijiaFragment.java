/*
 * Shows the user's selected exchange-rate quotes in a two-column grid with pull-to-refresh,
 * long-press drag reordering and an edit mode that reveals a delete button on each quote. A
 * network fetch goes through onDataLoaded into RateRepository, the selected quotes are reloaded
 * from it, and handler message 0 attaches one extra last row and rebinds the adapter. The
 * comma-joined code string in preferences mirrors the order of paijias: saveCodeOrder rewrites it
 * after drags and when edit mode ends, and removePaijia strips one code. Edit state is spread over
 * the editing flag, adapter.editMode and EventBus messages exchanged with the host activity.
 */
package com.zennoza.gold.m225.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.ProgressDialogHelper;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.Tools.RateRequests;
import com.zennoza.gold.m225.data.MessageEvent;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.exchange.listener.PositionListener;
import com.zennoza.gold.m225.ui.SearchPaijiaActivity;
import com.recyclerview.swipe.SwipeMenu;
import com.recyclerview.swipe.SwipeMenuRecyclerView;
import com.recyclerview.swipe.touch.OnItemMoveListener;
import com.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.recyclerview.swipe.SwipeMenuAdapter;
import com.recyclerview.swipe.SwipeMenuCreator;
import com.recyclerview.swipe.SwipeMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaijiaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Quotes in display order; the adapter reads this list directly, loads replace it wholesale,
     * and drags and removals change it in place.
     */
    private List<Paijia> paijias;
    private PaijiaAdapter adapter;

    /**
     * Created together with progressHelper on the first removal and dismissed by handler message
     * 0.
     */
    private ProgressDialog progressDialog;
    private ProgressDialogHelper progressHelper;
    /**
     * Set true every time handler message 0 runs and set false by removePaijia, so delete taps are
     * ignored until the next message 0.
     */
    boolean dataLoaded;

    @BindView(R.id.main_content_rv)
    SwipeMenuRecyclerView mainContentRv;

    @BindView(R.id.srl_mainRefresh)
    SwipeRefreshLayout srlMainRefresh;

    /**
     * Set by a long press or a drag and cleared by message 100 or by tapping the extra row; while
     * true, a pull-to-refresh only stops the spinner.
     */
    private boolean editing = false;

    /**
     * RecyclerView 左滑menu
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        // Adds one item to the right menu for every view type and leaves the left menu empty.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int height = getResources().getDimensionPixelSize(R.dimen.item_height);

            //设置右边是滑动的选项按钮
            SwipeMenuItem item3 = new SwipeMenuItem(getContext());
            rightMenu.addMenuItem(item3);//把右整个菜单设置上去

        }
    };

    /**
     * RecyclerView 左滑item点击监听器。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        // Only direction -1 is handled, and menu positions 0 and 1 both remove the row at
        // adapterPosition; the stored code string in preferences is not changed here.
        @Override
        public void onItemClick(com.recyclerview.swipe.Closeable menuBridge, int adapterPosition,
                                   int position, int direction) {
            // 先关闭菜单
            menuBridge.smoothCloseMenu();

            if (direction == -1) {
                if (position == 1) {

                    paijias.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    // A full rebind follows the removal so every holder re-tags itself with its
                    // shifted position, which ViewHolder.onClick reports.
                    adapter.notifyDataSetChanged();
                }
                if (position == 0) {

                    paijias.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    adapter.notifyDataSetChanged();
                }


            }


        }
    };

    /**
     * Hiding the tab ends edit mode so delete buttons are not still shown on return; exitEditMode
     * does nothing when edit mode is off.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            //切换TAB时，退出编辑状态
            exitEditMode();
        }
    }


    View rootView;

    /**
     * Inflation, view binding and EventBus registration happen only while rootView is null, so a
     * recreated view reuses the first one and registration happens once, matching the unregister
     * in onDestroy.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m225_paijia_layout, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        paijias = new ArrayList<>();
        // Stored quotes are shown before the network answer arrives; the empty list built just
        // above is replaced at once.
        paijias = RateRepository.getInstance(getContext()).loadSelectedPaijias();
        // initViews has to run first because it creates the adapter that handler message 0 and the
        // fetch callback rely on.
        initViews();
        fetchData();

    }

    /**
     * Runs on the main thread; a "click" event sent from the activity ends edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(MessageEvent event) {
        if (event.getFrom().equals("activity") && event.getFlag().equals("click")) {
            exitEditMode();
        }
    }

    /**
     * Only acts while the adapter is in edit mode: turns it off, saves the current order, rebinds
     * to hide the delete buttons, tells the activity "invisible", and queues message 100 to
     * re-enable pull-to-refresh.
     */
    private void exitEditMode() {
        if (adapter != null && adapter.editMode) {
            adapter.editMode = false;
            saveCodeOrder();
            adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("fragment", "invisible"));
            handler.sendEmptyMessage(100);
        }
    }

    private void initViews() {
        srlMainRefresh.setColorSchemeColors(ContextCompat
                .getColor(getContext(), R.color.primary2));
        srlMainRefresh.setOnRefreshListener(this);
        // Two quotes per row.
        mainContentRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mainContentRv.setItemAnimator(new DefaultItemAnimator());

        mainContentRv.setSwipeMenuCreator(menuCreator);
        mainContentRv.setSwipeMenuItemClickListener(menuItemClickListener);//设置侧滑监听器
        mainContentRv.setHasFixedSize(true);
        mainContentRv.setLongPressDragEnabled(true);// 长按拖拽
        mainContentRv.setOnItemMoveListener(onItemMoveListener);// 监听Item被拖拽的动作。
        mainContentRv.setOnSelectedShadowResource(R.drawable.m225_item_shadow);

        adapter = new PaijiaAdapter(getContext());
        adapter.setItemClickListener(positionListener);
        mainContentRv.setAdapter(adapter);
        // Attaches the extra last row and marks the data as loaded.
        handler.sendEmptyMessage(0);

    }

    /**
     * 从服务器中拉取最新的牌价信息
     */
    private void fetchData() {
        // Without a network no request is made; a toast is shown and the spinner is stopped at
        // once.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            MyApplication.setToast("网络异常");
            srlMainRefresh.setRefreshing(false);
        } else {
            RateRequests.fetchPaijias(getContext())
                    .enqueue(new Callback<RestModel.RestData<Paijia>>() {
                        @Override
                        public void onResponse(Call<RestModel.RestData<Paijia>> call,
                                               Response<RestModel.RestData<Paijia>> response) {
                            if (getContext() == null) {
                                return;   // the screen was left before the answer came
                            }
                            RestModel.RestData<Paijia> body = response.body();
                            // A response without a body passes null, so onDataLoaded skips the
                            // repository update and only reloads the stored quotes.
                            onDataLoaded(body != null ? body.data : null);
                            srlMainRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<RestModel.RestData<Paijia>> call,
                                              Throwable t) {
                            if (getContext() == null) {
                                return;   // the screen was left before the answer came
                            }
                            srlMainRefresh.setRefreshing(false);
                            Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * 保存牌价的编码及顺序
     */
    public void saveCodeOrder() {
        // Writes each code followed by a comma, the last one included; for USD then EUR the stored
        // string is "USD,EUR,". The trailing comma lets removePaijia strip "code," with a plain
        // replace.
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < paijias.size(); i++) {
            sb.append(paijias.get(i).getCode() + ",");
        }
        PreferenceUtil.setMyPaijiaCode(getContext(), sb.toString());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // While editing, a pull only cancels the spinner, so the list is not replaced in the
        // middle of a drag.
        if (editing) {
            srlMainRefresh.setRefreshing(false);

        } else {
            fetchData();
        }
    }

    /**
     * Item被拖拽的监听
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        // Every callback saves the new order and sets editing, and the method always returns true.
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Stays disabled until message 100 re-enables pull-to-refresh.
            srlMainRefresh.setEnabled(false);

            // 在这里控制数据的交换拖拽。
            int moveCount = fromPosition - toPosition;

            try {
                // The item moves step by step so the others shift by one: from 5 to 2 gives
                // moveCount 3 and swaps (5,4), (4,3), (3,2). From 1 to 4 takes the next branch and
                // swaps (1,2), (2,3), (3,4). A difference of one falls through to the single swap.
                if (moveCount > 1) {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(paijias, i, i - 1);//Collections.swap() 交换指定 List 中的两个元素。
                    }
                } else if (toPosition - fromPosition > 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(paijias, i, i + 1);
                    }
                } else {
                    Collections.swap(paijias, fromPosition, toPosition);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                saveCodeOrder();
                editing = true;
            } catch (Exception e) {

            }

            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    };

    /**
     * Only a tap on the extra last row (position equal to paijias.size()) acts. In editing state
     * it ends edit mode; otherwise it opens the search screen, and its result reloads the list
     * through onActivityResult.
     */
    private PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosition(int position) {
            if (position == paijias.size()) {
                if (editing) {//确保当前处于拖动状态
                    editing = false;
                    exitEditMode();
                    // exitEditMode only queues message 100 when adapter.editMode is on; this send
                    // also covers editing that came from a drag alone.
                    handler.sendEmptyMessage(100);
                } else {
                    Intent intent = new Intent(getContext(), SearchPaijiaActivity.class);
                    intent.putExtra("RequestCode", 201);
                    startActivityForResult(intent, 201);
                }
            }
        }
    };

    /**
     * Substring test against the stored comma-joined code string.
     */
    public boolean isPaijiaAdded(String code) {
        return PreferenceUtil.getMyPaijiaCode(getContext()).contains(code);
    }

    /**
     * Two decimal places; for example "7.1" is shown as "7.10".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Removes the quote from the list, the adapter and the stored code string, so "USD,EUR,JPY,"
     * becomes "USD,JPY," when EUR goes. The progress dialog stays up until the delayed message 0.
     */
    private void removePaijia(Paijia paijia, int position) {
        if (progressDialog == null || progressHelper == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressHelper = new ProgressDialogHelper();
        }
        progressHelper.showProgress(progressDialog, "删除中...");

        dataLoaded = false;
        paijias.remove(position);
        adapter.notifyItemRemoved(position);

        String codes = PreferenceUtil.getMyPaijiaCode(getContext());
        String newCodes = codes.replace(paijia.getCode() + ",", "");
        PreferenceUtil.setMyPaijiaCode(getContext(), newCodes);

        // Cancelling any pending message 0 before posting a new one makes quick repeated removals
        // end in a single refresh, one second after the last one.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Rows are the quotes in paijias order plus optional extra views; headerView, set through
     * addHeaderView, is shown as the last row.
     */
    public class PaijiaAdapter extends SwipeMenuAdapter {
        private final Context context;
        private PositionListener itemClickListener;
        private View headerView, footerView;
        public boolean editMode = false;

        public PaijiaAdapter(Context context) {
            this.context = context;
        }

        public void setHeaderView(View headerView) {

            this.headerView = headerView;
            // The count is taken after headerView is assigned, so the insertion is reported at the
            // new last index.
            notifyItemInserted(getItemCount() - 1);
        }

        public void setItemClickListener(PositionListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView, int contentViewType) {
            return createViewHolder(contentView, contentViewType);
        }

        /**
         * The position is stored as the view's tag for onClick. The extra last row only gets the
         * listener and no quote data, while CNY and other quotes bind the same way.
         */
        public void bindItem(ViewHolder holder, int position) {
            if (footerView != null) {
                position -= 1;
            }
            holder.itemView.setTag(position);
            if (getItemViewType(position) == TYPE_OTHER) {
                holder.bind(paijias.get(position), position);
                holder.setListener(itemClickListener);
            } else if (getItemViewType(position) == TYPE_FOOTER) {
                holder.setListener(itemClickListener);
            } else if (getItemViewType(position) == TYPE_CNY) {
                holder.bind(paijias.get(position), position);
                holder.setListener(itemClickListener);
            }

        }

        /**
         * 人民币（CNY）的item类型
         */
        private static final int TYPE_CNY = 3;
        /**
         * onCreateContentView and createViewHolder compare view types with the literals 1 and 0,
         * which match TYPE_FOOTER and TYPE_HEADER.
         */
        private static final int TYPE_FOOTER = 1;
        private static final int TYPE_OTHER = 2;
        private static final int TYPE_HEADER = 0;

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The last row, with type 1 while headerView is set, uses the stored headerView; every
            // quote row inflates m225_menu_item.
            if (headerView != null && viewType == 1) {
                return headerView;
            }
            if (footerView != null && viewType == 0) {
                return footerView;
            }
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.m225_menu_item, parent, false);
        }

        /**
         * Every branch builds the same ViewHolder; the holder itself checks whether its view is
         * one of the extra views.
         */
        public ViewHolder createViewHolder(View view, int viewType) {
            if (headerView != null && viewType == 1) {
                return new ViewHolder(view, context);
            }
            if (footerView != null && viewType == 0) {
                return new ViewHolder(view, context);
            }
            return new ViewHolder(view, context);
        }

        @Override
        public int getItemViewType(int position) {
            if (footerView != null && position == 0) {
                return TYPE_HEADER;
            }
            // The last index is checked before paijias.get, so with headerView set the lookup
            // never reaches index paijias.size().
            if (headerView != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            if ("CNY".equals(paijias.get(position).getCode())) {
                return TYPE_CNY;
            }

            return TYPE_OTHER;

        }

        @Override
        public int getItemCount() {
            // Quote count plus one for each extra view that is set; a null list counts as zero.
            int count;
            if (headerView == null && footerView == null) {
                count = paijias == null ? 0 : paijias.size();
            } else if (footerView == null && headerView != null) {
                count = paijias == null ? 0 : paijias.size() + 1;
            } else if (footerView != null && headerView == null) {
                count = paijias == null ? 0 : paijias.size() + 1;
            } else {
                count = paijias == null ? 0 : paijias.size() + 2;
            }
            return count;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {
            void setListener(PositionListener listener) {
                this.listener = listener;
            }

            private Context context;
            private PositionListener listener;
            private ImageView countryIcon;
            private TextView cashBuyView, cashSellView, cashMiddleView,
                    hkBuyView, hkSellView, nameView;
            private ImageView deleteButton;


            /**
             * For one of the adapter's extra views, no listeners are attached and no child views
             * are looked up.
             */
            ViewHolder(View view, Context context) {
                super(view);

                this.context = context;
                if (view != headerView && view != footerView) {
                    view.setOnClickListener(this);
                    view.setOnLongClickListener(this);
                    // Always returns false, so the touch still reaches click, long-click and drag
                    // handling.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    break;
                            }
                            return false;
                        }
                    });
                    countryIcon = (ImageView) view.findViewById(R.id.iv_country);
                    cashBuyView = (TextView) view.findViewById(R.id.tv_cbuy);
                    cashSellView = (TextView) view.findViewById(R.id.tv_csell);
                    cashMiddleView = (TextView) view.findViewById(R.id.tv_cmiddle);
                    hkBuyView = (TextView) view.findViewById(R.id.tv_hbuy);
                    hkSellView = (TextView) view.findViewById(R.id.tv_hsell);
                    nameView = (TextView) view.findViewById(R.id.tv_name);

                    deleteButton = (ImageView) view.findViewById(R.id.iv_delete);

                }

            }

            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPosition((Integer) view.getTag());
            }

            /**
             * Any long press disables pull-to-refresh and sets editing. Unless the row's tv_name
             * reads the add label, it also turns on edit mode, rebinds every row so the delete
             * buttons appear, and tells the activity "visible".
             */
            @Override
            public boolean onLongClick(View view) {
                srlMainRefresh.setEnabled(false);
                editing = true;
                TextView textView = (TextView) view.findViewById(R.id.tv_name);
                if (null == textView || !"添加牌价".equals(textView.getText().toString())) {
                    editMode = true;
                    // Rebinds the same rows, so a row that is being dragged stays attached.
                    notifyItemRangeChanged(0, getItemCount(), "editMode");
                    EventBus.getDefault().post(new MessageEvent("fragment", "visible"));
                }

                /*return false 表示事件未被完全消耗，之后仍会触发点击事件 */
                return false;
            }

            /**
             * Names longer than five characters after trimming use 10sp text, otherwise 14sp. The
             * flag is looked up by the lower-cased code.
             */
            public void bind(final Paijia paijia, final int position) {
                String name = paijia.getName().toString().trim();
                String code = paijia.getCode();

                if (name.length() > 5) {
                    nameView.setTextSize(10);
                } else {
                    nameView.setTextSize(14);
                }
                nameView.setText(paijia.getName() + " " + code);

                countryIcon.setImageResource(DataInitHelper.getFlagResId(context, code.toLowerCase()));


                // For each price an empty string becomes "--" and is shown as is; any other value
                // is parsed as a float and formatted, so "6.8312" shows "6.83".
                String cbuyvalue = paijia.getCbuy();
                cbuyvalue = cbuyvalue.equals("")?"--":cbuyvalue;
                String cbuy = cbuyvalue.equals("--") ? cbuyvalue : priceFormat.format(Float.parseFloat(cbuyvalue));
                cashBuyView.setText(cbuy);

                String csellvalue = paijia.getCsell();
                csellvalue = csellvalue.equals("")?"--":csellvalue;
                String csell = csellvalue.equals("--") ? csellvalue : priceFormat.format(Float.parseFloat(csellvalue));
                cashSellView.setText(csell);

                String cmiddlevalue = paijia.getLast();
                cmiddlevalue = cmiddlevalue.equals("")?"--":cmiddlevalue;
                String cmiddle = cmiddlevalue.equals("--") ? cmiddlevalue : priceFormat.format(Float.parseFloat(cmiddlevalue));
                cashMiddleView.setText(cmiddle);


                String hbuyvalue = paijia.getHbuy();
                hbuyvalue = hbuyvalue.equals("")?"--":hbuyvalue;
                String hbuy = hbuyvalue.equals("--") ? hbuyvalue : priceFormat.format(Float.parseFloat(hbuyvalue));
                hkBuyView.setText(hbuy);

                String hsellvalue = paijia.getHsell();
                hsellvalue = hsellvalue.equals("")?"--":hsellvalue;
                String hsell = hsellvalue.equals("--") ? hsellvalue : priceFormat.format(Float.parseFloat(hsellvalue));
                hkSellView.setText(hsell);

                deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletion needs the code to be in the stored list and dataLoaded to be
                        // true. dataLoaded stays false from a removal until the delayed refresh,
                        // which blocks further deletes during that second. The position is the
                        // quote's place at the time of the tap (a drag may have moved it).
                        if (isPaijiaAdded(paijia.getCode()) && dataLoaded) {
                            removePaijia(paijia, paijias.indexOf(paijia));
                        }

                    }
                });

                // Delete buttons follow the adapter's editMode on every bind.
                if (editMode) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }


            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each call inflates a new m225_footer_item view and replaces the previous extra view, so the
     * row count stays at quotes plus one.
     */
    private void addHeaderView(SwipeMenuRecyclerView recyclerview) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.m225_footer_item,
                recyclerview, false);

        adapter.setHeaderView(headerView);

    }

    /**
     * Created with the looper of the thread that constructs the fragment; all three messages
     * change views, so they run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Guarantees a non-null list, reattaches the extra row, rebinds, re-enables
                // deletes and dismisses any removal progress dialog.
                case 0:
                    if (null == paijias) {
                        paijias = new ArrayList<>();
                    }
                    addHeaderView(mainContentRv);

                    adapter.notifyDataSetChanged();
                    dataLoaded = true;
                    if (progressHelper != null && progressDialog != null) {
                        progressHelper.dismissProgress(progressDialog);
                    }
                    break;

                case 1:
                    if (mainContentRv.e) {
                        exitEditMode();
                        mainContentRv.e = false;

                    }
                    break;

                case 100:
                    // 恢复刷新数据功能
                    srlMainRefresh.setEnabled(true);
                    if (editing) {
                        editing = false;
                    }
                    break;
            }
        }
    };

    /**
     * Only a list with more than six entries goes to deletePaijias; a null or shorter list just
     * triggers the reload from the repository.
     */
    private void onDataLoaded(List<Paijia> paijiaList) {
        // Update Database
        if (paijiaList != null && paijiaList.size() > 6) {
            RateRepository.getInstance(getContext()).deletePaijias(paijiaList);
        }

        // Get data from Database
        paijias = RateRepository.getInstance(getContext()).loadSelectedPaijias();
        handler.sendEmptyMessage(0);

    }

    /**
     * Every returning result, whatever its codes, reloads the selected quotes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadPaijias(requestCode);
    }

    private void reloadPaijias(int requestCode) {
        paijias = RateRepository.getInstance(getContext()).loadSelectedPaijias();
        handler.sendEmptyMessage(0);


    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending messages (a delete's delayed refresh) must not run once the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        //清除数据库会话缓存
        MyApplication.getInstances().getDaoSession().clear();
    }


}
