package com.transsion.sort24;

import android.icu.text.AlphabeticIndex;
import android.os.LocaleList;

import com.transsion.sort.IContactLocale;

import java.util.Locale;

/**
 * Sorts names into alphabet buckets for a set of locales. RouterHub keeps one shared instance in
 * sSingleton, replaced when the app's locales change, and reads its bucket labels in order.
 */
public final class ContactLocaleUtils implements IContactLocale {
    public static ContactLocaleUtils sSingleton;

    public final LocaleSet mLocales;
    public final LabelIndex mUtils;

    public ContactLocaleUtils(LocaleSet locales) {
        mLocales = locales;
        mUtils = new LabelIndex(locales);
    }

    /**
     * The label of the bucket the name falls into, such as "A" for "Austria"; names that start
     * with no letter of the index get the underflow or overflow label.
     */
    @Override
    public String getLabel(String name) {
        return mUtils.getBucketLabel(mUtils.getBucketIndex(name));
    }

    /**
     * The alphabet buckets of the first locale (the override for tests when set), with the
     * labels of the other locales added.
     */
    public static final class LabelIndex {
        private final AlphabeticIndex.ImmutableIndex mIndex;

        LabelIndex(LocaleSet locales) {
            LocaleList list = locales.mLocaleList;
            Locale primary = locales.mDefaultLocaleOverrideForTest != null
                    ? locales.mDefaultLocaleOverrideForTest
                    : (list.isEmpty() ? Locale.getDefault() : list.get(0));
            AlphabeticIndex index = new AlphabeticIndex(primary).setMaxLabelCount(300);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(primary)) {
                    index.addLabels(list.get(i));
                }
            }
            // Latin letters are always present, so names written in Latin sort under their letter
            // whatever the app's language.
            index.addLabels(Locale.ENGLISH);
            mIndex = index.buildImmutableIndex();
        }

        public int getBucketCount() {
            return mIndex.getBucketCount();
        }

        public int getBucketIndex(String name) {
            return mIndex.getBucketIndex(name == null ? "" : name);
        }

        public String getBucketLabel(int bucketIndex) {
            if (bucketIndex < 0 || bucketIndex >= getBucketCount()) {
                return "";
            }
            return mIndex.getBucket(bucketIndex).getLabel();
        }
    }
}
