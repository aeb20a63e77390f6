package com.ixvivex.app.newjifanfei.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvivex.app.newjifanfei.activity.CheckUpdateDialog;
import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;
import com.ixvivex.app.newjifanfei.entity.VersionInfoEntity;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 检查新版本：服务器的 UpdateVersion 大于本应用的 versionCode 即为新版本
 */
public class VersionCheckUtil {
    /**
     * UpdateType 为 2 时强制更新
     */
    private static final int UPDATE_TYPE_FORCE = 2;

    public interface OnVersionGetListener {
        void onNoNewVersion();

        void onNewVersion();
    }

    /**
     * @param onlyForce  true: the dialog is shown only for a forced update (MainActivity's check on every return to
     *                   the foreground, so an optional update the user declined is not offered again and again)
     * @param showDialog true: a newer version opens CheckUpdateDialog; false: only the listener hears of it
     * @param listener   may be null; not called when the request fails
     */
    public static void checkVersion(final Context context, final boolean onlyForce, final boolean showDialog,
                                    final OnVersionGetListener listener) {
        final PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestRetryCount(0);
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.GET, Config.WEBSERVICE2 + "Version/GetLatest?ClientVersion="
                + packageInfo.versionName, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultDataEntity<VersionInfoEntity> result = ResultDataEntity.fromJson(responseInfo.result, VersionInfoEntity.class);
                VersionInfoEntity info = result == null || result.getCode() != ConfigureUtil.RESULT_OK ? null : result.getData();
                if (info == null || info.getUpdateVersion() <= packageInfo.versionCode) {
                    if (listener != null) {
                        listener.onNoNewVersion();
                    }
                    return;
                }
                boolean isForce = info.getUpdateType() == UPDATE_TYPE_FORCE;
                boolean finishing = context instanceof Activity && ((Activity) context).isFinishing();
                if (showDialog && (isForce || !onlyForce) && !finishing) {
                    new CheckUpdateDialog(context, info, isForce).show();
                }
                if (listener != null) {
                    listener.onNewVersion();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
