/*
 * Shows answered questions in a RecyclerView, optionally followed by a single footer row passed to
 * setFooterView. Answer rows have view type 0 and the footer has type 1, and the extra footer
 * position counts only while the answer list is non-empty. An answer row shows the question and
 * the answer with their times and opens the analyst detail screen when tapped. Its collect
 * checkbox is toggled through AnalystHelper when the user is logged in, and otherwise the login
 * screen opens. Each bind also hands the visible online or offline ask button to the
 * OnChildClickListener, so setActionListener must be called before rows bind.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.listener.AnswerQuestionCallback;
import com.zennoza.gold.m218.listener.OnChildClickListener;
import com.zennoza.gold.analyst.tools.AnalystHelper;
import com.zennoza.gold.m218.ui.AnswerAnalystDetailsA;

import java.util.ArrayList;

public class AnswerQuestionAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AnswerQuestion> answers;
    private View footerView;
    private OnChildClickListener actionListener;
    /**
     * Built once in the constructor from the context and used for each collect toggle.
     */
    private AnalystHelper collectManager;

    public AnswerQuestionAdapter2(Context context, ArrayList<AnswerQuestion> answer) {
        this.context = context;
        answers = answer;
        collectManager = new AnalystHelper(context);
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setAnswers(ArrayList<AnswerQuestion> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer the last position is type 1, e.g. five answers give a count of 6 and
        // position 5 is the footer; without a footer every position is 0.
        return (footerView != null && position == getItemCount() - 1) ? 1 : 0;
    }

    /**
     * Every footer holder wraps the same footerView instance, so the list holds at most one
     * footer.
     */
    public AnswerViewHolder createAnswerViewHolder(ViewGroup parent, int viewType) {
        if (footerView != null && viewType == 1) //最底部view
        {
            return new AnswerViewHolder(footerView);
        } else {
            return new AnswerViewHolder(LayoutInflater.from(context).inflate(R.layout.m218answer_question_item, parent, false));
        }
    }

    public void bindAnswerItem(final AnswerViewHolder holder, final int position) {
        // The footer holder gets nothing bound; its child view fields stay null.
        if (getItemViewType(position) != 1) {
            // Tapping the row sends the answer's analystId in a Bundle under the key "analystId"
            // to the analyst detail activity.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("analystId", getAnswer(position).analystId);
                    Navigator.startActivityWithExtras(context,bundle,AnswerAnalystDetailsA.class);
                }
            });
            holder.questionName.setText(getAnswer(position).userName);
            holder.questionTime.setText(SignUtil.formatTime(getAnswer(position).createTime));
            holder.questionContent.setText(getAnswer(position).question);

            NewsUrlHelper.loadImageWithTransform(context, getAnswer(position).image, holder.answerImage, R.drawable.m218analyst_default_img);
            holder.answerName.setText(getAnswer(position).analystName);
            holder.answerTime.setText(SignUtil.formatTime(getAnswer(position).updateTime));
            holder.answerContent.setText(getAnswer(position).answer);

            // The box is set from the model each time, since a recycled holder keeps the previous
            // row's check state.
            holder.collectBox.setChecked(getAnswer(position).isCollected());
            holder.collectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model state is read before the toggle, and the requested new state is
                    // its negation.
                    boolean isCollected = getAnswer(position).isCollected();
                    boolean isLogged = LoginUtils.isLoggedIn(context);
                    if (isLogged) {
                        // The helper receives the checkbox itself and a callback that is given the
                        // question with its updated collect state.
                        collectManager.updateQuestionCollect(getAnswer(position), !isCollected, holder.collectBox, new
                                AnswerQuestionCallback() {
                                    @Override
                                    public void onAnswerQuestion(AnswerQuestion aqy) {
                                        // Every row carrying the same question id is updated and
                                        // rebound, not only the tapped one, so duplicate entries
                                        // stay in step.
                                        for (int i = 0; i < answers.size(); i++) {
                                            if (aqy.id.equals(getAnswer(i).id)) {
                                                getAnswer(i).setCollect(aqy.isCollected());
                                                notifyItemChanged(i);
                                            }
                                        }
                                    }
                                });

                    } else {
                        // Logged out: the box's own toggle is undone, the row is rebound from the
                        // model, and the login screen opens.
                        holder.collectBox.setChecked(false);
                        notifyItemChanged(position);
                        Navigator.startActivity2(context, UserLoginA.class);
                    }
                }
            });

            //此处决策判断显示在线还是预约问答
            if (getAnswer(position).isOnline()) {
                // Online answers show only the online button and offline answers only the offline
                // one; GONE removes the hidden one from the layout.
                holder.offlineButton.setVisibility(View.GONE);
                holder.onlineButton.setVisibility(View.VISIBLE);
                // The visible button is handed to actionListener with its position and view type,
                // which is always 0 in this branch.
                actionListener.onChildClick(holder.onlineButton, position, getItemViewType(position));
            } else {
                actionListener.onChildClick(holder.offlineButton, position, getItemViewType(position));
                holder.offlineButton.setVisibility(View.VISIBLE);
                holder.onlineButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An insert is announced at the last position only when there are answers; with an empty list
     * getItemCount stays 0 and nothing is announced.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        if (footerView != null && getItemCount() > 0)
            notifyItemInserted(getItemCount() - 1);
    }


    public void setActionListener(OnChildClickListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, hiding the footer as well; otherwise the footer adds
        // one row after the answers.
        return answers == null || answers.size() == 0 ? 0 : footerView != null ?
                answers.size() + 1 : answers.size();
    }

    /**
     * There is no bounds check, so the position must be below answers.size(); the footer position
     * is not a valid argument.
     */
    public AnswerQuestion getAnswer(int position) {
        return answers.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both view types use AnswerViewHolder, so the cast holds for the footer too.
        bindAnswerItem((AnswerViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerViewHolder(parent, viewType);
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        final View root;
        TextView questionName;
        TextView questionContent;
        TextView questionTime;
        ImageView answerImage;
        TextView answerName;
        TextView answerContent;
        TextView answerTime;
        CheckBox collectBox;    //收藏
        TextView onlineButton;
        TextView offlineButton;

        public AnswerViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            // The footer view is not looked up, so in the footer holder every child view field
            // stays null.
            if (itemView != footerView) {
                questionName = (TextView) itemView.findViewById(R.id.questions_name);
                questionContent = (TextView) itemView.findViewById(R.id.questions_content);
                questionTime = (TextView) itemView.findViewById(R.id.questions_datetime);
                answerImage = (ImageView) itemView.findViewById(R.id.answer_img);
                answerName = (TextView) itemView.findViewById(R.id.answer_name);
                answerContent = (TextView) itemView.findViewById(R.id.answer_content);
                answerTime = (TextView) itemView.findViewById(R.id.answer_datetime);
                collectBox = (CheckBox) itemView.findViewById(R.id.cb_keep);
                onlineButton = (TextView) itemView.findViewById(R.id.btn_ask_online);
                offlineButton = (TextView) itemView.findViewById(R.id.btn_ask_offline);
            }
        }
    }
}
