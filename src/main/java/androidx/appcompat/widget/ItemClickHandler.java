package androidx.appcompat.widget;

import app.account.ui.MultiTypeAdapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.transsion.xuanniao.account.center.view.ClearDataActivity;
import com.transsion.xuanniao.account.model.data.CloudItem;

import java.util.ArrayList;

/**
 * Item-click listener that dispatches on `classId`. The target type depends on the id. The cases
 * R8 merged in from the libraries' own listeners (SearchView's suggestion list, Material's
 * drop-down field) read those libraries' private members: they are in ItemClickHandler.2.java.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int classId;
    public final KeyEvent.Callback target;

    public ItemClickHandler(KeyEvent.Callback callback, int i) {
        this.classId = i;
        this.target = callback;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.classId) {
            default:
                MultiTypeAdapter cloudAdapter = ((ClearDataActivity) this.target).cloudAdapter;
                // Single selection: only the row at position ends up selected. An out-of-range
                // position clears every row.
                for (int i = 0; i < ((ArrayList) cloudAdapter.data).size(); i++) {
                    ((CloudItem) ((ArrayList) cloudAdapter.data).get(i)).select = i == position;
                }
                // All rows are redrawn so that the previously selected row loses its mark.
                cloudAdapter.notifyDataSetChanged();
                return;
        }
    }
}
