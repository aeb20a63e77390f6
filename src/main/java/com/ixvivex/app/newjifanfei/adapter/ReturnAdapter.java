/*
 * Backs an editable list of return rows, each a ReturnEntity holding a sex index, return days and
 * a return amount. getView binds a sex Spinner and two EditTexts to the row's entity, and
 * TextWatchers copy every edit back into that entity, so the list read through getDatas holds the
 * current input. The add button appends a blank entity only when the tapped row and the last row
 * are complete. The delete button removes its row and is hidden on the last row. Every mutator
 * calls notifyDataSetChanged, so each change rebinds the visible rows.
 */
package com.ixvivex.app.newjifanfei.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.constants.Constants;
import com.ixvivex.app.newjifanfei.entity.ReturnEntity;
import com.ixvivex.app.newjifanfei.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] sexArr;
    /**
     * Scratch holder reassigned on every getView call.
     */
    private ViewHolder holder;
    /**
     * setData replaces this with the caller's list itself, so edits and additions made here are
     * seen by the caller, and getDatas returns that same list.
     */
    private List<ReturnEntity> objectArrayList = new ArrayList<ReturnEntity>();

    public ReturnAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sexArr = context.getResources().getStringArray(R.array.sex_arr);
    }

    public void setData(List<ReturnEntity> objects) {
        this.objectArrayList = objects;
        notifyDataSetChanged();
    }

    public void remove(int index) {
        this.objectArrayList.remove(index);
        notifyDataSetChanged();
    }

    public List<ReturnEntity> getDatas() {
        return this.objectArrayList;
    }

    public void clear() {
        this.objectArrayList.clear();
        notifyDataSetChanged();
    }

    public void add(ReturnEntity object) {
        this.objectArrayList.add(object);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.objectArrayList.size();
    }

    @Override
    public ReturnEntity getItem(int i) {
        return objectArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the add and delete listeners act on this position's entity.
        final ReturnEntity listReturnBean = objectArrayList.get(i);
        // Watchers are created and attached once per inflated view and only retargeted on rebind,
        // so a recycled row never gathers several watchers writing to different entities.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_add_oreder_return, null);
            holder.item_add_order_sp_sex = (Spinner) view.findViewById(R.id.item_add_order_sp_sex);
            holder.item_add_order_et_account = (EditText) view.findViewById(R.id.item_add_order_et_account);
            holder.item_add_order_et_day = (EditText) view.findViewById(R.id.item_add_order_et_day);
            holder.item_add_order_atv_labor = (AppCompatAutoCompleteTextView) view.findViewById(R.id.item_add_order_atv_labor);
            holder.watcher = new EditTextWatcher();
            holder.dayWatcher = new DayTextWatcher();
            holder.item_add_order_et_account.addTextChangedListener(holder.watcher);
            holder.item_add_order_et_day.addTextChangedListener(holder.dayWatcher);
            holder.item_add_order_btn_add = (ImageButton) view.findViewById(R.id.item_add_order_btn_add);
            holder.item_add_order_btn_delete = (ImageButton) view.findViewById(R.id.item_add_order_btn_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item_add_order_atv_labor.setVisibility(View.GONE);
        // Retargeting must come before setText: setText fires afterTextChanged, and with the old
        // target still set, the previous row's entity would be overwritten with this row's values.
        holder.watcher.setTarget(listReturnBean);
        holder.dayWatcher.setTarget(listReturnBean);

        holder.item_add_order_et_day.setText(listReturnBean.getReturnDays());
        holder.item_add_order_et_account.setText(listReturnBean.getReturnAmount());
        // The row's own fields, then the last row's (canAddMore), are checked before a blank row
        // is appended. The first empty field produces the toast.
        holder.item_add_order_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(listReturnBean.getSex())){
                    ToastUtils.showShort(context,"请选择性别");
                    return;
                }
                if(TextUtils.isEmpty(listReturnBean.getReturnDays())){
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                    return;
                }
                if(TextUtils.isEmpty(listReturnBean.getReturnAmount())){
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                    return;
                }
                if (canAddMore()) {
                    add(new ReturnEntity());
                }
            }
        });
        // A fresh adapter and listener are set on each bind, so the spinner follows the entity at
        // the current position.
        spinnerAd(i,holder.item_add_order_sp_sex);
        holder.item_add_order_btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position at bind time; remove calls notifyDataSetChanged, which rebinds
                // the remaining rows with their new positions.
                remove(i);
            }
        });
        // Only the last row hides delete; with three rows, positions 0 and 1 show it and position
        // 2 does not.
        if (i+1 == getCount()) {
            holder.item_add_order_btn_delete.setVisibility(View.GONE);
        } else {
            holder.item_add_order_btn_delete.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Returns true for an empty list, or when the last entry has sex, days and amount all set.
     * Otherwise it toasts about the first missing field, checked in that order, and returns false;
     * a null list returns false with no toast.
     */
    public boolean canAddMore() {
        boolean isEditEnd = false;
        if (objectArrayList != null) {
            if (objectArrayList.isEmpty()) {
                isEditEnd = true;
            } else {
                ReturnEntity returnEntity = objectArrayList.get(objectArrayList.size() - 1);
                if(TextUtils.isEmpty(returnEntity.getSex())){
                    ToastUtils.showShort(context,"请选择性别");
                }else if(TextUtils.isEmpty(returnEntity.getReturnDays())){
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                }else if(TextUtils.isEmpty(returnEntity.getReturnAmount())){
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                } else {
                    isEditEnd = true;
                }
            }
        }
        return isEditEnd;
    }

    class ViewHolder {
        Spinner item_add_order_sp_sex;
        AppCompatAutoCompleteTextView item_add_order_atv_labor;
        EditText item_add_order_et_account;
        EditText item_add_order_et_day;
        ImageButton item_add_order_btn_add;
        ImageButton item_add_order_btn_delete;
        EditTextWatcher watcher;
        DayTextWatcher dayWatcher;
    }

    /**
     * Copies the amount field into whichever entity getView last passed to setTarget.
     */
    private class EditTextWatcher implements TextWatcher{

        private ReturnEntity listReturnBean;

        public void setTarget(ReturnEntity listReturnBean){
            this.listReturnBean = listReturnBean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the raw text, so clearing the field leaves an empty amount that the add
            // checks reject.
            listReturnBean.setReturnAmount(editable.toString());
        }
    }

    /**
     * Copies the days field into whichever entity getView last passed to setTarget.
     */
    private class DayTextWatcher implements TextWatcher{

        private ReturnEntity listReturnBean;

        public void setTarget(ReturnEntity listReturnBean){
            this.listReturnBean = listReturnBean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the raw text, so clearing the field leaves empty days that the add checks
            // reject.
            listReturnBean.setReturnDays(editable.toString());
        }
    }

    /**
     * Builds the sex spinner for one row and writes each selection back into that row's entity.
     */
    private void spinnerAd(int position,Spinner prepare_sp){
        final ReturnEntity listReturnBean = getItem(position);
        ArrayAdapter<CharSequence> popAdapter3 = ArrayAdapter.createFromResource(
                context, R.array.sex_arr_1,
                android.R.layout.simple_spinner_item);
        popAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prepare_sp.setAdapter(popAdapter3);
        // The stored sex is a position in sex_arr_1 kept as a decimal string; parseInt needs that
        // form, and setSelection needs the value to lie within the array.
        if(!TextUtils.isEmpty(listReturnBean.getSex())){
            prepare_sp.setSelection(Integer.parseInt(listReturnBean.getSex()));
        } else {
            // With no sex stored, the spinner falls back to DEFAULT_SEX.
            prepare_sp.setSelection(Constants.DEFAULT_SEX);
        }
        prepare_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                Log.e("hello", "sex sel: " + arg2);
                // The selected position is stored as a decimal string, the same form parsed above
                // when the row is bound again.
                listReturnBean.setSex(""+arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
