/*
 * Value holder for a button label whose equals and hashCode both depend only on text, so two
 * buttons with the same text match.
 */
package com.syretro.nebula.devicemanager.ui.bean;

import oneid.Intrinsics;


public final class HomeCardUIModel$HomeCardBottomButton {
    public String text;

    @Override
    public final boolean equals(Object o) {
        if (o instanceof HomeCardUIModel$HomeCardBottomButton) {
            return Intrinsics.areEqual(text, ((HomeCardUIModel$HomeCardBottomButton) o).text);
        }
        // Reached for any other type or null; Object.equals then compares identity, which cannot
        // match here.
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // A null text makes this throw NullPointerException.
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return "HomeCardBottomButton(text=" + text + ")";
    }
}
