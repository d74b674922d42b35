/*
 * Builds the rows of a single-choice dialog list. Each row is inflated from a cell layout and
 * shows the item text and a radio button, and only the row at the selected index is checked.
 */
package ru.brasazo.powermenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.powermenu.R;

public class ChooseValueAdapter extends ArrayAdapter {

    String[] items;
    int selectedIndex;
    LayoutInflater inflater;

    public ChooseValueAdapter(Context context, String[] items, int selectedIndex) {
        super(context, 0, items);
        this.items = items;
        this.selectedIndex = selectedIndex;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so a row never keeps the
        // checked state of a recycled view.
        View v = inflater.inflate(R.layout.dialog_choose_value_cell, parent, false);
        TextView tv = v.findViewById(R.id.text1);
        tv.setText(items[position]);
        RadioButton rb = v.findViewById(R.id.btn_radio);
        // Other rows keep their state from the layout. For example, with selectedIndex 2 only the
        // third row is checked.
        if (selectedIndex == position) {
            rb.setEnabled(true);
            rb.setChecked(true);
        }
        return v;
    }
}
