/*
 * Adapter that shows one row per entry of names, pairing each name with the value at the same
 * index in the two text views of the item_list layout.
 */
package com.welvimex.phoneboosters.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvimex.phoneboosters.R;

public class CustomView extends BaseAdapter {

    String[] names;
    String[] values;
    String[] des;
    int[] images;
    Context context;
    /**
     * Static, so every instance shares one inflater, which each constructor reassigns.
     */
    private static LayoutInflater inflater = null;

    /**
     * values is indexed with the same position as names, so it needs at least names.length
     * entries.
     */
    public CustomView(Context applicationContext,
                      String[] names, String[] values) {
        this.context = applicationContext;
        this.names = names;
        this.values = values;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from names alone; the length of values is not checked here.
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position itself, not the row's data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView;
        // A fresh row is inflated on every call; the passed-in view is not reused and the holder
        // is not stored on the row.
        rowView = inflater.inflate(R.layout.item_list, null);
        holder.name = rowView.findViewById(R.id.mtitle);
        holder.val = rowView.findViewById(R.id.mresult);


        holder.name.setText(names[i]);

        holder.val.setText(values[i]);

        return rowView;
    }

    public class Holder {
        TextView name;
        TextView val;

    }
}
