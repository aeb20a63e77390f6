// Stand-in for bga-adapter 1.0.9 (cn.bingoogolapple.androidcommon.adapter), written from the app's callers;
// setEnable and setTextSize are the two members the app calls beyond 1.0.9.
package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one item view: caches its child views and forwards child clicks with the item's position.
 */
public class BGAViewHolderHelper implements View.OnClickListener {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final ViewGroup mParent;
    private final View mConvertView;
    private final Context mContext;
    /** Set for RecyclerView items; the position then is the holder's adapter position. */
    BGARecyclerViewHolder mRecyclerViewHolder;
    /** The position last bound (AdapterView items). */
    int mPosition;
    BGAOnItemChildClickListener mOnItemChildClickListener;

    BGAViewHolderHelper(ViewGroup parent, View convertView) {
        mParent = parent;
        mConvertView = convertView;
        mContext = convertView.getContext();
    }

    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemChildClickListener != null) {
            int position = mRecyclerViewHolder != null ? mRecyclerViewHolder.getAdapterPosition() : mPosition;
            mOnItemChildClickListener.onItemChildClick(mParent, v, position);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BGAViewHolderHelper setTextColorRes(int viewId, int textColorResId) {
        TextView view = getView(viewId);
        view.setTextColor(mContext.getResources().getColor(textColorResId));
        return this;
    }

    public BGAViewHolderHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BGAViewHolderHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BGAViewHolderHelper setEnable(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    /** The size is in sp. */
    public BGAViewHolderHelper setTextSize(int viewId, float size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
        return this;
    }
}
