/*
 * Lists analyst answers to user questions. Each row has a checkbox that adds the answer to, or
 * removes it from, the user's collection. Rows are laid out and counted in the same way as the
 * other header and footer adapters here: header at position 0, footer at the last position, and
 * answer rows in between. A checkbox tap sends the new state to AnalystHelper. When the callback
 * returns, the matching answer is updated and its row is refreshed, or, if removal mode is on, the
 * answer is dropped from the list and the owner's Handler is told once the list is empty.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m218.data.AnswerQuestion;
import com.zennoza.gold.m218.listener.AnswerQuestionCallback;
import com.zennoza.gold.m218.listener.OnItemActionListener;
import com.zennoza.gold.analyst.tools.AnalystHelper;

import java.util.ArrayList;

public class AnswerQuestionAdapter extends RecyclerView.Adapter {
	private Context context;
	private ArrayList<AnswerQuestion> answers;
	/**
	 * Handles the collect and uncollect request for a question; it is created once for each
	 * adapter from the same Context.
	 */
	private AnalystHelper collectTool;
	/**
	 * Only used when removal mode is on and the last answer is removed, so it must be supplied
	 * through setUncollectHandling before that can happen.
	 */
	Handler handler;
	boolean removeOnUncollect = false;
	boolean showCheckBox = true;
	
	/**
	 * This constructor leaves answers null until setAnswers is called; getItemCount treats null as
	 * zero answers.
	 */
	public AnswerQuestionAdapter(Context ctx) {
		context = ctx;
		collectTool = new AnalystHelper(ctx);
	}
	
	public AnswerQuestionAdapter(Context ctx, ArrayList<AnswerQuestion> list) {
		context = ctx;
		answers = list;
		collectTool = new AnalystHelper(ctx);
	}
	
	public void setAnswers(ArrayList<AnswerQuestion> answers) {
		this.answers = answers;
	}
	
	private View headerView;
	private View footerView;
	public View getFooterView() {
		return footerView;
	}
	
	public void setFooterView(View footerView) {
		this.footerView = footerView;
		if (footerView != null && getItemCount() > 0) {
			notifyItemInserted(getItemCount()-1);
		}
    }

	// 0 = header, 1 = footer, 2 = answer item
	@Override
	public int getItemViewType(int position) {
		return (headerView != null && position == 0) ? 0 : (footerView != null && position == getItemCount()-1) ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((AnswerViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public AnswerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		if (headerView != null && viewType == 0) {
			return new AnswerViewHolder(headerView);
		} else if (footerView != null && viewType == 1) {
			return new AnswerViewHolder(footerView);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.a1008_analyst_qa_item, parent, false);
			return new AnswerViewHolder(view);
		}
	}
	
	public void bindItemViewHolder(final AnswerViewHolder holder, final int position) {
		final int viewType = getItemViewType(position);
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike some sibling adapters, a null listener is tolerated here, and the click
				// is ignored.
				if (listener != null) listener.onItemClick(v, position, viewType);
			}
		});
		holder.root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) listener.onItemLongClick(v, position, viewType);
				return true;
			}
		});
		if (viewType == 0 || viewType == 1) return;
		if (holder instanceof AnswerViewHolder) {
			holder.questionUserView.setText(getItem(position).userName);
			holder.questionTimeView.setText(SignUtil.formatDateTime(getItem(position).createTime));
			holder.questionContentView.setText(getItem(position).question);
			holder.answerUserView.setText(getItem(position).analystName);
			holder.answerTimeView.setText(SignUtil.formatDateTime(getItem(position).updateTime));
			holder.answerContentView.setText(getItem(position).answer);
			// Visibility is set both ways because holders are recycled across rows.
			if (showCheckBox) {
				holder.collectCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.collectCheckBox.setVisibility(View.GONE);
			}
			// The checked state is always reset from the model, so any later rebind of this row
			// undoes a toggle the user made on screen.
			holder.collectCheckBox.setChecked(getItem(position).isCollected());
			holder.collectCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request asks for the opposite of the model's state, not the checkbox's
					// state, because the tap has already toggled the box.
					boolean collected = getItem(position).isCollected();
					if (LoginUtils.isLoggedIn(context)) {
						collectTool.updateQuestionCollect(getItem(position), !collected, holder.collectCheckBox, new AnswerQuestionCallback() {
							@Override
							public void onAnswerQuestion(AnswerQuestion answer) {
								// Matching is by id rather than position, since the list may have
								// shifted while the request was pending.
								for (int i = 0; i < answers.size(); i++) {
									if (answer.id.equals(answers.get(i).id)) {
										answers.get(i).setCollect(answer.isCollected());
										if (removeOnUncollect) {
											answers.remove(i);
											// The whole list is refreshed because removing an
											// entry shifts every later position and the captured
											// positions in the listeners.
											notifyDataSetChanged();
											Toast.makeText(context, "取消收藏成功！", Toast.LENGTH_SHORT).show();
											if (answers.size() < 1) {
												// tells the owner that the list became empty
												handler.sendEmptyMessage(973);
											}
										} else {
											// The list index is converted to an adapter position
											// by adding one when a header occupies position 0.
											notifyItemChanged(i + ((headerView == null) ? 0 : 1));
										}
									}
								}
							}
						});
					} else {
						// Rebinding this row calls setChecked with the unchanged model state,
						// which undoes the box's toggle before the login screen opens.
						notifyItemChanged(position);
						Navigator.startActivity2(context, UserLoginA.class);
					}
				}
			});
		}
	}

	/**
	 * Setting removeIt to true turns on removal on uncollect, which needs hdl to be non-null.
	 */
	public void setUncollectHandling(boolean removeIt, Handler hdl) {
		removeOnUncollect = removeIt;
		handler = hdl;
	}
	
	public void setShowCheckBox(boolean showCheckBox) {
		this.showCheckBox = showCheckBox;
	}

	@Override
	public int getItemCount() {
		if (headerView != null || footerView != null ) {
			if (headerView != null && footerView != null) {
				if (answers == null) return 2;
				return answers.size() + 2;
			} else {
				if (answers == null) {
					return 1;
				} else {
					return answers.size() + 1;
				}
			}
		} else {
			if (answers == null) return 0;
			return answers.size();
		}
	}
	
	public AnswerQuestion getItem(int position) {
		int index = position;
		// Subtracts the header slot, so with a header, position 1 maps to answers.get(0).
		if (headerView != null) index = (index-1);
		return answers.get(index);
	}
	
	public OnItemActionListener listener;
	public void setListener(OnItemActionListener l) {
		listener = l;
	}
	
	class AnswerViewHolder extends RecyclerView.ViewHolder{
		final View root;
		TextView questionUserView;
		TextView questionTimeView;
		TextView questionContentView;
		TextView answerUserView;
		TextView answerTimeView;
		TextView answerContentView;
		CheckBox collectCheckBox;
		
		public AnswerViewHolder(View view) {
			super(view);
			root = view;
			// Header and footer views are recognised by identity, and their field lookups are
			// skipped.
			if (view != headerView && view != footerView) {
				questionUserView = (TextView)view.findViewById(R.id.questions_name);
				questionContentView = (TextView)view.findViewById(R.id.questions_content);
				questionTimeView = (TextView)view.findViewById(R.id.questions_datetime);
				answerUserView = (TextView)view.findViewById(R.id.answer_name);
				answerContentView = (TextView)view.findViewById(R.id.answer_content);
				answerTimeView = (TextView)view.findViewById(R.id.answer_datetime);
				collectCheckBox = (CheckBox)view.findViewById(R.id.cb_keep);
			}
		}
	}
}
