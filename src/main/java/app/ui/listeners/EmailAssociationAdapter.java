/*
 * Suggests email domain completions while the user types. filterEmails stores the input and
 * rebuilds the list from MultiStore's primary and secondary domain lists, based on the text after
 * "@". getView shows each suggestion as the local part, wrapped into lines, plus "@" and the
 * domain, with the domain part coloured. buildEmailAt joins the current input with a chosen
 * suffix. getView and buildEmailAt read currentInput, so filterEmails must be called before
 * either.
 */
package app.ui.listeners;

import ElraLio.MultiStore;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretro.nebula.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class EmailAssociationAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public String currentInput;

    public EmailAssociationAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Returns true when at least one suggestion was found. Empty or null input clears the list.
     */
    public boolean filterEmails(String s) {
        this.currentInput = s;
        this.items.clear();
        if (!TextUtils.isEmpty(s)) {
            MultiStore domainStore = new MultiStore(0);
            if (s.contains("@")) {
                int index = s.indexOf("@");
                // A trailing "@", as in "abc@", offers every primary domain unfiltered.
                if (index == s.length() - 1) {
                    items.addAll((ArrayList) domainStore.primary);
                } else {
                    // split drops trailing empty parts. With several "@" signs, only the text
                    // between the first and second one is matched: "a@b@c" gives matchKey "b".
                    String[] split = s.split("@");
                    String.valueOf(split.length);
                    for (int i = 0; i < split.length; ++i) {
                        String part = split[i];
                    }
                    String matchKey = "";
                    if (split.length == 1) {
                        matchKey = split[0];
                    } else if (split.length >= 2) {
                        matchKey = split[1];
                    }

                    if (TextUtils.isEmpty(matchKey)) {
                        items.addAll((ArrayList) domainStore.primary);
                    } else {
                        // Primary matches come before secondary ones, and the prefix test is
                        // case-sensitive. A suffix present in both lists is added twice.
                        Iterator iterator = ((ArrayList) domainStore.primary).iterator();
                        while (iterator.hasNext()) {
                            String suffix = (String) iterator.next();
                            if (suffix.startsWith(matchKey)) {
                                items.add(suffix);
                            }
                        }
                        iterator = ((ArrayList) domainStore.secondary).iterator();
                        while (iterator.hasNext()) {
                            String suffix = (String) iterator.next();
                            if (suffix.startsWith(matchKey)) {
                                items.add(suffix);
                            }
                        }
                    }
                }
            } else {
                // With no "@" yet, every primary domain is offered.
                items.addAll((ArrayList) domainStore.primary);
            }
        }
        notifyDataSetChanged();
        return this.items.size() > 0;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailItemHolder holder;
        String first;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.xn_item_email_association, null, false);
            holder = new EmailItemHolder();
            holder.textView = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }
        holder = (EmailItemHolder) convertView.getTag();
        // Only the local part is wrapped. Without an "@", the whole input counts as the local
        // part.
        if (this.currentInput.contains("@")) {
            first = this.currentInput.substring(0, this.currentInput.indexOf("@"));
        } else {
            first = this.currentInput.substring(0, this.currentInput.length());
        }

        int index = 0;
        int offset;
        // emailIndex starts at the local part's length and grows by one per inserted newline, so
        // it ends up at the "@". Example: a 30-character local part becomes 25 characters, a
        // newline, then 5 characters, and emailIndex is 31.
        int emailIndex = first.length();
        StringBuilder sb = new StringBuilder();
        // The local part is wrapped every 25 characters, up to three line breaks
        if (first.length() > 24) {
            sb.append(first.substring(0, 25));
            sb.append("\n");
            ++emailIndex;
            offset = 25;
        } else {
            offset = index;
        }

        if (first.length() > 49) {
            sb.append(first.substring(25, 50));
            sb.append("\n");
            ++emailIndex;
            offset = 50;
        }

        if (first.length() > 74) {
            sb.append(first.substring(50, 75));
            sb.append("\n");
            ++emailIndex;
            offset = 75;
        }

        // Whatever is left after the last break is added here. Past 75 characters, the rest stays
        // on one line.
        if (offset < first.length()) {
            sb.append(first.substring(offset));
        }

        try {
            SpannableString text = new SpannableString(sb.toString() + "@" + items.get(position));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getColor(R.color.os_text_primary_color));
            // Colours the text from "@" to the end. Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
            text.setSpan(colorSpan, emailIndex, text.length(), 33);
            holder.textView.setText(text);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
        return convertView;
    }

    public String buildEmailAt(int i) {
        String email;
        if (this.currentInput.contains("@")) {
            email = this.currentInput;
            email = email.substring(0, email.indexOf("@") + 1) + (String) this.items.get(i);
        } else {
            email = this.currentInput + "@" + (String) this.items.get(i);
        }

        return email;
    }
}
