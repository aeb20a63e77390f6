// Stand-in for bga-adapter 1.0.9 (cn.bingoogolapple.androidcommon.adapter), written from the app's callers.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A click on a whole RecyclerView item.
 */
public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
