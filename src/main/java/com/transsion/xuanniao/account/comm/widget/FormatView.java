/*
 * Shows a list of format strings through a FormatAdapter that is created on the first setFormats
 * call and reused afterward. setError marks one position for the error style and refreshes the
 * list, doing nothing before that first call, while setTextStyle and setTextStyleError need the
 * adapter to exist already.
 */
package com.transsion.xuanniao.account.comm.widget;

import app.ui.listeners.FormatAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syretro.nebula.R;

import java.util.ArrayList;

public class FormatView extends FrameLayout {

    public final ListView listView;
    public FormatAdapter formatAdapter;

    public FormatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The inflater comes from the application context, while the adapter later gets this
        // view's own context.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.xn_format_view, this, true);
        listView = findViewById(R.id.listView);
    }

    public void setError(int errorPos) {
        if (formatAdapter != null) {
            formatAdapter.errorPosition = errorPos;
            formatAdapter.notifyDataSetChanged();
        }

    }

    public void setFormats(ArrayList<String> formats) {
        if (formatAdapter == null) {
            Context context = getContext();
            FormatAdapter adapter = new FormatAdapter();
            // -1 is below every list position, which start at 0.
            adapter.errorPosition = -1;
            adapter.normalTextStyle = R.style.font_black_12_t40;
            adapter.errorTextStyle = R.style.font_error_12;
            adapter.context = context;
            formatAdapter = adapter;
            // The list is assigned, not copied, so later changes to the caller's list show after
            // the next refresh.
            adapter.items = formats;
            listView.setAdapter(adapter);
        } else {
            formatAdapter.items = formats;
            formatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Needs the adapter that setFormats creates; no refresh is triggered here.
     */
    public void setTextStyle(int style) {
        formatAdapter.normalTextStyle = style;
    }

    /**
     * Same precondition as setTextStyle, and likewise triggers no refresh.
     */
    public void setTextStyleError(int styleError) {
        formatAdapter.errorTextStyle = styleError;
    }
}
