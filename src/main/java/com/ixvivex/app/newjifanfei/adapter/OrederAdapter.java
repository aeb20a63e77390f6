/*
 * Binds a list of OrderEntity records to order rows in a NoScrollListView. Each row shows the send
 * time plus the return, shift, rate, hourly-work and remark values, and any of these values that
 * is empty is hidden. Tapping a row flips the entity's isMore flag, which getView reads to expand
 * or collapse the remark. The void action asks for confirmation and POSTs to Order/DisableMyOrder;
 * on success it marks the entity disabled and posts a DataEntity with code 3 on EventBus. The copy
 * action opens AddOrderActivity prefilled from the entity, and both actions are enabled only for
 * the user's own orders that are not yet disabled.
 */
package com.ixvivex.app.newjifanfei.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivex.app.cardreader.utils.ToastUtil;
import com.ixvivex.app.newjifanfei.App;
import com.ixvivex.app.newjifanfei.NoScrollListView;
import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.activity.AddOrderActivity;
import com.ixvivex.app.newjifanfei.activity.MainActivity;
import com.ixvivex.app.newjifanfei.entity.OrderEntity;
import com.ixvivex.app.newjifanfei.entity.ResultDataEntity;
import com.ixvivex.app.newjifanfei.entity.ResultEntity;
import com.ixvivex.app.newjifanfei.model.configure.ConfigureUtil;
import com.ixvivex.app.newjifanfei.model.entity.DataEntity;
import com.ixvivex.app.newjifanfei.utils.Config;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liuguangqiang.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The httpUtils used by the void request is not declared here, so it comes down through
 * IqcBaseAdapter.
 */
public class OrederAdapter extends IqcBaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch holder that getView reassigns on every call, so it only refers to the row of the
     * call that set it.
     */
    private ViewHolder viewHolder;
    /**
     * Starts empty so getCount returns 0 when the constructor gets null; a non-null list is kept
     * by reference, so clear and remove also change the caller's list.
     */
    private List<OrderEntity> orderEntityList = new ArrayList<OrderEntity>();
    private int isCanConfirm;
    /**
     * Read when the copy button is clicked, so a later setSelfSent also applies to rows already
     * drawn.
     */
    private boolean isSelfSent = false;

    /**
     * Registers this adapter as the list's item-click listener; the positions it receives index
     * orderEntityList, so this adapter must be the one set on that list.
     */
    public OrederAdapter(NoScrollListView noScrollListView, Context context, List<OrderEntity> orderEntityList, int isCanConfirm) {
        if (orderEntityList != null) {
            this.orderEntityList = orderEntityList;
        }
        this.isCanConfirm = isCanConfirm;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        noScrollListView.setOnItemClickListener(this);
    }

    public void clear() {
        this.orderEntityList.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return this.orderEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.orderEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after remove or clear.
        return i;
    }

    public void remove(int index){
        this.orderEntityList.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the click listeners below capture this binding's order, not the order of a
        // later binding that reuses the view.
        final OrderEntity orderEntity = this.orderEntityList.get(i);
        // Child views are looked up only for a newly inflated row; a recycled row brings its
        // ViewHolder in its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_order_list, null);
            viewHolder.item_order_create_time = (TextView) view.findViewById(R.id.item_order_create_time);
            viewHolder.item_order_rate = (TextView) view.findViewById(R.id.item_order_rate);
            viewHolder.item_order_return = (TextView) view.findViewById(R.id.item_order_return);
            viewHolder.item_order_shift = (TextView) view.findViewById(R.id.item_order_shift);
            viewHolder.item_order_remark = (TextView) view.findViewById(R.id.item_order_remark);
            viewHolder.item_order_copy = (TextView) view.findViewById(R.id.item_order_copy);
            viewHolder.item_order_tv_time = (TextView)view.findViewById(R.id.item_order_tv_time);
            viewHolder.item_order_zuofei = (ImageView)view.findViewById(R.id.item_order_zuofei);
            viewHolder.item_order_content = view.findViewById(R.id.item_order_content);
            viewHolder.item_order_hourly_work = (TextView) view.findViewById(R.id.item_order_hourly_work);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_order_tv_time.setText("[发单时间]" + orderEntity.getCreatedDate());
        // Each optional field sets its visibility in both branches because a recycled view keeps
        // whatever the previous order left; <br/> breaks become spaces.
        if (!TextUtils.isEmpty(orderEntity.getReturn())) {
            viewHolder.item_order_return.setVisibility(View.VISIBLE);
            viewHolder.item_order_return.setText("[返费]"+orderEntity.getReturn().replace("<br/>", " "));
        } else {
            viewHolder.item_order_return.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderEntity.getShift())) {
            viewHolder.item_order_shift.setVisibility(View.VISIBLE);
            viewHolder.item_order_shift.setText("[调人费]"+orderEntity.getShift().replace("<br/>", " "));
        } else {
            viewHolder.item_order_shift.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderEntity.getRate())) {
            viewHolder.item_order_rate.setVisibility(View.VISIBLE);
            viewHolder.item_order_rate.setText("[收费]"+orderEntity.getRate().replace("<br/>", " "));
        }else{
            viewHolder.item_order_rate.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(orderEntity.getHourlyWork())){
            viewHolder.item_order_hourly_work.setVisibility(View.VISIBLE);
            viewHolder.item_order_hourly_work.setText("[小时工]"+orderEntity.getHourlyWork().replace("<br/>", " "));
        }else {
            viewHolder.item_order_hourly_work.setVisibility(View.GONE);
        }

        // Here <br/> breaks are removed without a space, unlike the other fields; the color chosen
        // in this block is set again below, so the final color depends on isMore.
        if (TextUtils.isEmpty(orderEntity.getRemark())) {
            viewHolder.item_order_remark.setVisibility(View.GONE);
        } else {
            if (orderEntity.getRemark().length() > 20){
                viewHolder.item_order_remark.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewHolder.item_order_remark.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            }
            viewHolder.item_order_remark.setVisibility(View.VISIBLE);
            viewHolder.item_order_remark.setText("[备注]" + orderEntity.getRemark().replace("<br/>", ""));
        }
        // Expanded rows show the whole remark over several lines in secondary_text; collapsed rows
        // keep one line and mark remarks over 20 characters red. A 25-character remark is red on
        // one line until its row is tapped, then secondary_text on several lines.
        if(orderEntity.isMore()){
            viewHolder.item_order_remark.setSingleLine(false);
            viewHolder.item_order_remark.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
        } else {
            viewHolder.item_order_remark.setSingleLine(true);
            if (!TextUtils.isEmpty(orderEntity.getRemark()) && orderEntity.getRemark().length() > 20){
                viewHolder.item_order_remark.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                viewHolder.item_order_remark.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            }
        }

        // The label and listener are set on every bind, so a recycled row never keeps the previous
        // order's handler.
        viewHolder.item_order_create_time.setText("作废");
        viewHolder.item_order_create_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's context must be a MainActivity; any other context fails this cast
                // when the button is clicked.
                MainActivity mainActivity = (MainActivity)context;
                new MaterialDialog.Builder(mainActivity)
                        .setTitle("订单作废确认")
                        .setMessage("你确认要作废订单吗?")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The request carries the current user name, the order's OID and
                                // Config.getKey of that OID as Sign.
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("CreatedUser", App.getUserName());
                                params.addBodyParameter("OID", orderEntity.getOID());
                                params.addBodyParameter("Sign", Config.getKey(orderEntity.getOID()));
                                httpUtils.send(HttpRequest.HttpMethod.POST,
                                        Config.WEBSERVICE2 + "Order/DisableMyOrder", params, new RequestCallBack<String>() {

                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                                ResultDataEntity<ResultEntity> resultDataEntity = ResultDataEntity.fromJson(responseInfo.result,ResultEntity.class);
                                                // Only a RESULT_OK code marks the entity disabled
                                                // and redraws, which shows the void stamp and
                                                // disables both buttons through the checks at the
                                                // end of getView; the server message is toasted
                                                // whatever the code.
                                                if (resultDataEntity.getCode() == ConfigureUtil.RESULT_OK) {
                                                            orderEntity.setIsEnabled(0);
                                                            notifyDataSetChanged();
                                                        DataEntity dataEntity = new DataEntity();
                                                        dataEntity.setCode(3);
                                                        // Subscribers to DataEntity events receive code 3
                                                        // only after a successful void.
                                                        EventBus.getDefault().post(dataEntity);
                                                }
                                                ToastUtil.showToast(context,resultDataEntity.getMessage());
                                            }

                                            @Override
                                            public void onFailure(HttpException e, String s) {
                                                // A failed request leaves the entity unchanged and
                                                // toasts the failure text from the callback.
                                                ToastUtil.showToast(context, s);
                                            }
                                        });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).build().show();
            }
        });
        viewHolder.item_order_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is put as an Intent extra, so OrderEntity has to be Serializable or
                // Parcelable for this call to compile.
                Intent intent = new Intent(context, AddOrderActivity.class);
                intent.putExtra(AddOrderActivity.ADD_ORDER, orderEntity.getENID());
                intent.putExtra(AddOrderActivity.EDIT_RETURN, orderEntity);
                intent.putExtra(AddOrderActivity.ADD_date, orderEntity.getDateType());
                intent.putExtra(AddOrderActivity.IS_SELF_SENT, isSelfSent);
                context.startActivity(intent);
            }
        });
        // isEnabled 0 is the disabled state set by a successful void, and it shows the stamp
        // image.
        if(orderEntity.getIsEnabled() == 0){
            viewHolder.item_order_zuofei.setVisibility(View.VISIBLE);
        }else{
            viewHolder.item_order_zuofei.setVisibility(View.GONE);
        }
        // Both buttons need isMy equal to 1 and isEnabled not 0; after a void, isMy 1 with
        // isEnabled 0 disables both, and any order with isMy 0 stays read-only.
        if(orderEntity.getIsMy() == 1 && orderEntity.getIsEnabled() != 0){
            viewHolder.item_order_create_time.setEnabled(true);
            viewHolder.item_order_copy.setEnabled(true);
        }else{
            viewHolder.item_order_create_time.setEnabled(false);
            viewHolder.item_order_copy.setEnabled(false);
        }
        return view;
    }

    /**
     * Cached child views of one row, kept in the row view's tag.
     */
    class ViewHolder{
        public TextView item_order_create_time;
        public TextView item_order_return;
        public TextView item_order_shift;
        public TextView item_order_rate;
        public TextView item_order_remark;
        public TextView item_order_hourly_work;
        public TextView item_order_copy;
        public TextView item_order_tv_time;
        public TextView item_order_enterprise_name;
        public View item_order_content;
        private ImageView item_order_zuofei;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each tap flips isMore and redraws, so a second tap collapses the remark again.
        OrderEntity orderEntity = (OrderEntity) getItem(i);
        orderEntity.setMore(!orderEntity.isMore());
        notifyDataSetChanged();
    }

    public boolean isSelfSent() {
        return isSelfSent;
    }

    public void setSelfSent(boolean selfSent) {
        isSelfSent = selfSent;
    }
}
