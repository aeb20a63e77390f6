/*
 * Shows KeyValueEntity items in a Spinner by their value text, inflating the given row layout into
 * a fresh LinearLayout for both the closed view and each drop-down entry.
 */
package com.ixvivex.app.newjifanfei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivex.app.newjifanfei.R;
import com.ixvivex.app.newjifanfei.entity.KeyValueEntity;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<KeyValueEntity> {

    /**
     * The row layout passed to the constructor; it must contain a TextView with id
     * item_spinner_tv_name.
     */
    private int resourceId;

    public SpinnerAdapter(Context context, int textViewResourceId, List<KeyValueEntity> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueEntity keyValueEntity = getItem(position);
        // convertView is ignored, so every call inflates a new row.
        LinearLayout itemLayout = new LinearLayout(getContext());
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(resourceId, itemLayout, true);
        TextView textView = (TextView) itemLayout.findViewById(R.id.item_spinner_tv_name);
        textView.setText(keyValueEntity.getValue());
        return itemLayout;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        KeyValueEntity keyValueEntity = getItem(position);
        LinearLayout itemLayout = new LinearLayout(getContext());
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Padding here is in pixels, and setTextSize below uses sp, so drop-down entries are
        // larger than the closed view.
        itemLayout.setPadding(20, 20, 20, 20);
        vi.inflate(resourceId, itemLayout, true);
        TextView textView = (TextView) itemLayout.findViewById(R.id.item_spinner_tv_name);
        textView.setText(keyValueEntity.getValue());
        textView.setTextSize(16);
        return itemLayout;
    }
}
