/*
 * Spinner adapter over country phone-code entries. The closed view and the drop-down rows both
 * reuse ArrayAdapter's TextView, replacing its text with the entry's name and its colour with the
 * edit-text colour. The confirm listener maps the selected position back to a country code.
 */
package com.zenbevo.sdks.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenbevo.oinkey.R;
import com.zenbevo.serializables.PhoneCodeData;

import java.util.List;

/**
 * 功能说明： 国家区号下拉适配器
 */
public final class PhoneCodeAdapter extends ArrayAdapter<PhoneCodeData> {

    public PhoneCodeAdapter(@NonNull Context context, int resource, @NonNull List<PhoneCodeData> objects) {
        super(context, resource, objects);
    }

    @Override
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        PhoneCodeData data = getItem(position);
        // The cast relies on the row layout given to the constructor being a bare TextView, as
        // ArrayAdapter's single-resource constructor requires.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.molo_edit_text));
        textView.setText(data.name);
        return textView;
    }

    @Override
    public final View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PhoneCodeData data = getItem(position);
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.molo_edit_text));
        textView.setText(data.name);

        return textView;
    }

}
