/*
 * Holds one country row's name, code and radio-button views; CountryAdapter.onCreateViewHolder
 * fills these fields after construction.
 */
package com.transsion.xuanniao.account.login.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CountryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView codeView;
    public RadioButton radioButton;

    public CountryViewHolder(View itemView) {
        super(itemView);
    }

}
