/*
 * A list adapter that shows strings, one per row. Rows are reused through FormatItemHolder. The
 * row at errorPosition uses errorTextStyle, and every other row uses normalTextStyle. The caller
 * sets all fields directly. If errorPosition matches no index, no row is highlighted.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretro.nebula.R;

import java.util.ArrayList;

public final class FormatAdapter extends BaseAdapter {
    public int normalTextStyle;
    public int errorTextStyle;
    public int errorPosition;
    public ArrayList<String> items;
    public Context context;

    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Unlike getCount, this assumes items is set.
     */
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        FormatItemHolder itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.xn_item_format_view, null, false);
            itemHolder = new FormatItemHolder();
            itemHolder.textView = convertView.findViewById(R.id.format);
            convertView.setTag(itemHolder);
        }

        itemHolder = (FormatItemHolder) convertView.getTag();
        itemHolder.textView.setText(this.items.get(i));
        // The style is set on every bind in both branches, because a reused row keeps the
        // appearance it had before.
        if (this.errorPosition == i) {
            itemHolder.textView.setTextAppearance(this.errorTextStyle);
        } else {
            itemHolder.textView.setTextAppearance(this.normalTextStyle);
        }

        return convertView;
    }
}
