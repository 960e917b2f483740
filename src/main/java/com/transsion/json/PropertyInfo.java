/*
 * Holds one property of a ClassInfo: its name, the backing field if any, the chosen getter, every
 * one-argument setter keyed by parameter type, and the type they agree on. An entry starts from
 * either a field or an accessor name; ClassInfo then passes getters through addAccessor and puts
 * setters straight into the setters map. A TserializedName annotation on the field or getter can
 * rename the property, while fieldName keeps the original key used in superclass lookups. When the
 * owner class has no own getter or setter, getGetter and getSetter delegate to the nearest
 * superclass entry with the same key.
 */
package com.transsion.json;

import com.transsion.json.annotations.TserializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class PropertyInfo {
    /*
     * Name of property
     */
    public String name;

    /**
     * Unlike name, this never changes after construction; it is the key under which the entry sits
     * in owner.properties and is looked up in superclasses.
     */
    public final String fieldName;

    public final Field field;

    public Method getter;

    public Method setter;

    /*
     * Type of field
     */
    public Class<?> type;

    /*
     * Hashmap of setters with their corresponding types
     */
    public final HashMap<Class<?>, Method> setters = new HashMap<Class<?>, Method>();

    public final ClassInfo owner;

    /*
     * Accessor constructor; picks up a declared field of the same name if present
     */
    public PropertyInfo(String name, ClassInfo owner) {
        this.name = name;
        this.fieldName = name;
        this.owner = owner;

        Field existingField = null;
        try {
            // Only the owner class's own fields are searched, so an inherited field is not found
            // and field stays null.
            existingField = owner.clazz.getDeclaredField(name);
        } catch (NoSuchFieldException ignored) {
        }

        // type stays null here even when a field was found; the first getter or setter processed
        // supplies it.
        this.field = existingField;
        if (this.field != null && this.field.isAnnotationPresent(TserializedName.class)) {
            this.applyAnnotation(this.field.getAnnotation(TserializedName.class));
        }
    }

    public final void applyAnnotation(TserializedName annotation) {

        // An empty annotation name falls back to fieldName, so each call recomputes name from the
        // latest annotation applied.
        this.name = annotation.name().length() > 0 ? annotation.name() : this.fieldName;

        /* Transformer, object factory and include flag are read but not used here */
        if (annotation.transformer() != com.transsion.json.defaults.DefaultTransformer.class) {
            annotation.transformer();
        }

        if (annotation.objectFactory() != JsonObjectFactory.class) {
            annotation.objectFactory();
        }

        annotation.include();
    }

    /*
     * Field constructor
     */
    public PropertyInfo(Field field, ClassInfo owner) {
        this.name = field.getName();
        this.fieldName = field.getName();
        this.owner = owner;

        this.field = field;
        // Since type is known here, a later getter must return this type or a supertype to be
        // accepted.
        this.type = this.field.getType();

        if (field.isAnnotationPresent(TserializedName.class)) {
            this.applyAnnotation(field.getAnnotation(TserializedName.class));
        }
    }

    public final void addAccessor(Method method) {
        if (this.type == null) {
            this.type = method.getReturnType();
            this.getter = method;
            this.getter.setAccessible(true);
        } else if (method.getReturnType().isAssignableFrom(this.type)) {
            this.getter = method;
            this.getter.setAccessible(true);
        }

        // A getter's annotation is applied after any field annotation, so its name overrides the
        // field's.
        if (this.getter != null && this.getter.isAnnotationPresent(TserializedName.class)) {
            this.applyAnnotation(this.getter.getAnnotation(TserializedName.class));
        }
    }

    public final Method getGetter() {
        // hasProperty guarantees the walk below finds an entry, so pi is non-null when used; the
        // search uses fieldName, not a possibly renamed name.
        if (this.getter == null && this.owner.superInfo != null && this.owner.superInfo.hasProperty(this.fieldName)) {
            /* Walk up to the nearest super class that declares this property */
            ClassInfo superToTest = this.owner.superInfo;
            PropertyInfo pi = null;
            while (superToTest != null) {
                pi = superToTest.properties.get(this.fieldName);
                if (pi != null) {
                    break;
                }
                superToTest = superToTest.superInfo;
            }
            // The call recurses, so if that superclass entry also lacks a getter the search
            // continues further up.
            return pi.getGetter();

        }

        return this.getter;
    }

    public final Method getSetter() {
        if (this.setter == null) {
            // Picks and caches the setter whose parameter type equals type exactly; e.g. an int
            // property with only setAge(long) finds nothing here and falls through to the
            // superclass search.
            this.setter = this.setters.get(this.type);
        }

        if (this.setter == null && this.owner.superInfo != null && this.owner.superInfo.hasProperty(this.fieldName)) {
            /* Walk up to the nearest super class that declares this property */
            ClassInfo superToTest = this.owner.superInfo;
            PropertyInfo pi = null;
            while (superToTest != null) {
                pi = superToTest.properties.get(this.fieldName);
                if (pi != null) {
                    break;
                }
                superToTest = superToTest.superInfo;
            }
            // As in getGetter, delegation recurses until some class up the chain supplies a setter
            // or the chain ends.
            return pi.getSetter();
        }

        return this.setter;
    }
}
