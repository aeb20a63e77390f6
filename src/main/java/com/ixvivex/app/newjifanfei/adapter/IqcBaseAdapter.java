package com.ixvivex.app.newjifanfei.adapter;

import android.widget.BaseAdapter;

import com.lidroid.xutils.HttpUtils;

/**
 * BaseAdapter whose rows can send requests through httpUtils (0 retries, 20 s timeout, as in BaseActivity).
 */
public abstract class IqcBaseAdapter extends BaseAdapter {

    protected HttpUtils httpUtils;

    public IqcBaseAdapter() {
        httpUtils = new HttpUtils();
        httpUtils.configRequestRetryCount(0);
        httpUtils.configTimeout(20000);
    }
}
