/*
 * Shows a day's list of send-car records and lets the user confirm one or phone its contact. A day
 * offset, beforDay, is kept between -3 and 1 by the two step buttons, and DateUtil turns it into
 * the static curDateStr; getData sends that date with the user name and a signed key. Each change
 * of day, a code-2 DataEntity event from EventBus, or the refresh button goes through onRefresh,
 * which empties the adapter, starts the request and shows loading. Results fill NewSendCardAdapter
 * through the framer layout, which also shows the record count, the empty state or the network
 * view. Clicks on child views in a row open a dialog that either posts a confirmation or places a
 * call.
 */
package com.ixvivex.app.newjifanfei.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.ixvivex.app.cardreader.utils.ToastUtil;
import com.ixvivex.app.newjifanfei.App;
import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.activity.AddSendCarActivity;
import com.ixvivex.app.newjifanfei.adapter.NewSendCardAdapter;
import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;
import com.ixvivex.app.newjifanfei.entity.ResultEntity;
import com.ixvivex.app.newjifanfei.entity.SendCardEntity;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;
import com.ixvivex.app.newjifanfei.model.result.CommonJson4List;
import com.ixvivex.app.newjifanfei.utils.ActionCall;
import com.ixvivex.app.newjifanfei.utils.Config;
import com.ixvivex.app.newjifanfei.utils.DateUtil;
import com.ixvivex.app.newjifanfei.widget.CustomerFramerLayout;
import com.ixvivex.app.newjifanfei.widget.NetView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qihuan.core.EasyButton;
import com.qihuan.core.EasyDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewGrabFragment extends BaseFragment implements AdapterView.OnItemClickListener, BGAOnItemChildClickListener {

    /**
     * Extra name put on the Intent that opens AddSendCarActivity from the add button, with
     * ADD_GRAB as its value.
     */
    public static final String ADD_GRAB_STR = "add_grab";
    public static final int ADD_GRAB = 3;
    @ViewInject(R.id.framer_layout)
    private CustomerFramerLayout framer_layout;
    @ViewInject(R.id.net_view)
    private NetView netView;
    /**
     * Offset handed to DateUtil for both the date string and the label; the step buttons keep it
     * in -3..1, and backToToday sets it back to 0.
     */
    protected int beforDay = 0;
    /**
     * Static, so it is shared by every instance of this fragment; getData reads it once when a
     * request starts and again when the response arrives.
     */
    public static String curDateStr;
    @ViewInject(R.id.imgbtn_rsfresh)
    private ImageButton imgbtn_rsfresh;
    @ViewInject(R.id.prepare_date)
    protected TextView prepare_date;
    @ViewInject(R.id.setting)
    protected View setting;
    @ViewInject(R.id.grab_ibtn_add)
    protected ImageButton grab_ibtn_add;
    @ViewInject(R.id.after_day)
    protected View after_day;
    private NewSendCardAdapter sendCarAdapter;
    private List<SendCardEntity> sendCardEntityList = new ArrayList<>();
    private EventBus mEventBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取当前Fragment的视图
        View view = inflater.inflate(R.layout.fragment_grap, container, false);
        // Injection fills the @ViewInject fields and binds the @OnClick methods, so it has to run
        // before framer_layout, netView or prepare_date are used below.
        ViewUtils.inject(this, view);
        framer_layout.initModule();
        framer_layout.setOnclic();
        // initView sets curDateStr for the current offset before any request can read it.
        initView();
        imgbtn_rsfresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onActivityCreated, which runs again for a new view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every DataEntity posted on the default EventBus while registered; only code 2
     * reloads the list, and other codes are ignored.
     */
    @Subscribe
    public void onEvent(DataEntity e) {
        if (e.getCode() == 2) {
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        sendCarAdapter = new NewSendCardAdapter(getContext());
        sendCarAdapter.setOnItemChildClickListener(this);
        framer_layout.setListSetAdapter(sendCarAdapter);
        framer_layout.addTextChange(filterTextWatcher);
        framer_layout.imageButton().setText("添加\n派车");
        framer_layout.imageButton().setVisibility(View.VISIBLE);
        framer_layout.imageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddSendCarActivity.class);
                intent.putExtra(ADD_GRAB_STR, ADD_GRAB);
                // Request code 0x101; onActivityResult only hands the result to the superclass, so
                // returning from the add screen does not reload the list by itself.
                startActivityForResult(intent, 0x101);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        framer_layout.getList_view().setOnItemClickListener(this);
        // onRefresh needs sendCarAdapter, which is created above, so no reload can run before this
        // method.
        onRefresh();
    }

    /**
     * Clears the rows first, so the previous day's entries disappear while the request runs.
     * getData returns at once because the xUtils send is asynchronous, so startLoading runs after
     * the call; whichever callback answers later stops loading.
     */
    public void onRefresh() {
        sendCarAdapter.clear();
        sendCarAdapter.notifyDataSetChanged();
        getData();
        framer_layout.startLoading();
    }

    /**
     * Copies curDateStr into dateStr so the callback can tell whether the day changed while the
     * request was pending. The URL carries the date, a sign from Config.getKey of the user name,
     * and the user name.
     */
    private synchronized void getData() {
        final String dateStr = curDateStr;
        httpUtils.send(HttpRequest.HttpMethod.GET,
                Config.WEBSERVICE2 + "SendCar/GetSendCarInfo?date=" + dateStr + "&sign=" + Config
                        .getKey(App
                                .getUserName()) +
                        "&username=" + App.getUserName(), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request stops loading and shows the network view; the list
                        // stays empty because onRefresh already cleared it.
                        framer_layout.stopLoading();
                        framer_layout.showNet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A response for a day no longer selected is dropped; the request for
                        // the selected day fills the list.
                        if (!dateStr.equals(curDateStr)) {
                            return;
                        }
                        framer_layout.stopLoading();
                        CommonJson4List<SendCardEntity> sendCardEntityResultListDataEntity = CommonJson4List.fromJson
                                (responseInfo.result, SendCardEntity.class);
                        // Any code other than RESULT_OK is shown as the network view, the same as
                        // a transport failure.
                        if (sendCardEntityResultListDataEntity.getCode() == ConfigureUtil.RESULT_OK) {

                            List<SendCardEntity> sendCardEntityList = sendCardEntityResultListDataEntity.getData();
                            // A null or empty data list shows the empty view and a count of 0.
                            // Otherwise the count is the list size, so five records give 总派车数：5,
                            // and the adapter receives that list.
                            if (sendCardEntityList == null || sendCardEntityList.size() == 0) {
                                framer_layout.showEmpty();
                                framer_layout.setText("总派车数：0");
                            } else {
                                framer_layout.dismissEmpty();
                                framer_layout.setText("总派车数：" + sendCardEntityResultListDataEntity.getData().size());
                                sendCarAdapter.setDatas(sendCardEntityResultListDataEntity.getData());
                            }
                        } else {
                            framer_layout.showNet();
                        }
                    }
                });
    }

    /**
     * Recomputes curDateStr and the date label from beforDay; runs on view creation and again from
     * backToToday after the offset is set to 0.
     */
    private void initView() {
        netView.initModule();
        curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
        prepare_date.setText(DateUtil.whichDay(beforDay));
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick(R.id.after_day)
    protected void afterDay(View view) {
        // Lowers the offset by one. Reaching -4 puts it back to -3 with no reload, so a click at
        // -3 leaves the date and list unchanged. Within range, the date string, label and list are
        // all updated.
        beforDay--;
        if (beforDay < -3) {
            beforDay = -3;
        } else {
            curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
            prepare_date.setText(DateUtil.whichDay(beforDay));
            onRefresh();
        }
    }

    /**
     * 回到今天并刷新
     */
    @OnClick(R.id.setting)
    protected void backToToday(View view) {
        // Sets the offset to 0, lets initView recompute the date and label, then reloads, even
        // when the day shown is already offset 0.
        beforDay = 0;
        initView();
        onRefresh();
    }

    @OnClick(R.id.before_day)
    protected void beforDay(View view) {
        // Raises the offset by one. Reaching 2 puts it back to 1 with no reload, so 1 is the
        // furthest step in this direction.
        beforDay++;
        if (beforDay > 1) {
            beforDay = 1;
        } else {
            curDateStr = DateUtil.getBeforOrAfterDate(beforDay);
            prepare_date.setText(DateUtil.whichDay(beforDay));
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode , data);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, final int position) {
        // Looks the row's entity up once; the dialog callbacks capture it and later read or change
        // that same object.
        final SendCardEntity sendCardEntity = sendCarAdapter.getItem(position);
        switch (childView.getId()) {
            case R.id.item_send_car_statue:
                new EasyDialog.Builder<>(getActivity())
                        .title("提示")
                        .content("确定派车吗?")
                        .onPositive(new EasyDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                                // The confirm request signs with the record's OID rather than with
                                // the user name as getData does, and sends the current user as
                                // ConfirmedUser.
                                RequestParams requestParam = new RequestParams();
                                requestParam.addBodyParameter("oid", sendCardEntity.getOID());
                                requestParam.addBodyParameter("ConfirmedUser", App.getUserName());
                                requestParam.addBodyParameter("sign", Config.getKey(sendCardEntity.getOID()));
                                httpUtils.send(HttpRequest.HttpMethod.POST, Config.WEBSERVICE2 + "SendCar/ConfirmCarInfo", requestParam, new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        ResultDataEntity<ResultEntity> resultData = ResultDataEntity.fromJson(responseInfo.result, ResultEntity.class);
                                        // The server message is shown whatever the code. Only
                                        // RESULT_OK sets isConfirm to 1 on the held entity and
                                        // redraws the rows, without fetching the list again.
                                        ToastUtil.showToast(App.getContext(), resultData.getMessage());
                                        if (resultData.getCode() == ConfigureUtil.RESULT_OK) {
                                            sendCardEntity.setIsConfirm(1);
                                            sendCarAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        // A transport failure only shows its message; the entity
                                        // and the list stay as they were.
                                        ToastUtil.showToast(App.getContext(), msg);
                                    }
                                });
                            }
                        })
                        .positiveText("确定")
                        .negativeText("取消")
                        .show();
                break;
            case R.id.item_send_car_contact:
                new EasyDialog.Builder<>(getActivity())
                        .title("提示")
                        .content("确定拨打电话吗?")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new EasyDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull EasyDialog dialog, @NonNull EasyButton.EasyButtonType which) {
                                            // Type 1 dials the record's mobile number; any other
                                            // type passes the created-user field to ActionCall as
                                            // the number to call.
                                            if (sendCardEntity.getType() == 1) {
                                                ActionCall.Call(getContext(), sendCardEntity.getMobile());
                                            } else {
                                                ActionCall.Call(getContext(), sendCardEntity.getCreatedUser());
                                            }
                                        }
                                    }
                        )
                        .show();
                break;
            default:
                break;
        }
    }

}
