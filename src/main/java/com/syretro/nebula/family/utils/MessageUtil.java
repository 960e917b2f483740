/*
 * Message helpers that read family data. One builds a family's display name from separate fields,
 * and the other checks creator status against FamilyManager's family list. The name helper follows
 * the same rules as FamilyUserHelper.getDefaultFamilyName but takes plain values instead of a
 * FamilyBean and does not log.
 */
package com.syretro.nebula.family.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.manager.FamilyManager;

import java.util.List;

import oneid.Intrinsics;

public abstract class MessageUtil {

    public static String getDefaultFamilyName(Context context, String createUserNick, String familyName, boolean isDefaultFamily) {
        Intrinsics.checkNotNullParameter(familyName, "familyName");
        // When the name is "default", a true isDefaultFamily gives the "my home" string. Otherwise
        // a non-empty nickname gives the formatted user_home string, and an empty one returns
        // "default" itself. Any other name passes through.
        return Intrinsics.areEqual(familyName, "default") ? isDefaultFamily ? context.getString(R.string.module_family_my_home) : !TextUtils.isEmpty(createUserNick) ? context.getString(R.string.module_family_user_home, createUserNick) : familyName : familyName;
    }

    // The last family in the list with a matching id decides the result.
    public static boolean isCreator(Long familyId) {
        boolean isCreator = false;
        // A null id or a null family list leaves the result false, and an id absent from the list
        // also gives false.
        if (familyId != null) {
            long longValue = familyId.longValue();
            FamilyManager.INSTANCE.getClass();
            List familyList = FamilyManager.INSTANCE.getFamilyList();
            if (familyList != null) {
                for (Object obj : familyList) {
                    FamilyBean familyBean = (FamilyBean) obj;
                    if (familyBean.getFamilyId() == longValue) {
                        // Creator status means the bean's creating user id equals its own user id.
                        isCreator = familyBean.getCreateUserId() == familyBean.getUserId();
                    }
                }
            }
        }
        return isCreator;
    }
}
