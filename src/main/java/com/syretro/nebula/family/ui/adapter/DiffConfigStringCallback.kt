package com.syretro.nebula.family.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Item callback of the country code list, whose rows are plain strings ("Name+code").
 */
class DiffConfigStringCallback : DiffUtil.ItemCallback<String>() {

    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
