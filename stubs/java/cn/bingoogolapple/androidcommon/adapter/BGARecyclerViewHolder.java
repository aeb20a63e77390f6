// Stand-in for bga-adapter 1.0.9 (cn.bingoogolapple.androidcommon.adapter), written from the app's callers.
package cn.bingoogolapple.androidcommon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The RecyclerView holder of one item: reports item clicks and carries the item's BGAViewHolderHelper.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final RecyclerView mRecyclerView;
    private final BGAOnRVItemClickListener mOnRVItemClickListener;
    final BGAViewHolderHelper mViewHolderHelper;

    BGARecyclerViewHolder(RecyclerView recyclerView, View itemView, BGAOnRVItemClickListener onRVItemClickListener) {
        super(itemView);
        mRecyclerView = recyclerView;
        mOnRVItemClickListener = onRVItemClickListener;
        itemView.setOnClickListener(this);
        mViewHolderHelper = new BGAViewHolderHelper(recyclerView, itemView);
        mViewHolderHelper.mRecyclerViewHolder = this;
    }

    @Override
    public void onClick(View v) {
        if (mOnRVItemClickListener != null && v == itemView) {
            mOnRVItemClickListener.onRVItemClick(mRecyclerView, v, getAdapterPosition());
        }
    }
}
