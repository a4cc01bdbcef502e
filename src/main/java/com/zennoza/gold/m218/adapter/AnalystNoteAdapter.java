/*
 * Shows analyst notes in a RecyclerView list, with an optional header view in the first position
 * and an optional footer view in the last. getItemCount adds one slot for each of those views that
 * is present. getItemViewType turns a position into a row kind, and createItemViewHolder and
 * bindItemViewHolder switch on that kind. Header and footer holders reuse their single view, while
 * note rows are inflated and filled through getItem, which removes the header offset. Every row
 * passes clicks and long clicks to the listener, and tapping a note's image opens a zoom screen.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

public class AnalystNoteAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * The list is kept by reference, and setNotes swaps it without notifying, so the caller must
	 * call a notify method after changing the data.
	 */
	private ArrayList<RestModel.AnalystNote> notes;
	
	public AnalystNoteAdapter(Context ctx, ArrayList<RestModel.AnalystNote> list) {
		context = ctx;
		notes = list;
	}
	
	public void setNotes(ArrayList<RestModel.AnalystNote> notes) {
		this.notes = notes;
	}
	
	private View headerView;
	private View footerView;
	public View getFooterView() {
		return footerView;
	}
	
	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// This runs after the field is set, so the last position is already the footer slot; with
		// 3 notes and no header the count becomes 4 and position 3 is reported as inserted.
		// Clearing the footer notifies nothing.
		if (footerView != null && getItemCount() > 0) {
			notifyItemInserted(getItemCount()-1);
		}
    }

	// 0 = header, 1 = footer, 2 = note item
	@Override
	public int getItemViewType(int position) {
		// The footer test depends on getItemCount, so with a footer, no header and 3 notes,
		// positions 0 to 2 are notes and position 3 is the footer.
		return (headerView != null && position == 0) ? 0 : (footerView != null && position == getItemCount()-1) ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder builds a NoteViewHolder for every view type.
		bindItemViewHolder((NoteViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public NoteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		if (headerView != null && viewType == 0) {
			return new NoteViewHolder(headerView);
		} else if (footerView != null && viewType == 1) {
			return new NoteViewHolder(footerView);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.a1008_analyst_note_item, parent, false);
			return new NoteViewHolder(view);
		}
	}
	
	/**
	 * position and viewType are captured at bind time and passed unchanged to the listener on each
	 * click.
	 */
	public void bindItemViewHolder(NoteViewHolder holder, final int position) {
		final int viewType = getItemViewType(position);
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, position, viewType);
			}
		});
		holder.root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onItemLongClick(v, position, viewType);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		// Header and footer holders have no child view fields, so binding stops here before the
		// note fields would be used.
		if (viewType == 0 || viewType == 1) return;
		if (holder instanceof NoteViewHolder) {
			holder.timeView.setText(SignUtil.formatNoteTime(getItem(position).createTime));
			holder.contentView.setText(getItem(position).content);
			loadImage(holder.imageView, position);
		}
	}
	
	private void loadImage(ImageView iv, final int position) {
		final String image = getItem(position).image;
		// Visibility is set in both branches because rows are recycled; a row that once showed an
		// image must hide it again for a note without one.
		if (image == null || "".equals(image)) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setVisibility(View.VISIBLE);
			NewsUrlHelper.loadImage(context, image, iv, R.drawable.m000ht_default_img8x5);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The zoom screen gets a string array holding a tag, the image URL and the
					// note text.
					Navigator.openImageZoom(context, new String[]{"image_zoom_live", image,
							getItem(position).content});
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		if (headerView != null || footerView != null ) {
			if (headerView != null && footerView != null) {
				if (notes == null) return 2;
				return notes.size() + 2;
			} else {
				if (notes == null) {
					return 1;
				} else {
					return notes.size() + 1;
				}
			}
		} else {
			if (notes == null) return 0;
			return notes.size();
		}
	}
	
	public RestModel.AnalystNote getItem(int position) {
		int index = position;
		// Note positions are shifted down by one when a header takes position 0, so position 1
		// reads notes.get(0).
		if (headerView != null) index = (index-1);
		return notes.get(index);
	}
	
	public OnItemActionListener listener;
	public void setListener(OnItemActionListener l) {
		listener = l;
	}
	
	class NoteViewHolder extends RecyclerView.ViewHolder{
		final View root;
		TextView timeView;
		TextView contentView;
		ImageView imageView;
		
		public NoteViewHolder(View view) {
			super(view);
			root = view;
			// Header and footer views are matched by identity, and for them the text and image
			// fields stay null.
			if (view != headerView && view != footerView) {
				timeView = (TextView)view.findViewById(R.id.tv_datetime);
				contentView = (TextView)view.findViewById(R.id.tv_content);
				imageView = (ImageView)view.findViewById(R.id.iv_content);
			}
		}
	}
}
