/*
 * Feeds an array of option strings to a list-style view, one cell per entry, and colours the cell
 * at selectedPosition as the chosen one.
 */
package com.velbedor.pptsq.aiui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.AdapterTableBinding;

/** The options of a choice row (CreateActivity): one cell each, the selected one highlighted. */
public class OptionTableAdapter extends BaseAdapter {
    private final Context context;
    private String[] data = new String[0];
    /**
     * Starts at the first option. Callers set it directly, and cells recolour only when getView
     * runs again, for instance after notifyDataSetChanged.
     */
    public int selectedPosition = 0;

    public OptionTableAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is rebound instead of inflated again, so every branch below must set
        // both colours to undo the previous cell's state.
        AdapterTableBinding binding = convertView == null
                ? AdapterTableBinding.inflate(LayoutInflater.from(context), parent, false)
                : AdapterTableBinding.bind(convertView);
        boolean selected = position == selectedPosition;
        binding.mNameTv.setText(data[position]);
        // The selected cell gets a blue background with white text; the rest get a light grey
        // background with dark text.
        binding.mNameTv.setBackgroundColor(selected ? Color.parseColor("#FF3D7BF7") : Color.parseColor("#FFF5F6F8"));
        binding.mNameTv.setTextColor(selected ? Color.WHITE : Color.parseColor("#FF333333"));
        return binding.getRoot();
    }
}
