/*
 * Drives the notice screen through a NoticeView: marking all notices read, confirming one notice,
 * marking one as read and loading pages of notices from EnterpriseModel. Marking all read and
 * marking one read post a DataEntity with code 88 on EventBus, so other subscribers can refresh
 * their notice state. setNoticeView must be called first, because every callback except those in
 * readNotice reaches the view.
 */
package com.ixvivex.app.newjifanfei.presenter;

import android.content.Context;

import com.ixvivex.app.newjifanfei.entity.NoticeEntity;
import com.ixvivex.app.newjifanfei.model.EnterpriseModel;
import com.ixvivex.app.newjifanfei.model.callback.ResultCallBack;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;
import com.ixvivex.app.newjifanfei.model.result.CommonJson4List;
import com.ixvivex.app.newjifanfei.presenter.base.BasePresenter;
import com.ixvivex.app.newjifanfei.presenter.view.NoticeView;

import org.greenrobot.eventbus.EventBus;

public class NoticePresenter extends BasePresenter {
    private NoticeView mNoticeView;
    private EnterpriseModel mEnterpriseModel;

    public void setNoticeView(NoticeView noticeView) {
        mNoticeView = noticeView;
    }

    public NoticePresenter(Context context) {
        super(context);
        mEnterpriseModel = new EnterpriseModel(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onResume() {

    }

    public void ignoreAllNotice() {
        mNoticeView.showLoading();
        // Any onSuccess, whatever its result code, posts the code-88 event and reloads page 1
        // before the message is shown.
        mEnterpriseModel.oneKeyRead(new ResultCallBack() {
            @Override
            public void onSuccess(int resultCode, String infoMsg) {
                EventBus.getDefault().post(new DataEntity(88));
                getNoticeList(1);
                mNoticeView.showSuccess(infoMsg);
            }

            @Override
            public void onFail(int failCode, String errorMsg) {
                mNoticeView.showError(errorMsg);
            }

            @Override
            public void onExcetion(String msg) {
                mNoticeView.showError(msg);
            }
        });
    }

    public void confirmNotice(String oid, String statue) {
        mNoticeView.showLoading();
        mEnterpriseModel.ConfirmMyNotice(oid, statue, new ResultCallBack() {
            @Override
            public void onSuccess(int resultCode, String infoMsg) {
                // Only RESULT_OK marks the notice as read in the view, but the server message is
                // shown for every code.
                if (resultCode == ConfigureUtil.RESULT_OK) {
                    mNoticeView.setReadNotice();
                }
                mNoticeView.showSuccess(infoMsg);
            }

            @Override
            public void onFail(int failCode, String errorMsg) {
                mNoticeView.showError(errorMsg);
            }

            @Override
            public void onExcetion(String msg) {
                mNoticeView.showError(msg);
            }
        });
    }

    /**
     * Runs without a loading indicator; failures and exceptions are dropped silently, and the
     * code-88 event is posted only on success.
     */
    public void readNotice(String oid) {
        mEnterpriseModel.readMyNotice(oid, new ResultCallBack() {
            @Override
            public void onSuccess(int resultCode, String infoMsg) {
                DataEntity dataEntity = new DataEntity();
                dataEntity.setCode(88);
                EventBus.getDefault().post(dataEntity);
            }

            @Override
            public void onFail(int failCode, String errorMsg) {

            }

            @Override
            public void onExcetion(String msg) {

            }
        });
    }

    /**
     * The list itself arrives through the onSuccess(Object) overload, so the int-code onSuccess is
     * left empty.
     */
    public void getNoticeList(final int page) {
        mEnterpriseModel.getNoticeList(page, new ResultCallBack() {
            @Override
            public void onSuccess(int resultCode, String infoMsg) {
            }

            @Override
            public void onFail(int failCode, String errorMsg) {
                mNoticeView.showError(errorMsg);
            }

            @Override
            public void onSuccess(Object object) {
                // The base handler runs before the object is cast unchecked to a list of
                // NoticeEntity.
                super.onSuccess(object);
                CommonJson4List<NoticeEntity> commonJson4List = (CommonJson4List<NoticeEntity>) object;
                // The page number shown comes from the response, not from the page that was
                // requested.
                mNoticeView.setPageNumber(commonJson4List.getPageNum());
                mNoticeView.setNoticeList(commonJson4List.getData());
            }

            @Override
            public void onExcetion(String msg) {
                mNoticeView.showError(msg);
            }
        });
    }


}
