/*
 * Feeds a RecyclerView with country rows (a name, a "+code" label and a radio button) and tracks
 * the chosen country through each Country's isSelected flag. setSelectedCountry marks rows by
 * dialing code or by name and stores the choice as "code#name" in selectedCode. setCountries
 * copies a new list, works out the selection from that list or from selectedCode, and then
 * redraws. Taps on a row or on its radio button go to listener, which hands the country back to
 * the picker.
 */
package com.transsion.xuanniao.account.login.view;

import app.auth.result.LogHelper;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.model.data.CountryData;

import java.util.ArrayList;

public final class CountryAdapter extends RecyclerView.Adapter {

    /**
     * Holds CountryData.Country items; while it is null, getItemCount reports zero rows.
     */
    public ArrayList countries;
    public CountryResultSender listener;
    public boolean notShowCode;
    /**
     * Last selection stored as "code#name"; one side may be empty, as in "91#".
     */
    public String selectedCode;
    public Context context;
    /**
     * Wraps "+code" as left-to-right text, so the plus sign stays before the digits in
     * right-to-left layouts.
     */
    public BidiFormatter bidiFormatter;

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final void setCountries(ArrayList countries) {
        // The caller's list object is copied, so later adds or removes on it do not change the
        // rows; a null argument throws at addAll.
        this.countries = new ArrayList();
        this.countries.addAll(countries);

        // A flagged item in the new list overrides the stored selectedCode; an item with code 44
        // and country UK gives "44#UK".
        String selectedCc = this.selectedCode;
        if (this.countries != null) {
            for (int i = 0; i < this.countries.size(); ++i) {
                if (((CountryData.Country) this.countries.get(i)).isSelected) {
                    selectedCc =  ((CountryData.Country) this.countries.get(i)).code + "#" +  ((CountryData.Country) this.countries.get(i)).country;
                    break;
                }
            }
        }
        Log.d("com.palm.id.log", "setCountries selectedCc = " + selectedCc);
        if (selectedCc != null) {
            // split drops trailing empty parts but keeps leading ones. "91#" gives one part and is
            // read as a code only, "#Chad" gives ["", "Chad"] and goes through the two-part call
            // with an empty code, and "#" gives no parts, so nothing is selected.
            String[] cc_cname = selectedCc.split("#");
            if (cc_cname.length == 2) {
                setSelectedCountry(cc_cname[0], cc_cname[1]);
            } else if (cc_cname.length == 1) {
                if (selectedCc.startsWith("#")) {
                    setSelectedCountry("", cc_cname[0]);
                } else {
                    setSelectedCountry(cc_cname[0], "");
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        int n = 0;
        if (countries != null) {
            n = countries.size();
        }
        return n;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CountryViewHolder holder = (CountryViewHolder) viewHolder;
        final CountryData.Country country = (CountryData.Country) this.countries.get(i);

        holder.nameView.setText(country.displayName);

        // INVISIBLE rather than GONE keeps the code column's space in the row.
        if (notShowCode) {
            holder.codeView.setVisibility(View.INVISIBLE);
        } else {
            holder.codeView.setText(
                    bidiFormatter.unicodeWrap(new StringBuilder("+").append(country.code).toString(),
                            TextDirectionHeuristics.LTR));
            holder.codeView.setVisibility(View.VISIBLE);
        }

        // Fresh listeners are attached on every bind because a recycled holder now shows a
        // different country.
        holder.radioButton.setChecked(country.isSelected);
        holder.radioButton.setOnClickListener(new CountryClickListener(this, country));
        holder.itemView.setOnClickListener(new CountryItemClickListener(this,country));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.xn_item_country,
                viewGroup, false);

        RecyclerView.ViewHolder viewHolder = new CountryViewHolder(view);
        ((CountryViewHolder) viewHolder).nameView = (TextView) view.findViewById(R.id.name);
        ((CountryViewHolder) viewHolder).codeView = (TextView) view.findViewById(R.id.code);
        ((CountryViewHolder) viewHolder).radioButton = (RadioButton) view.findViewById(R.id.radio);
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.content);

        return viewHolder;
    }

    public final void setSelectedCountry(final String cc, final String cname) {
        // When both parts are empty the method returns early, keeping the previous flags and
        // selectedCode.
        if (TextUtils.isEmpty(cc) && TextUtils.isEmpty(cname)) return;

        selectedCode = cc + "#" + cname;
        int i;
        // With a code, codes 1 and 7 also need the name to equal the row's displayName or country,
        // so code 1 with Canada flags only that row; any other code flags every row with that
        // code. Rows that do not match are cleared, and countries must be non-null here.
        if (!TextUtils.isEmpty(cc)) {
            for (i = 0; i < countries.size(); i++) {
                if ("1".equals(cc) || "7".equals(cc)) {
                    ((CountryData.Country) countries.get(i)).isSelected
                            = cc.equals(((CountryData.Country) countries.get(i)).code)
                            && (TextUtils.equals(cname, ((CountryData.Country) countries.get(i)).displayName)
                            || TextUtils.equals(cname, ((CountryData.Country) countries.get(i)).country));
                } else {
                    ((CountryData.Country) countries.get(i)).isSelected
                            = cc.equals(((CountryData.Country) countries.get(i)).code);
                }
            }
        } else if (cname != null) {
            String name = cname;
            String countryEnName = CountryData.getEnName(context, name, countries);
            if (!TextUtils.isEmpty(countryEnName)) {
                name = countryEnName;
            }
            for (i = 0; i < countries.size(); i++) {
                ((CountryData.Country) countries.get(i)).isSelected = name.equals(((CountryData.Country) countries.get(i)).country);
            }
        }
    }

}
