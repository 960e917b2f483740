/*
 * Gives the video cast screen typed access to its bottom control bar, its icons, the seek bar and
 * the start and end time labels. It also holds the VideoViewModel that the concrete binding
 * receives through setViewModel.
 */
package com.syretro.nebula.devices.moduletv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.moduletv.viewmodel.VideoViewModel;

public abstract class TvFragmentVideoCastBinding extends ViewDataBinding {
    public final ConstraintLayout clBottom;
    public final ImageView ivIcon;
    public final ImageView ivNext;
    public final ImageView ivPlay;
    public final ImageView ivPre;
    public final SeekBar seekBar;
    public final TextView tvEndTime;
    public final TextView tvStartTime;
    public VideoViewModel mViewModel;

    public TvFragmentVideoCastBinding(Object obj, View view, ConstraintLayout clBottom, ImageView ivIcon, ImageView ivNext, ImageView ivPlay, ImageView ivPre, SeekBar seekBar, TextView tvEndTime, TextView tvStartTime) {
        // Passes 3 as the number of observable local fields the concrete binding tracks for change
        // notifications.
        super(obj, view, 3);
        this.clBottom = clBottom;
        this.ivIcon = ivIcon;
        this.ivNext = ivNext;
        this.ivPlay = ivPlay;
        this.ivPre = ivPre;
        this.seekBar = seekBar;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
    }

    /**
     * Implemented by the concrete binding, which receives the view model here. mViewModel is
     * declared for it to hold the value.
     */
    public abstract void setViewModel(VideoViewModel videoViewModel);
}
