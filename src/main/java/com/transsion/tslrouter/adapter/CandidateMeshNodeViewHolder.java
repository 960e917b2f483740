/*
 * Holds a mesh device row binding and its detail label; both start null and are filled by
 * CandidateMeshNodeAdapter right after construction.
 */
package com.transsion.tslrouter.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.tslrouter.databinding.RouterMeshDeviceLayoutBinding;

public final class CandidateMeshNodeViewHolder extends RecyclerView.ViewHolder {
    public RouterMeshDeviceLayoutBinding binding;

    public String label;

    public CandidateMeshNodeViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
