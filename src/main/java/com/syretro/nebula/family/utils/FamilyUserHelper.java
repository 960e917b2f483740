/*
 * Static helpers that turn family and room data into display text and decide whether family
 * actions are available. Room names come from two flag-to-string-resource maps that read strings
 * through CommonApplication's application context. The family name helper replaces the "default"
 * placeholder with a localized label chosen by the bean's default flag and creator nickname. The
 * current user and family are read from the shared FamilyManager.INSTANCE, so each result follows
 * whatever state it holds at call time.
 */
package com.syretro.nebula.family.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.manager.FamilyManager;
import com.syretro.nebula.librarybase.app.CommonApplication;

import kotlin.NoWhenBranchMatchedException;

import oneid.Intrinsics;

public abstract class FamilyUserHelper {

    // Actions on the current user's family (such as member management) need a logged-in user and
    // a selected family; without either they are disabled.
    public static boolean isCurrentUserRelatedActionDisable() {
        // Evaluated on every call, so the answer changes whenever FamilyManager's user id or
        // current family changes.
        return FamilyManager.INSTANCE.getUserId() == null || FamilyManager.INSTANCE.getCurrentFamily() == null;
    }
    
    // Maps a room flag ("R1".."R14") to its localized name; unknown flags are returned unchanged.
    public static String convertRoomName(String roomFlag) {
        // A null or empty flag skips the lookup and yields an empty string.
        if (roomFlag != null && roomFlag.length() != 0) {
            Context application = CommonApplication.Companion.getApplication();
            // The hashCode switch narrows the flag to one candidate, and the equals check in each
            // case confirms it, so another string with the same hash falls through to the
            // unchanged return. For example, "R1" hashes to 82*31+49 = 2591, and "R10" hashes to
            // 2591*31+48 = 80369.
            switch (roomFlag.hashCode()) {
                // Unlike the other cases, R1 stores the localized name in roomFlag and breaks, so
                // its result leaves through the final return with the same outcome as a direct
                // return.
                case 2591:
                    if (roomFlag.equals("R1")) {
                        roomFlag = application.getString(R.string.module_family_living_room);
                        Intrinsics.checkNotNullExpressionValue(roomFlag, "getString(...)");
                        break;
                    }
                    break;
                case 2592:
                    if (roomFlag.equals("R2")) {
                        return application.getString(R.string.module_family_porch);
                    }
                    break;
                case 2593:
                    if (roomFlag.equals("R3")) {
                        return application.getString(R.string.module_family_bedroom);
                    }
                    break;
                case 2594:
                    if (roomFlag.equals("R4")) {
                        return application.getString(R.string.module_family_second_room);
                    }
                    break;
                case 2595:
                    if (roomFlag.equals("R5")) {
                        return application.getString(R.string.module_family_restaurant);
                    }
                    break;
                case 2596:
                    if (roomFlag.equals("R6")) {
                        return application.getString(R.string.module_family_kitchen);
                    }
                    break;
                case 2597:
                    if (roomFlag.equals("R7")) {
                        return application.getString(R.string.module_family_toilet);
                    }
                    break;
                case 2598:
                    if (roomFlag.equals("R8")) {
                        return application.getString(R.string.module_family_study);
                    }
                    break;
                case 2599:
                    if (roomFlag.equals("R9")) {
                        return application.getString(R.string.module_family_balcony);
                    }
                    break;
                case 80369:
                    if (roomFlag.equals("R10")) {
                        return application.getString(R.string.module_family_children_room);
                    }
                    break;
                case 80370:
                    if (roomFlag.equals("R11")) {
                        return application.getString(R.string.module_family_nanny_room);
                    }
                    break;
                case 80371:
                    if (roomFlag.equals("R12")) {
                        return application.getString(R.string.module_family_storage_room);
                    }
                    break;
                // R13 and R14 map to an empty string here, while getRoomNameByFlag gives R13 a
                // named resource.
                case 80372:
                    if (roomFlag.equals("R13")) {
                        return "";
                    }
                    break;
                case 80373:
                    if (roomFlag.equals("R14")) {
                        return "";
                    }
                    break;
                default:
                    break;
            }
            // Reached for R1, which now holds its localized name, and for any flag not matched
            // above, such as "R15" or lowercase "r1", which is returned exactly as passed.
            return roomFlag;
        }
        return "";
    }

    /**
     * Builds the family name to display. A family named exactly "default" becomes the "my home"
     * string when it is the default family. Otherwise it becomes the user_home string formatted
     * with the creator's nickname, or stays as the raw "default" when that nickname is empty. Any
     * other name is returned unchanged. Example: name "default", not the default family, nickname
     * N gives user_home formatted with N.
     */
    public static String getDefaultFamilyName(Context context, FamilyBean familyBean) {
        boolean defaultFamily;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(familyBean, "familyBean");
        // Logs the whole bean on every call, so the output depends on the bean's toString.
        LogUtil.INSTANCE.d("getDefaultFamilyName: " + familyBean);
        if (Intrinsics.areEqual(familyBean.getFamilyName(), "default")) {
            defaultFamily = familyBean.getDefaultFamily();
            if (defaultFamily) {
                String string = context.getString(R.string.module_family_my_home);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            }
            if (defaultFamily) {
                throw new NoWhenBranchMatchedException();
            }
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the raw family
            // name.
            if (TextUtils.isEmpty(familyBean.getCreateUserNick())) {
                return familyBean.getFamilyName();
            }
            return context.getString(R.string.module_family_user_home, familyBean.getCreateUserNick());
        }
        return familyBean.getFamilyName();
    }

    // Maps a room flag ("R1".."R13") to its localized name; unknown flags are returned unchanged.
    public static String getRoomNameByFlag(String roomFlag) {
        if (roomFlag != null && roomFlag.length() != 0) {
            Context application = CommonApplication.Companion.getApplication();
            // Performs the same hash-then-equals lookup as convertRoomName, except that R13 has
            // its own resource here and R14 has no case, so it is returned unchanged.
            switch (roomFlag.hashCode()) {
                case 2591:
                    if (roomFlag.equals("R1")) {
                        roomFlag = application.getString(R.string.module_family_living_room);
                        Intrinsics.checkNotNullExpressionValue(roomFlag, "getString(...)");
                        break;
                    }
                    break;
                case 2592:
                    if (roomFlag.equals("R2")) {
                        return application.getString(R.string.module_family_porch);
                    }
                    break;
                case 2593:
                    if (roomFlag.equals("R3")) {
                        return application.getString(R.string.module_family_bedroom);
                    }
                    break;
                case 2594:
                    if (roomFlag.equals("R4")) {
                        return application.getString(R.string.module_family_second_room);
                    }
                    break;
                case 2595:
                    if (roomFlag.equals("R5")) {
                        return application.getString(R.string.module_family_restaurant);
                    }
                    break;
                case 2596:
                    if (roomFlag.equals("R6")) {
                        return application.getString(R.string.module_family_kitchen);
                    }
                    break;
                case 2597:
                    if (roomFlag.equals("R7")) {
                        return application.getString(R.string.module_family_toilet);
                    }
                    break;
                case 2598:
                    if (roomFlag.equals("R8")) {
                        return application.getString(R.string.module_family_study);
                    }
                    break;
                case 2599:
                    if (roomFlag.equals("R9")) {
                        return application.getString(R.string.module_family_balcony);
                    }
                    break;
                case 80369:
                    if (roomFlag.equals("R10")) {
                        return application.getString(R.string.module_family_children_room);
                    }
                    break;
                case 80370:
                    if (roomFlag.equals("R11")) {
                        return application.getString(R.string.module_family_nanny_room);
                    }
                    break;
                case 80371:
                    if (roomFlag.equals("R12")) {
                        return application.getString(R.string.module_family_storage_room);
                    }
                    break;
                // R13 resolves to the not-allocated room string here, not to an empty string.
                case 80372:
                    if (roomFlag.equals("R13")) {
                        return application.getString(R.string.module_family_not_allocation_room);
                    }
                    break;
                default:
                    break;
            }
            // Returns R1's localized name after its break, or the unmatched flag itself.
            return roomFlag;
        }
        return "";
    }
}
