/*
 * Binds a list of addresses to rows of a RecyclerView, one row per entry. Each row shows the name
 * with up to two tags (label and default marker), a masked phone number and an address line built
 * from country, province, district and street. The edit area and the long press pass control to
 * the listeners, which reach the hosting activity through activityRef. The activity fills context,
 * addresses, bidiFormatter and activityRef before attaching the adapter, and later replaces
 * addresses and notifies it when the data changes.
 */
package com.transsion.xuanniao.account.center.view;

import app.storage.PwdApi;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.AddressesListRes;

import java.util.ArrayList;

import tech.belraria.lib.widget.TagTextView;

/**
 * Personal address list
 */
public final class AddressAdapter extends RecyclerView.Adapter {

    public ArrayList<AddressesListRes.Address> addresses;

    public Context context;

    public ActivityRef activityRef;

    public BidiFormatter bidiFormatter;

    @Override
    public final int getItemCount() {
        // A null list gives zero rows rather than an error.
        return this.addresses != null ? this.addresses.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they shift whenever entries move in the list.
        return (long) position;
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder itemHolder = (AddressViewHolder) holder;
        AddressesListRes.Address address = this.addresses.get(position);
        itemHolder.tagText.setText(address.userName);
        String label = null;
        String defaultText;
        int tagCount;
        // tagCount counts the tags to show: 1 for the default marker plus 1 for a non-empty label,
        // so it ranges from 0 to 2.
        if (address.defaultFlag) {
            defaultText = context.getString(R.string.xn_address_default);
            tagCount = 1;
        } else {
            tagCount = 0;
            defaultText = null;
        }
        if (!TextUtils.isEmpty(address.label)) {
            label = address.label;
            tagCount++;
        }

        TagTextView tagView = itemHolder.tagText;
        tagView.setTagsIndex(1);
        tagView.setTagTextSize(10);
        tagView.setTagTextColor(ContextCompat.getColor(tagView.getContext(), R.color.os_text_tertiary_color));
        tagView.setTagsBackgroundStyle(R.drawable.xn_radius_gray_bg);

        // With one tag, whichever of the default text or the label is set is used, padded with two
        // spaces on each side. With zero tags no tag content is set, and the row keeps only the
        // plain name set above.
        if (tagCount == 1) {
            String tag;
            if (TextUtils.isEmpty(defaultText)) {
                tag = "  " + label + "  ";
            } else {
                tag = "  " + defaultText + "  ";
            }
            ArrayList<String> tags = new ArrayList<>();
            tags.add(tag);
            tagView.setMultiTagAndContent(address.userName, tags);
        } else if (tagCount == 2) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add("  " + label + "  ");
            tags.add("  " + defaultText + "  ");
            tagView.setMultiTagAndContent(address.userName, tags);
        }
        // The masked phone is wrapped as left-to-right so its digits keep their order inside
        // right-to-left text.
        itemHolder.phoneText.setText(bidiFormatter.unicodeWrap(PwdApi.maskPhone(address.phone), TextDirectionHeuristics.LTR));
        StringBuilder fullAddress = new StringBuilder();
        if (!TextUtils.isEmpty(address.country)) {
            fullAddress.append(address.country.trim()).append(" ");
        }
        // Province and district each appear only when non-empty. For example, country "Kenya ",
        // province "Nairobi", an empty district and street "5 Road" give "Kenya Nairobi 5 Road".
        if (!TextUtils.isEmpty(address.province) && !TextUtils.isEmpty(address.district)) {
            fullAddress.append(address.province.trim()).append(" ").append(address.district.trim()).append(" ");
        } else if (!TextUtils.isEmpty(address.province) && TextUtils.isEmpty(address.district)) {
            fullAddress.append(address.province.trim()).append(" ");
        } else if (TextUtils.isEmpty(address.province) && !TextUtils.isEmpty(address.district)) {
            fullAddress.append(address.district.trim()).append(" ");
        }

        if (!TextUtils.isEmpty(address.address)) {
            fullAddress.append(address.address);
        }

        itemHolder.addressText.setText(fullAddress.toString());
        // AddressEditClickListener parses this stored position to find the entry.
        itemHolder.editLayout.setTag(position);
        itemHolder.editLayout.setOnClickListener(new AddressEditClickListener(this));
        itemHolder.itemView.setOnLongClickListener(new AddressLongClickListener(this, address));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.xn_item_address, parent, false);
        AddressViewHolder viewHolder = new AddressViewHolder(view);
        viewHolder.tagText = (TagTextView) view.findViewById(R.id.fullName);
        viewHolder.phoneText = (TextView) view.findViewById(R.id.phone);
        viewHolder.addressText = (TextView) view.findViewById(R.id.address);
        viewHolder.editLayout = (LinearLayout) view.findViewById(R.id.edit);
        return (RecyclerView.ViewHolder) viewHolder;
    }

}
