/*
 * Immutable record of one home card item: the name, icon, did and pid strings, an int batteryValue
 * and status, two icon/label/content text slots, status text, a control path, and charging and
 * selection flags. Equality and hashing read the same sixteen fields in the same order. They turn
 * each CharSequence field into a String first, so a styled text and a plain String with the same
 * characters count as equal. This keeps equal items hashing alike.
 */
package com.syretro.nebula.devicemanager.ui.bean;

import oneid.Intrinsics;


public final class HomeCardUIModel$HomeCardItemData {
    public final String name;
    public final String icon;
    public final String did;
    public final String pid;
    public final int batteryValue;
    public final int status;
    public final CharSequence firstIcon;
    public final CharSequence firstLabel;
    public final CharSequence firstContent;
    public final CharSequence secondIcon;
    public final CharSequence secondLabel;
    public final CharSequence secondContent;
    public final CharSequence statusContent;
    public final String controlPath;
    public final boolean isCharging;
    public final boolean selected;

    /**
     * Stores every argument as given, without checks. hashCode dereferences every reference field,
     * and equals calls toString() on each CharSequence field, so a null in those places makes the
     * call throw NullPointerException.
     */
    public HomeCardUIModel$HomeCardItemData(String name, String icon, String did, String pid, int batteryValue,
            int status, CharSequence firstIcon, CharSequence firstLabel, CharSequence firstContent,
            CharSequence secondIcon, CharSequence secondLabel, CharSequence secondContent,
            CharSequence statusContent, String controlPath, boolean isCharging, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.did = did;
        this.pid = pid;
        this.batteryValue = batteryValue;
        this.status = status;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.firstContent = firstContent;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.secondContent = secondContent;
        this.statusContent = statusContent;
        this.controlPath = controlPath;
        this.isCharging = isCharging;
        this.selected = selected;
    }

    // Text fields are compared by their string content.
    @Override
    public final boolean equals(Object o) {
        if (o instanceof HomeCardUIModel$HomeCardItemData) {
            // Int and boolean fields compare with ==, and the String fields go through
            // Intrinsics.areEqual as they are.
            HomeCardUIModel$HomeCardItemData data = (HomeCardUIModel$HomeCardItemData) o;
            return Intrinsics.areEqual(name, data.name)
                    && Intrinsics.areEqual(icon, data.icon)
                    && Intrinsics.areEqual(did, data.did)
                    && Intrinsics.areEqual(pid, data.pid)
                    && batteryValue == data.batteryValue
                    && status == data.status
                    && Intrinsics.areEqual(firstIcon.toString(), data.firstIcon.toString())
                    && Intrinsics.areEqual(firstLabel.toString(), data.firstLabel.toString())
                    && Intrinsics.areEqual(firstContent.toString(), data.firstContent.toString())
                    && Intrinsics.areEqual(secondIcon.toString(), data.secondIcon.toString())
                    && Intrinsics.areEqual(secondLabel.toString(), data.secondLabel.toString())
                    && Intrinsics.areEqual(secondContent.toString(), data.secondContent.toString())
                    && Intrinsics.areEqual(statusContent.toString(), data.statusContent.toString())
                    && Intrinsics.areEqual(controlPath, data.controlPath)
                    && isCharging == data.isCharging
                    && selected == data.selected;
        }
        // Any non-instance, null included, ends in Object.equals, which is identity and therefore
        // false here.
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the usual multiply-by-31 step in the order equals checks them, and
        // int overflow wraps silently. Example: if result is 2 just before the batteryValue step
        // and batteryValue is 80, the step gives 2*31+80 = 142, which the status step then
        // multiplies by 31 again.
        int result = name.hashCode();
        result = result * 31 + icon.hashCode();
        result = result * 31 + did.hashCode();
        result = result * 31 + pid.hashCode();
        result = result * 31 + batteryValue;
        result = result * 31 + status;
        // Hashes the String form so the hash agrees with equals, which also compares the String
        // form; hashing the CharSequence object itself could break that agreement.
        result = result * 31 + firstIcon.toString().hashCode();
        result = result * 31 + firstLabel.toString().hashCode();
        result = result * 31 + firstContent.toString().hashCode();
        result = result * 31 + secondIcon.toString().hashCode();
        result = result * 31 + secondLabel.toString().hashCode();
        result = result * 31 + secondContent.toString().hashCode();
        result = result * 31 + statusContent.toString().hashCode();
        result = result * 31 + controlPath.hashCode();
        // Boolean.hashCode adds 1231 for true and 1237 for false.
        result = result * 31 + Boolean.hashCode(isCharging);
        result = result * 31 + Boolean.hashCode(selected);
        return result;
    }

    @Override
    public final String toString() {
        // Prints every field; CharSequence fields appear through their own toString.
        return "HomeCardItemData(name=" + name + ", icon=" + icon + ", did=" + did + ", pid=" + pid + ", batteryValue="
                + batteryValue + ", status=" + status + ", firstIcon=" + firstIcon + ", firstLabel=" + firstLabel
                + ", firstContent=" + firstContent + ", secondIcon=" + secondIcon + ", secondLabel=" + secondLabel
                + ", secondContent=" + secondContent + ", statusContent=" + statusContent + ", controlPath="
                + controlPath + ", isCharging=" + isCharging + ", selected=" + selected + ")";
    }
}
