/*
 * Binds one video row. setVariable stores a VideoUIModel (id 29) or VideoViewModel (id 93) in
 * inherited fields and sets dirty bits. executeBindings then clears the bits and pushes the file
 * name, description, thumbnail, playing overlays and the over-1080 greying into the views.
 * Inherited fields with unrelated names hold the row's parts: rvRoomList is the cover ImageView,
 * statusBar the icon shown while playing, mIntentType the item and mClickProxy the view model. A
 * root click reaches _internalCallbackOnClick, which checks notification permission, reads the
 * video height and, for videos up to 1080 pixels, makes the clicked item the only playing one.
 */
package com.syretro.nebula.devices.moduletv.databinding;

import android.content.pm.PackageManager;
import app.support.ValueHelpers;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.moduletv.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devices.moduletv.model.VideoUIModel;
import com.syretro.nebula.devices.moduletv.utils.LogUtil;
import com.syretro.nebula.devices.moduletv.viewmodel.VideoViewModel;
import com.syretro.nebula.family.databinding.FamilyDeviceSelectRoomBinding;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oneid.Intrinsics;

public final class ModuleTvRecyclerItemVideoBindingImpl extends FamilyDeviceSelectRoomBinding implements OnClickListener$Listener {
    /**
     * Handed this binding as its listener and set on the root view during a full rebind.
     */
    public final OnClickListener mCallback1;
    /**
     * Bit 1 means the item changed, bit 2 the view model, and bit 4 asks for a full rebind. Access
     * is synchronized because setVariable may run while bindings execute.
     */
    public long mDirtyFlags;
    public final RelativeLayout mboundView0;
    public final View mboundView2;
    public final TextView mboundView4;
    public final TextView mboundView5;
    public final TextView mboundView6;
    /**
     * Gives the untagged views image_layout and text_show the fixed slots 7 and 8. The layout's
     * tagged views fill slots 0 to 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image_layout, 7);
        sViewsWithIds.put(R.id.text_show, 8);
    }

    public ModuleTvRecyclerItemVideoBindingImpl(View view) {
        // Collects the 9 views of the row into an array whose indexes the private constructor
        // reads.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
    }

    private ModuleTvRecyclerItemVideoBindingImpl(View view, Object[] bindings) {
        super(null, view, (RelativeLayout) bindings[7], (ImageView) bindings[1], (ImageView) bindings[3], (LinearLayout) bindings[8]);
        // All bits start set, but invalidateAll at the end of the constructor replaces this with
        // the full-rebind bit alone.
        this.mDirtyFlags = -1L;
        ((ImageView) this.rvRoomList).setTag(null);
        ((ImageView) this.statusBar).setTag(null);
        // Each tagged view is cached in a field and its tag cleared, because data binding needs
        // the tags only to find views during mapBindings.
        RelativeLayout rootLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = rootLayout;
        rootLayout.setTag(null);
        View overlayView = (View) bindings[2];
        this.mboundView2 = overlayView;
        overlayView.setTag(null);
        TextView fileNameView = (TextView) bindings[4];
        this.mboundView4 = fileNameView;
        fileNameView.setTag(null);
        TextView descView = (TextView) bindings[5];
        this.mboundView5 = descView;
        descView.setTag(null);
        TextView over1080View = (TextView) bindings[6];
        this.mboundView6 = over1080View;
        over1080View.setTag(null);
        // Stores this binding on the root so it can be looked up from the row view later.
        setRootTag(view);
        this.mCallback1 = new OnClickListener(1, 2, this);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(View view, int sourceId) {
        String videoHeight;
        boolean within1080;
        // A null item fails the non-null check below as soon as a view model is present. Without a
        // view model, the click does nothing.
        VideoUIModel videoUIModel = (VideoUIModel) this.mIntentType;
        VideoViewModel videoViewModel = (VideoViewModel) this.mClickProxy;
        if (videoViewModel != null) {
            Intrinsics.checkNotNullParameter(videoUIModel, "fileInfo");
            boolean hasPermission = false;
            // Below API 33 notifications need no runtime permission, so they count as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(videoViewModel.getApplication(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
            // postValue delivers later on the main thread, so observers may see the setValue
            // changes below before this one.
            videoViewModel.hasNotificationPermission.postValue(Boolean.valueOf(hasPermission));
            String uri = videoUIModel.getUri();
            Intrinsics.checkNotNullParameter(uri, "filePath");
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            videoHeight = null;
            boolean sourceSet = true;
            try {
                // An unreadable path throws here. The height then stays null and the video counts
                // as within 1080.
                mediaMetadataRetriever.setDataSource(uri);
            } catch (RuntimeException unused) {
                sourceSet = false;
            }
            if (sourceSet) {
                // Key 19 is MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, returned as a
                // decimal string.
                videoHeight = mediaMetadataRetriever.extractMetadata(19);
            }
            try {
                // Errors from release are swallowed so that cleanup cannot abort the click.
                mediaMetadataRetriever.release();
            } catch (Exception unused) {
            }
            LogUtil.INSTANCE.i("videoHeight : " + videoHeight);
            // Videos taller than 1080 pixels are not handled
            if (videoHeight != null ? Integer.parseInt(videoHeight) > 1080 : false) {
                within1080 = false;
            } else {
                within1080 = true;
            }
            if (within1080) {
                MutableLiveData showBottomView = videoViewModel.showBottomView;
                // Posts TRUE only when the value is exactly FALSE; a null value is left alone.
                if (Intrinsics.areEqual(showBottomView.getValue(), Boolean.FALSE)) {
                    showBottomView.postValue(Boolean.TRUE);
                }
                // Clicking the item that is already playing skips the reset and goes straight to
                // the analytics event.
                if (!videoUIModel.isPlaying()) {
                    videoViewModel.currentTimeString.setValue("00:00");
                    videoViewModel.currentProgress.setValue(0);
                    MutableLiveData fileList = videoViewModel.fileList;
                    List value = (List) fileList.getValue();
                    // With no list, the time and progress are already reset, but no item becomes
                    // playing and currentItem is unchanged.
                    if (value != null) {
                        ArrayList others = new ArrayList();
                        // Items that are equal to the clicked one are not cleared here. The
                        // clicked item itself is set to playing right after.
                        for (Object item : value) {
                            if (!Intrinsics.areEqual((VideoUIModel) item, videoUIModel)) {
                                others.add(item);
                            }
                        }
                        Iterator iterator = others.iterator();
                        while (iterator.hasNext()) {
                            ((VideoUIModel) iterator.next()).setPlaying(false);
                        }
                        videoUIModel.setPlaying(true);
                        // The same list instance is set again so that observers are told about the
                        // in-place playing flags.
                        fileList.setValue(value);
                        MutableLiveData currentItem = videoViewModel.currentItem;
                        currentItem.setValue(videoUIModel);
                        MutableLiveData seekBarMax = videoViewModel.seekBarMax;
                        VideoUIModel current = (VideoUIModel) currentItem.getValue();
                        // Reads back the item just set and divides its duration by 1000 with
                        // integer division, so 95500 becomes 95.
                        seekBarMax.postValue(current != null ? Long.valueOf(current.getDuration() / 1000) : null);
                    }
                }
                // Sent on every click that passes the height check, whether or not the item was
                // already playing.
                AthenaUtil.INSTANCE.sendAthenaData(ValueHelpers.bundleOf("mod_id", "Corvex TV"), "wl_video_project_cl");
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int descColor;
        int fileNameColor;
        int over1080Visibility;
        int playingVisibility;
        boolean over1080;
        String fileName;
        String thumbnail;
        String desc;
        // The flags are copied and cleared under the lock, so a setVariable during binding leaves
        // its bit for another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        VideoUIModel videoUIModel = (VideoUIModel) this.mIntentType;
        VideoViewModel videoViewModel = (VideoViewModel) this.mClickProxy;
        // Bit 0: item, bit 1: click proxy, bit 2: full rebind
        if ((dirtyFlags & 7) != 0) {
            // Mask 5 covers the item bit and the full-rebind bit, the only cases in which the
            // text, thumbnail and playing state are applied.
            long itemDirty = dirtyFlags & 5;
            if (itemDirty != 0) {
                boolean playing;
                if (videoUIModel != null) {
                    fileName = videoUIModel.getFileName();
                    playing = videoUIModel.isPlaying();
                    thumbnail = videoUIModel.getThumbnail();
                    desc = videoUIModel.getDesc();
                } else {
                    fileName = null;
                    desc = null;
                    thumbnail = null;
                    playing = false;
                }
                if (itemDirty != 0) {
                    if (playing) {
                        dirtyFlags |= 16;
                    } else {
                        dirtyFlags |= 8;
                    }
                }
                if (playing) {
                    playingVisibility = View.VISIBLE;
                } else {
                    playingVisibility = View.GONE;
                }
            } else {
                // These defaults are never applied, because the blocks that use them need bit 1 or
                // bit 4.
                fileName = null;
                desc = null;
                thumbnail = null;
                playingVisibility = View.VISIBLE;
            }
            if (videoViewModel != null) {
                // Computed whenever any of the three bits is set, including a view-model-only
                // change, but only while a view model is bound.
                over1080 = VideoViewModel.isOver1080(videoUIModel);
            } else {
                over1080 = false;
            }
            if ((dirtyFlags & 7) != 0) {
                if (over1080) {
                    dirtyFlags |= 1344;
                } else {
                    dirtyFlags |= 672;
                }
            }
            TextView descView = this.mboundView5;
            // Rows over 1080 use the text_999_99 color for both texts and show the label in
            // mboundView6. Other rows use text_999 and hide the label.
            if (over1080) {
                descColor = ViewDataBinding.getColorFromResource(descView, R.color.text_999_99);
            } else {
                descColor = ViewDataBinding.getColorFromResource(descView, R.color.text_999);
            }
            TextView fileNameView = this.mboundView4;
            if (over1080) {
                fileNameColor = ViewDataBinding.getColorFromResource(fileNameView, R.color.text_999_99);
            } else {
                fileNameColor = ViewDataBinding.getColorFromResource(fileNameView, R.color.text_999);
            }
            if (over1080) {
                over1080Visibility = View.VISIBLE;
            } else {
                over1080Visibility = View.GONE;
            }
        } else {
            descColor = 0;
            fileNameColor = 0;
            over1080Visibility = View.VISIBLE;
            playingVisibility = View.VISIBLE;
            over1080 = false;
            fileName = null;
            thumbnail = null;
            desc = null;
        }
        if ((7 & dirtyFlags) != 0) {
            ImageView coverView = (ImageView) this.rvRoomList;
            Intrinsics.checkNotNullParameter(coverView, "image");
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0.2 greys the cover of an over-1080 video, and 1.0 restores full color on
            // a reused row.
            if (over1080) {
                colorMatrix.setSaturation(0.2f);
            } else {
                colorMatrix.setSaturation(1.0f);
            }
            coverView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            this.mboundView4.setTextColor(fileNameColor);
            this.mboundView5.setTextColor(descColor);
            this.mboundView6.setVisibility(over1080Visibility);
        }
        if ((dirtyFlags & 5) != 0) {
            ImageView coverView = (ImageView) this.rvRoomList;
            Intrinsics.checkNotNullParameter(coverView, "image");
            // A null thumbnail leaves whatever image the cover already shows.
            if (thumbnail != null) {
                Context context = coverView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // Passes 8 dp converted to pixels for this context, along with the
                // ic_video_default drawable.
                FragmentUtilKt.load(coverView, thumbnail, FragmentUtilKt.dp2px(8, context), R.drawable.ic_video_default);
            }
            ((ImageView) this.statusBar).setVisibility(playingVisibility);
            this.mboundView2.setVisibility(playingVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, fileName);
            TextViewBindingAdapter.setText(this.mboundView5, desc);
        }
        // The callback never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with bit 4 alone, which passes every mask in
            // executeBindings, so the next pass rebinds all views.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Id 29 sets the item and bit 1, and id 93 sets the view model and bit 2. A
        // view-model-only change updates the colors and greying but not the texts or thumbnail.
        // Any other id returns false to report that it is unsupported.
        if (29 == variableId) {
            this.mIntentType = (VideoUIModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            notifyPropertyChanged(29);
            requestRebind();
        } else {
            if (93 != variableId) {
                return false;
            }
            this.mClickProxy = (VideoViewModel) obj;
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            notifyPropertyChanged(93);
            requestRebind();
        }
        return true;
    }
}
