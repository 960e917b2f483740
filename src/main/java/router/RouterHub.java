package router;

import android.app.Application;
import android.content.Context;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.sort.IContactLocale;
import com.transsion.sort.SortUtil$NameComparator;
import com.transsion.sort24.ContactLocaleUtils;
import com.transsion.sort24.LocaleSet;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The classId set by each constructor picks which role an instance plays, and the same five Object
 * fields hold different types per role: 0 wheel dialog, 7 locale labels. Each method casts fields
 * for one role, so calling it on another role fails with ClassCastException. The roles R8 merged in
 * from library internals are in RouterHub.2.java.
 */
public final class RouterHub {
    public final int classId;
    public Object context;
    public Object dialogBuilder;
    public Object state;
    public Object dialogView;
    public Object serviceConnection;
    // Role 0: the dialog its caller created from dialogBuilder
    public Object promptDialog;

    /**
     * Role 0: the list becomes the wheel's data and the builder gets the wheel view only once
     * setUpContentView() runs.
     */
    public RouterHub(Context context, List list) {
        this.classId = 0;
        this.context = context;
        this.dialogBuilder = new PromptDialog.Builder(context, 0);
        this.serviceConnection = list;
    }

    public RouterHub(Application application) {
        this.classId = 7;
        // Cache of key to label for getLable(); entries are never removed.
        this.serviceConnection = new HashMap();
        Locale locale = application.getResources().getConfiguration().locale;
        LocaleSet localeSet = new LocaleSet(new LocaleList(locale), locale);
        // Replace the shared instance when its locales differ from the app's
        synchronized (ContactLocaleUtils.class) {
            ContactLocaleUtils current = ContactLocaleUtils.sSingleton;
            if (current == null || !current.mLocales.equals(localeSet)) {
                ContactLocaleUtils.sSingleton = new ContactLocaleUtils(localeSet);
            }
        }
        ContactLocaleUtils localeUtils;
        // Read under the same lock; the fallback to the system default locales applies only while
        // no shared instance exists.
        synchronized (ContactLocaleUtils.class) {
            if (ContactLocaleUtils.sSingleton == null) {
                ContactLocaleUtils.sSingleton = new ContactLocaleUtils(new LocaleSet(LocaleList.getDefault(), null));
            }
            localeUtils = ContactLocaleUtils.sSingleton;
        }
        this.context = localeUtils;
        ContactLocaleUtils.LabelIndex labelIndex = localeUtils.mUtils;
        int bucketCount = labelIndex.getBucketCount();
        // One label per bucket index, so the list size equals the bucket count, for example 27
        // buckets give 27 labels.
        ArrayList labels = new ArrayList(bucketCount);
        for (int i = 0; i < bucketCount; i++) {
            labels.add(labelIndex.getBucketLabel(i));
        }
        this.dialogView = labels;
        this.dialogBuilder = new SortUtil$NameComparator(this);
        this.state = new SortUtil$NameComparator(this, null);
    }

    /**
     * Role 0: the wheel is built fresh on each call and replaces the previous view in the builder.
     */
    public final void setUpContentView() {
        View view = ((LayoutInflater) ((Context) this.context).getSystemService("layout_inflater")).inflate(R.layout.router_dialog_wheel_layout, null, false);
        this.dialogView = (WheelView)view.findViewById(R.id.router_wheel);
        ((WheelView)this.dialogView).setTextSizeSelect(((Context) this.context).getResources().getDimensionPixelSize(R.dimen.router_wheel_selected_text_size));
        ((WheelView)this.dialogView).setTextSizeSecond(((Context) this.context).getResources().getDimensionPixelSize(R.dimen.router_wheel_second_text_size));
        ((WheelView)this.dialogView).setData((List) this.serviceConnection);
        ((WheelView)this.dialogView).setVisibleItems(5);
        ((WheelView)this.dialogView).setTextSelectColor(((Context) this.context).getColor(R.color.router_black));
        ((WheelView)this.dialogView).setTextSecondColor(((Context) this.context).getColor(R.color.router_wheel_second_text_color));
        ((WheelView)this.dialogView).getSecondPaint().setColor(((Context) this.context).getColor(R.color.router_wheel_second_text_color));
        ((PromptDialog.Builder) this.dialogBuilder).setView(view);
    }

    public final String getLable(String key) {
        // A cached label is returned without asking the locale helper again.
        String label = (String) ((HashMap) this.serviceConnection).get(key);
        if (label == null) {
            label = ((IContactLocale) this.context).getLabel(key);
            ((HashMap) this.serviceConnection).put(key, label);
        }
        // The cache keeps the empty label itself; only the returned value becomes "#", for example
        // "" gives "#".
        return label.equals("") ? "#" : label;
    }
}
