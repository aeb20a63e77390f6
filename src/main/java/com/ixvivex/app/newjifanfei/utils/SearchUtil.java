package com.ixvivex.app.newjifanfei.utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box with a result list under it, placed below the toolbar of the activity's page. Each
 * change of the text goes to the listener's onSearch, which filters and hands the result back through setList;
 * a tapped row goes to onItemClick with its position in getSearchResult. Must be created after setContentView.
 */
public class SearchUtil<T, A extends BGARecyclerViewAdapter<T>> {
    private final EditText searchEditText;
    private final RecyclerView recyclerView;
    private A adapter;
    private List<T> searchResult = new ArrayList<>();
    private OnSearchTextResultListener onSearchTextResultListener;
    /**
     * The list shows while the user types and hides after setTextSearch (a pick).
     */
    private boolean showList;
    private boolean settingText;

    public interface OnSearchTextResultListener {
        void onSearch(String text);

        void onItemClick(int position);
    }

    public SearchUtil(Activity activity) {
        searchEditText = new EditText(activity);
        searchEditText.setSingleLine(true);
        searchEditText.setHint("输入名称搜索");
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showList = !settingText;
                if (onSearchTextResultListener != null) {
                    onSearchTextResultListener.onSearch(s.toString());
                }
            }
        });
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setVisibility(View.GONE);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(searchEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 200)));
        // The page is a vertical LinearLayout that starts with its toolbar: the panel goes right below it.
        LinearLayout page = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page.addView(panel, 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                if (onSearchTextResultListener != null) {
                    onSearchTextResultListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Shows the list (a copy is kept; null counts as empty).
     */
    public void setList(List<T> list) {
        searchResult = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        adapter.setDatas(searchResult);
        recyclerView.setVisibility(showList && !searchResult.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * @return the list now shown, indexed by onItemClick's position
     */
    public List<T> getSearchResult() {
        return searchResult;
    }

    public void setOnSearchTextResultListener(OnSearchTextResultListener listener) {
        this.onSearchTextResultListener = listener;
    }

    /**
     * Puts text in the search box (which calls onSearch once) and hides the list.
     */
    public void setTextSearch(String text) {
        settingText = true;
        searchEditText.setText(text);
        searchEditText.setSelection(searchEditText.length());
        settingText = false;
        showList = false;
        recyclerView.setVisibility(View.GONE);
    }
}
