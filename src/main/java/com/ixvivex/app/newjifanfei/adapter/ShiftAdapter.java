/*
 * Backs a list of editable shift rows, each a ShiftEntity holding a labor name, a day count and an
 * amount. Each row binds an auto-complete channel field and two text fields through per-row
 * TextWatchers that write every edit straight back into the bound entity, so the list from
 * getDatas carries the typed values. The add button appends a blank entity only after the pressed
 * row and then the last row pass their emptiness checks, and every row except the last shows a
 * delete button. Channel suggestions come from the app-wide labor list, filtered once in the
 * constructor.
 */
package com.ixvivex.app.newjifanfei.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.ixvivex.app.newjifanfei.App;
import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.entity.LaborInfoEntity;
import com.ixvivex.app.newjifanfei.entity.ShiftEntity;
import com.ixvivex.app.newjifanfei.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiftAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call; the click listeners below capture listShiftBean and i
     * instead of reading this shared field.
     */
    private ViewHolder holder;
    /**
     * Held by reference: after setData it is the caller's own list, so add, remove, clear and the
     * watchers' writes all change that list.
     */
    private List<ShiftEntity> objectArrayList = new ArrayList<>();
    /**
     * When true, rows hide the channel field and disable the add button, and canAddMore skips the
     * channel check.
     */
    private boolean isSelfSent = false;
    private Context context;
    /**
     * Only entries whose getUpDown() is 0, kept in the app list's order; used to turn a picked
     * name back into its link id.
     */
    List<LaborInfoEntity> upDownLaborEntitys;
    /**
     * Names parallel to upDownLaborEntitys by index, handed to each row's suggestion adapter.
     */
    private String[] upDownLaborStr;

    public ShiftAdapter(Context context, boolean isSelfSent) {
        this.context = context;
        this.isSelfSent = isSelfSent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // May be null, in which case both the filtered list and the name array stay empty (length
        // 0).
        List<LaborInfoEntity> LaborListEntitys = App.getLaborInfoEntities();
        upDownLaborEntitys = new ArrayList<>();
        if (LaborListEntitys != null) {
            for (LaborInfoEntity laborInfoEntity : LaborListEntitys) {
                if (laborInfoEntity.getUpDown() == 0) {
                    upDownLaborEntitys.add(laborInfoEntity);
                }
            }
        }
        upDownLaborStr = new String[upDownLaborEntitys.size()];
        for (int i = 0; i < upDownLaborEntitys.size(); i++) {
            upDownLaborStr[i] = upDownLaborEntitys.get(i).getLaborName();
        }
    }

    /**
     * No copy is made; passing null makes getCount throw on the next layout pass.
     */
    public void setData(List<ShiftEntity> objects) {
        objectArrayList = objects;
        notifyDataSetChanged();
    }

    /**
     * The index must be in range, otherwise the list throws IndexOutOfBoundsException.
     */
    public void remove(int i) {
        objectArrayList.remove(i);
        notifyDataSetChanged();
    }

    public List<ShiftEntity> getDatas() {
        return objectArrayList;
    }

    public void add(ShiftEntity listShiftBean) {
        objectArrayList.add(listShiftBean);
        notifyDataSetChanged();
    }

    public void clear() {
        objectArrayList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objectArrayList.size();
    }

    @Override
    public ShiftEntity getItem(int i) {
        return objectArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift after a remove.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ShiftEntity listShiftBean = getItem(i);
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_add_oreder_return, null);
            holder.item_add_order_sp_sex = (Spinner) view.findViewById(R.id.item_add_order_sp_sex);
            holder.item_add_order_et_day = (EditText) view.findViewById(R.id.item_add_order_et_day);
            holder.item_add_order_et_account = (EditText) view.findViewById(R.id.item_add_order_et_account);
            holder.item_add_order_btn_add = (ImageButton) view.findViewById(R.id.item_add_order_btn_add);
            holder.item_add_order_atv_labor = (AppCompatAutoCompleteTextView) view.findViewById(R.id.item_add_order_atv_labor);

            if (isSelfSent) {
                holder.item_add_order_atv_labor.setVisibility(View.GONE);
                holder.item_add_order_btn_add.setEnabled(false);
            }

            // One watcher of each kind per inflated view, attached once and retargeted on each
            // bind; attaching new listeners on every bind would stack them and keep writing into
            // entities of earlier rows.
            holder.watcher = new EditTextWatcher();
            holder.dayWatcher = new DayTextWatcher();
            holder.mLaborTextWatcher = new LaborTextWatcher();

            holder.item_add_order_atv_labor.addTextChangedListener(holder.mLaborTextWatcher);
            holder.item_add_order_et_account.addTextChangedListener(holder.watcher);
            holder.item_add_order_et_day.addTextChangedListener(holder.dayWatcher);
            holder.item_add_order_btn_delete = (ImageButton) view.findViewById(R.id.item_add_order_btn_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Targets must be set before the setText calls below, because setText fires
        // afterTextChanged; with stale targets the previous row's entity would be overwritten with
        // this row's values.
        holder.watcher.setTarget(listShiftBean);
        holder.dayWatcher.setTarget(listShiftBean);
        holder.mLaborTextWatcher.setTarget(listShiftBean);
        holder.item_add_order_sp_sex.setVisibility(View.GONE);
        holder.item_add_order_et_account.setText(listShiftBean.getReturnAmount());
        holder.item_add_order_et_day.setText(listShiftBean.getReturnDays());
        holder.item_add_order_atv_labor.setText(listShiftBean.getLaborName());
        // Replaced on every bind. Picking a suggestion sets LCID and name from the first entity
        // with an equal name; typing alone goes through LaborTextWatcher, which sets only the name
        // and leaves LCID as it was.
        holder.item_add_order_atv_labor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String laborName = (String) parent.getItemAtPosition(position);
                for (LaborInfoEntity laborInfoEntity : upDownLaborEntitys) {
                    if (laborInfoEntity.getLaborName().equals(laborName)) {
                        listShiftBean.setLCID(laborInfoEntity.getLCLinkID());
                        listShiftBean.setLaborName(laborInfoEntity.getLaborName());
                        break;
                    }
                }
            }

        });

        // A new suggestion adapter per bind, all over the same shared name array.
        holder.item_add_order_atv_labor.setAdapter(new AutoTextAdapater(upDownLaborStr, context));
        holder.item_add_order_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: labor name, then days, then amount. Only the first
                // empty field is reported. This mirrors canAddMore, which then checks the last row.
                if (TextUtils.isEmpty(listShiftBean.getLaborName())) {
                    ToastUtils.showShort(context, "请选择渠道");
                } else if (TextUtils.isEmpty(listShiftBean.getReturnDays())) {
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                } else if (TextUtils.isEmpty(listShiftBean.getReturnAmount())) {
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                } else if (canAddMore()) {
                    add(new ShiftEntity());
                }
            }
        });

        holder.item_add_order_btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // i is the position this view was last bound with; remove notifies the list, which
                // rebinds the remaining views with their new positions and indices.
                remove(i);
            }
        });
        // The last row cannot be deleted, so once the list has a row it keeps at least one, and
        // the row canAddMore inspects stays present.
        if (i + 1 == getCount()) {
            holder.item_add_order_btn_delete.setVisibility(View.GONE);
        } else {
            holder.item_add_order_btn_delete.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Returns true for an empty list and false for a null one; otherwise true only when the last
     * row is complete, showing a toast for the first missing field. Example: last row with days
     * "3" and amount "" fails the amount check and returns false.
     */
    public boolean canAddMore() {
        boolean isCan = false;
        if (objectArrayList != null) {
            if (objectArrayList.isEmpty()) {
                isCan = true;
            } else {
                ShiftEntity lastOne = objectArrayList.get(objectArrayList.size() - 1);
                // Self-sent rows hide the channel field, so only days and amount are asked for.
                if (!isSelfSent && TextUtils.isEmpty(lastOne.getLaborName())) {
                    ToastUtils.showShort(context, "请选择渠道");
                } else if (TextUtils.isEmpty(lastOne.getReturnDays())) {
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                } else if (TextUtils.isEmpty(lastOne.getReturnAmount())) {
                    ToastUtils.showShort(context, "添加下一条信息前，请完善该条信息");
                } else {
                    isCan = true;
                }
            }
        }
        return isCan;
    }

    /**
     * Keeps the channel text of whichever entity the row is currently bound to; a text change
     * before setTarget would hit a null target, which getView avoids by retargeting first.
     */
    private class LaborTextWatcher implements TextWatcher {
        private ShiftEntity listShiftBean;

        public void setTarget(ShiftEntity listShiftBean) {
            this.listShiftBean = listShiftBean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every keystroke and also on the setText calls made while binding.
            listShiftBean.setLaborName(s.toString());
        }
    }

    private class EditTextWatcher implements TextWatcher {

        private ShiftEntity listShiftBean;

        public void setTarget(ShiftEntity listShiftBean) {
            this.listShiftBean = listShiftBean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stored as raw text; no numeric parsing or validation happens here.
            listShiftBean.setReturnAmount(editable.toString());
        }
    }

    private class DayTextWatcher implements TextWatcher {
        private ShiftEntity listShiftBean;

        public void setTarget(ShiftEntity listShiftBean) {
            this.listShiftBean = listShiftBean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stored as raw text, so an empty string is what canAddMore treats as a missing day
            // count.
            listShiftBean.setReturnDays(editable.toString());
        }
    }

    /**
     * Cached in the row view's tag so recycled views reuse their widgets and watchers instead of
     * looking them up again.
     */
    class ViewHolder {
        public Spinner item_add_order_sp_sex;
        public EditText item_add_order_et_day;
        public EditText item_add_order_et_account;
        public ImageButton item_add_order_btn_add;
        public ImageButton item_add_order_btn_delete;
        public AppCompatAutoCompleteTextView item_add_order_atv_labor;
        DayTextWatcher dayWatcher;
        EditTextWatcher watcher;
        LaborTextWatcher mLaborTextWatcher;
    }
}
