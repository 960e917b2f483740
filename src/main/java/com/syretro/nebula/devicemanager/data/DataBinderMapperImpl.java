/*
 * Data binding mapper for this module that owns no layouts of its own: its lookup table is empty,
 * so both getDataBinder overloads end by returning null, and binders are found through the seven
 * mappers that collectDependencies lists. The tag checks only take effect if layout ids are put
 * into the lookup.
 */
package com.syretro.nebula.devicemanager.data;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get(layoutId) yields the SparseIntArray default of 0 for every id and the > 0
     * branches below never run.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no first view to check, so null is returned before views[0] is read.
        if (views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 7 matches the seven mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
        result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
        result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
        result.add(new com.transsion.iot.widget.battery.DataBinderMapperImpl());
        result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
        result.add(new com.sybenex.widgetlib.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variables are defined here, so no id has a name.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout of this module matches the tag.
        return 0;
    }
}
