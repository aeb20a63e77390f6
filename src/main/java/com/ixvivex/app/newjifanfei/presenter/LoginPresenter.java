/*
 * Checks the account and password typed into a LoginView and sends them through UserModel, turning
 * each callback outcome into a view call. setLoginView must be called before login, because login
 * reads the name and password from the view.
 */
package com.ixvivex.app.newjifanfei.presenter;

import android.content.Context;

import com.ixvivex.app.newjifanfei.model.UserModel;
import com.ixvivex.app.newjifanfei.model.cache.UserCacheHelper;
import com.ixvivex.app.newjifanfei.model.callback.ResultCallBack;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.presenter.base.BasePresenter;
import com.ixvivex.app.newjifanfei.presenter.view.LoginView;

import org.kymjs.kjframe.utils.StringUtils;

public class LoginPresenter extends BasePresenter {

    private LoginView loginView;
    private UserModel userModel;
    private UserCacheHelper userCacheHelper;

    public LoginPresenter(Context context) {
        super(context);
        userModel = new UserModel(context);
        userCacheHelper = new UserCacheHelper(context);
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

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public void login() {
        String name = loginView.getName();
        String pass = loginView.getPass();
        // The account is checked before the password, and an empty field stops the call before the
        // loading indicator appears.
        if (StringUtils.isEmpty(name)) {
            loginView.showError("请输入账号");
            return;
        }
        if (StringUtils.isEmpty(pass)) {
            loginView.showError("请输入密码");
            return;
        }
        loginView.showLoading();
        try {
            userModel.userLogin(name, pass, new ResultCallBack() {
                @Override
                public void onSuccess(int resultCode, String infoMsg) {
                    // The server message is shown for every result code; only RESULT_OK triggers
                    // setLoginReceiver, and any other code opens the login dialog again.
                    loginView.showSuccess(infoMsg);
                    if (resultCode == ConfigureUtil.RESULT_OK) {
                        loginView.setLoginReceiver();
                    } else {
                        loginView.showLoginDialog();
                    }
                }

                @Override
                public void onFail(int failCode, String errorMsg) {
                    // The failure code is appended directly to the message, so "timeout" with code
                    // 404 is shown as "timeout404".
                    loginView.showError(errorMsg+failCode);
                }

                @Override
                public void onExcetion(String msg) {
                    loginView.showError(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loginView.showError(e.getMessage());
        }
    }

}
