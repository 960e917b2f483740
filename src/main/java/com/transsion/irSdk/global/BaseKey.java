/*
 * Maps between the int constants a subclass declares and their field names, using reflection over
 * the subclass's own declared fields and skipping the names in mNoUseList. getFieldName goes from
 * a value to a name, and getList collects every value. Both read fields through getInt, so each
 * field that is not skipped must be an int readable here, or the reflection exception is rethrown
 * unchecked.
 */
package com.transsion.irSdk.global;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class BaseKey {
    public static final int $stable = 0;
    /**
     * Field names that both lookups skip, so they are never read as keys.
     */
    @NotNull
    private static final String[] mNoUseList = {"$stable", "INSTANCE", "DIG_LIST"};
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    /**
     * Returns the first match in getDeclaredFields order, which the JVM does not fix, so two keys
     * sharing a value (say A = 1 and B = 1) may give either name. No match gives an empty string,
     * and inherited fields are not searched.
     */
    @NotNull
    public final String getFieldName(int i) {
        try {
            Field[] declaredFields = getClass().getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(declaredFields, "getDeclaredFields(...)");
            for (Field field : declaredFields) {
                String[] noUseList = mNoUseList;
                if (!ArraysKt.contains(noUseList, field.getName()) && field.getInt(this) == i) {
                    String name = field.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    return name;
                }
            }
            return "";
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Values are kept in reflection order and duplicates stay, so two fields both equal to 5 add 5
     * twice.
     */
    @NotNull
    public final List<Integer> getList() {
        try {
            List<Integer> list = new ArrayList<>();
            Field[] declaredFields = getClass().getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(declaredFields, "getDeclaredFields(...)");
            for (Field field : declaredFields) {
                String[] noUseList = mNoUseList;
                if (!ArraysKt.contains(noUseList, field.getName())) {
                    list.add(Integer.valueOf(field.getInt(this)));
                }
            }
            return list;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
