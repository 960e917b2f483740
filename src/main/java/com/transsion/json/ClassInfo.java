/*
 * Builds and caches, per thread, a reflective description of a class's bean-style properties:
 * non-static fields plus get, is and set methods, grouped by property key in a sorted map.
 * forClass is the entry point, and each constructor first resolves its superclass through
 * forClass, so a whole hierarchy is built and cached up to the class whose superclass is null.
 * Lookups that consider inherited properties (hasProperty, getProperties, and PropertyInfo's
 * getter and setter resolution) walk the superInfo links, and a subclass's own entry hides a
 * same-keyed one above it.
 */
package com.transsion.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class ClassInfo {
    /**
     * Each thread gets its own lazily created map, so no locking is needed; nothing here removes
     * entries, so a ClassInfo stays cached for the thread's lifetime.
     */
    public static final ThreadLocal<Map<Class<?>, ClassInfo>> instanceCache = new ThreadLocal<>();

    /**
     * Returns the cached ClassInfo for clazz and builds it on first request; a null class gives
     * null, which is how the superInfo chain ends above Object and for interfaces.
     */
    public static ClassInfo forClass(Class<?> clazz) {
        if (instanceCache.get() == null) {
            instanceCache.set(new HashMap<Class<?>, ClassInfo>());
        }

        if (clazz == null) {
            return null;
        }

        // The new instance is stored only after its constructor returns, and that constructor has
        // already cached every superclass through its own call to forClass.
        if (!instanceCache.get().containsKey(clazz)) {
            instanceCache.get().put(clazz, new ClassInfo(clazz));
        }

        return instanceCache.get().get(clazz);
    }

    /**
     * Turns the part of an accessor name after its prefix into a property key: "Name" gives
     * "name", "URL" stays "URL" because its first two letters are upper case, and one-character
     * input is just lower-cased, so "X" gives "x".
     */
    public static String decapitalize(String string) {
        if (string.length() < 2) {
            return string.toLowerCase();
        }

        if (Character.isUpperCase(string.charAt(0)) && Character.isUpperCase(string.charAt(1))) {
            return string;
        } else {
            return Character.toLowerCase(string.charAt(0)) + string.substring(1);
        }
    }

    /*
     * Map of property fields and methods
     */
    public final TreeMap<String, PropertyInfo> properties;

    /*
     * Parent class info (super class)
     */
    public final ClassInfo superInfo;

    /*
     * Owner class
     */
    public final Class<?> clazz;

    /**
     * Constructor
     */
    public ClassInfo(Class<?> clazz) {
        /* Set owner class */
        this.clazz = clazz;

        /* Find super class */
        this.superInfo = forClass(this.clazz.getSuperclass());

        /* Initialize map */
        this.properties = new TreeMap<String, PropertyInfo>();

        /* For each field in the class */
        for (Field field : clazz.getDeclaredFields()) {
            /* We don't add static fields */
            if (!Modifier.isStatic(field.getModifiers())) {

                /* Skip names that are already present */
                if (this.properties.containsKey(field.getName())) {
                    continue;
                } else {
                    // Fields are registered before any method, so an accessor with the same key
                    // joins the field's entry and must then fit the field's type in addAccessor.
                    this.properties.put(field.getName(), new PropertyInfo(field, this));
                }
            }
        }

        /* For each method in the class */
        for (Method method : clazz.getDeclaredMethods()) {
            /* If static method, we ignore */
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }

            /* Getters and is's must have zero parameters */
            int parameters = method.getParameterTypes().length;

            /*
             * Only names longer than three characters, or starting with 'is', can be accessors.
             */
            if (method.getName().length() <= 3 && !method.getName().startsWith("is")) {
                // This drops bare "get" and "set" with nothing after them, while any name starting
                // with "is" passes, e.g. "isOpen" later yields the key "open".
                continue;
            }

            String name;
			/* Detect getter methods */
            if (parameters == 0) {
                if (method.getName().startsWith("get")) {

                    // For example getFirstName yields firstName; a name with this prefix is never
                    // also treated as an is-accessor.
                    name = decapitalize(method.getName().substring(3));

                    if (!this.properties.containsKey(name)) {
                        this.properties.put(name, new PropertyInfo(name, this));
                    }

                    // addAccessor can reject the method when the entry already has an incompatible
                    // type, leaving the getter unset.
                    this.properties.get(name).addAccessor(method);
                } else if (method.getName().startsWith("is")) {

                    name = decapitalize(method.getName().substring(2));

                    if (!this.properties.containsKey(name)) {
                        this.properties.put(name, new PropertyInfo(name, this));
                    }

                    this.properties.get(name).addAccessor(method);
                }
            } else if (parameters == 1 && method.getName().startsWith("set")) {

                // For example setAge with one parameter yields the key age.
                name = decapitalize(method.getName().substring(3));

                if (!this.properties.containsKey(name)) {
                    this.properties.put(name, new PropertyInfo(name, this));
                }

                /* Register the setter under its parameter type */
                PropertyInfo propertyInfo = this.properties.get(name);
                Class<?> parameterType = method.getParameterTypes()[0];
                // Only the first type seen is kept: a field's type wins, otherwise the first
                // setter's parameter type; getDeclaredMethods has no fixed order, so a setter can
                // fix the type before the matching getter is checked against it.
                if (propertyInfo.type == null) {
                    propertyInfo.type = parameterType;
                }
                // Overloaded setters are all kept, keyed by parameter type; getSetter later picks
                // the one whose type equals the property type.
                propertyInfo.setters.put(parameterType, method);
                method.setAccessible(true);

            }
        }

        // Drops entries with neither a getter nor a setter unless their field is public; getGetter
        // and getSetter consult superclasses, so a private field whose accessors are inherited is
        // kept.
        for (Iterator<PropertyInfo> iter = this.properties.values().iterator(); iter.hasNext(); ) {
            PropertyInfo propertyInfo = iter.next();
            if (propertyInfo.getGetter() == null && propertyInfo.getSetter() == null
                    && !Modifier.isPublic(propertyInfo.field.getModifiers())) {
                iter.remove();
            }
        }
    }

    public final boolean hasProperty(String name) {
        // Checks this class's own keys first, then recurses up the superInfo chain.
        return this.properties.containsKey(name) || (this.superInfo != null && this.superInfo.hasProperty(name));
    }

    /*
     * Get properties (field and methods like getters including those of super classes)
     */
    public final Collection<PropertyInfo> getProperties() {
        // Copying into a new TreeMap leaves the cached map untouched and keeps the result sorted
        // by property key.
        TreeMap<String, PropertyInfo> collection = new TreeMap<String, PropertyInfo>(this.properties);

        ClassInfo superToTest = this.superInfo;
        while (superToTest != null) {
            for (String key : superToTest.properties.keySet()) {
                // Nearer superclasses are visited first, so an entry from a lower class hides any
                // same-key entry higher up.
                if (!collection.containsKey(key)) {
                    collection.put(key, superToTest.properties.get(key));
                }
            }

            superToTest = superToTest.superInfo;
        }

        return collection.values();
    }
}
