/*
 * Keeps five untyped slots that each role casts to its own types: build turns them into
 * ClientSettings, get draws each from a Provider to build a TransportRuntime, getCapacity reads an
 * image reader proxy from the third slot, and the int constructor prepares them for a reader that
 * turns parsed JSON values into Java objects. In that reader, first is a stack of targets being
 * filled, second a stack of source values being read, third the JsonContext whose path marks the
 * current position, fourth maps classes to object factories and fifth maps contexts to overriding
 * factories. readValue picks a class and a factory for one value and calls the factory's create
 * with this reader. readCollection, readMap and populateBean fill a target from a source and call
 * readValue on each element. Each of them pushes onto the stacks and the path before its work and
 * pops in reverse order after it, so nested reads find their own entries on top.
 */
package router;

import threading.MainThreadChecker;

import app.account.ui.PhotoDialogClickListener;

import app.storage.StorageChecker;

import account.helper.PasswordHelper;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.transition.Transition$1;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.PhoneUtils;
import com.transsion.json.ClassInfo;
import com.transsion.json.JsonArray;
import com.transsion.json.JsonContext;
import com.transsion.json.JsonException;
import com.transsion.json.JsonObjectFactory;
import com.transsion.json.PropertyInfo;
import com.transsion.json.factory.ObjectFactoryImpl;
import com.transsion.tslrouter.view.ClearEditText;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.AvatarView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Provider;

import app.login.listeners.DialogDismissListener;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * The rest of ImagePicker: the roles R8 merged in from library internals, which cannot compile
 * outside their libraries (the datatransport runtime factory, Play services' ClientSettings, the
 * camera ImageReader proxy, and the com.transsion.json reader whose JsonContext, JsonArray,
 * JsonException and object factories are not in the project).
 */
public final class ImagePicker implements Factory {
    /**
     * Each slot holds whatever the role in use stored there, and every method casts it back, so a
     * slot must hold the type its reader expects or a ClassCastException follows.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    /**
     * Stores the five arguments unchanged in the slots, in the same order.
     */
    public ImagePicker(ModelLoaderFactory first, ModelLoaderFactory second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Passes the slots to ClientSettings in order: the account, the scope set, two strings and the
     * sign-in options.
     */
    public final ClientSettings build() {
        return new ClientSettings((Account) first, (ArraySet) second, (String) third, (String) fourth, (SignInOptions) fifth);
    }

    @Override
    public final Object get() {
        // Each Provider is asked once per call, in order from first to fifth, and the results go
        // to the TransportRuntime constructor in that order.
        Clock wallClock = (Clock) ((Provider) first).get();
        Clock monotonicClock = (Clock) ((Provider) second).get();
        Scheduler scheduler = (Scheduler) ((Provider) third).get();
        Uploader uploader = (Uploader) ((Provider) fourth).get();
        WorkInitializer workInitializer = (WorkInitializer) ((Provider) fifth).get();
        return new TransportRuntime(wallClock, monotonicClock, scheduler, uploader, workInitializer);
    }

    /**
     * Must run on the main thread. The result is the reader's maximum image count minus the images
     * still handed out, for example 4 minus 1 gives 3.
     */
    public final int getCapacity() {
        MainThreadChecker.checkMainThread();
        // Fails with an IllegalStateException if the third slot was never set, before the cast and
        // the lock below are reached.
        Preconditions.checkState((SafeCloseImageReaderProxy) third != null, "The ImageReader is not initialized.");
        SafeCloseImageReaderProxy readerProxy = (SafeCloseImageReaderProxy) third;
        // Holds the proxy's own lock so the maximum and the outstanding count are read as one
        // consistent pair.
        synchronized (readerProxy.mLock) {
            return readerProxy.mImageReaderProxy.getMaxImages() - readerProxy.mOutstandingImages;
        }
    }

    /**
     * Only 7 sets up the reader; any other value leaves all five slots null.
     */
    public ImagePicker(int i) {
        switch (i) {
            case 7:
                this.first = new LinkedList<>();
                this.second = new LinkedList<>();
                this.third = new JsonContext();
                this.fifth = new HashMap<>();
                HashMap adapterMap = new HashMap<>();
                this.fourth = adapterMap;
                // Object has its own factory, and findObjectFactory climbs superclasses up to
                // Object, so a class with no closer entry ends up with this factory.
                adapterMap.put(Object.class, new ObjectFactoryImpl(1));
                ImagePickerHelpers.putAdapter(10, adapterMap, Collection.class);
                ImagePickerHelpers.putAdapter(10, adapterMap, List.class);
                ImagePickerHelpers.putAdapter(13, adapterMap, Set.class);
                ImagePickerHelpers.putAdapter(12, adapterMap, Map.class);
                ImagePickerHelpers.putAdapter(8, adapterMap, Integer.class);
                // Each boxed type and its primitive TYPE share one factory kind, so an int field
                // and an Integer field read the same way.
                ImagePickerHelpers.putAdapter(8, adapterMap, Integer.TYPE);
                ImagePickerHelpers.putAdapter(7, adapterMap, Float.class);
                ImagePickerHelpers.putAdapter(7, adapterMap, Float.TYPE);
                ImagePickerHelpers.putAdapter(5, adapterMap, Double.class);
                ImagePickerHelpers.putAdapter(5, adapterMap, Double.TYPE);
                ImagePickerHelpers.putAdapter(11, adapterMap, Long.class);
                ImagePickerHelpers.putAdapter(11, adapterMap, Long.TYPE);
                ImagePickerHelpers.putAdapter(3, adapterMap, Byte.class);
                ImagePickerHelpers.putAdapter(3, adapterMap, Byte.TYPE);
                ImagePickerHelpers.putAdapter(2, adapterMap, Boolean.class);
                ImagePickerHelpers.putAdapter(2, adapterMap, Boolean.TYPE);
                ImagePickerHelpers.putAdapter(4, adapterMap, Character.class);
                ImagePickerHelpers.putAdapter(4, adapterMap, Character.TYPE);
                ImagePickerHelpers.putAdapter(6, adapterMap, Enum.class);
                ImagePickerHelpers.putAdapter(14, adapterMap, String.class);
                // Array is the key under which readValue looks up array classes and under which
                // rawClass files generic array types.
                ImagePickerHelpers.putAdapter(0, adapterMap, Array.class);
                ImagePickerHelpers.putAdapter(9, adapterMap, JsonArray.class);
                return;
            default:
        }
    }

    /**
     * Reads one source value into an object of targetType. A null value returns null at once;
     * otherwise the finally block pops the value even when resolving or creating throws, so the
     * source stack stays balanced.
     */
    public final Object readValue(Object obj, Type targetType) {
        ((LinkedList) this.second).add(obj);
        if (obj == null) {
            ((LinkedList) this.second).removeLast();
            return null;
        } else {
            try {
                Class<?> resolvedClass = this.resolveClass(this.rawClass(targetType), obj);
                // An entry in fifth for the current context overrides every class-based lookup. In
                // that case resolveClass has returned null and the factory is used as is.
                JsonObjectFactory factory = (JsonObjectFactory) ((Map) this.fifth).get((JsonContext) this.third);
                if (factory == null) {
                    // Arrays go to the Array entry because no array class is a key of fourth.
                    if (resolvedClass != null && resolvedClass.isArray()) {
                        factory = (JsonObjectFactory) ((Map) this.fourth).get(Array.class);
                    } else {
                        factory = this.findObjectFactory(resolvedClass);
                    }
                }

                if (factory != null) {
                    return ((ObjectFactoryImpl) factory).create(this, obj, targetType, resolvedClass);
                } else {
                    throw new JsonException((JsonContext) this.third + ": + Could not find a suitable ObjectFactory for " + resolvedClass);
                }
            } finally {
                ((LinkedList) this.second).removeLast();
            }
        }
    }

    /**
     * Looks for an exact entry first, then searches the declared interfaces depth first in order,
     * then the superclass. For example, HashSet has no entry, but its interface Set does. A class
     * with no listed interface falls through its superclasses to Object.
     */
    public final JsonObjectFactory findObjectFactory(Class<?> type) {
        JsonObjectFactory factory = (JsonObjectFactory) ((Map) this.fourth).get(type);
        if (factory == null && type != null) {
            Class<?>[] interfaces = type.getInterfaces();
            for (Class<?> anInterface : interfaces) {
                JsonObjectFactory interfaceFactory = this.findObjectFactory(anInterface);
                if (interfaceFactory != null) {
                    return interfaceFactory;
                }
            }

            if (type.getSuperclass() != null) {
                return this.findObjectFactory(type.getSuperclass());
            }
            return null;
        }

        return factory;
    }

    /**
     * The element type is the first type argument of collectionType. A raw or null type leaves it
     * null, so each element falls back on its own class in resolveClass.
     */
    public final void readCollection(Collection collectionObject, AbstractCollection target, Type collectionType) {
        Type valueType = null;
        if (collectionType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) collectionType;
            valueType = parameterizedType.getActualTypeArguments()[0];
        }

        ((LinkedList) this.second).add(collectionObject);
        ((LinkedList) this.first).add(target);
        ((JsonContext) this.third).path.add("values");
        // Elements are read one by one in iteration order and added as returned, so a null element
        // adds null to the target.
        Iterator iterator = collectionObject.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Object value = this.readValue(item, valueType);
            target.add(value);
        }

        ((JsonContext) this.third).pop();
        ((LinkedList) this.first).removeLast();
        ((LinkedList) this.second).removeLast();
    }

    /**
     * For each source entry the key is read under the path segment "keys" and the value under
     * "values". The path is popped after each read so the two stay separate.
     */
    public final void readMap(Map source, HashMap target, Type keyType, Type valueType) {
        ((LinkedList) this.second).add(source);
        ((LinkedList) this.first).add(target);
        Iterator iterator = source.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            ((JsonContext) this.third).path.add("keys");
            Object readKey = this.readValue(key, keyType);
            ((JsonContext) this.third).pop();
            ((JsonContext) this.third).path.add("values");
            Object readValue = this.readValue(source.get(key), valueType);
            ((JsonContext) this.third).pop();
            // Two source keys that read into equal objects collapse into one entry, and the later
            // value wins.
            target.put(readKey, readValue);
        }

        ((LinkedList) this.first).removeLast();
        ((LinkedList) this.second).removeLast();
    }

    /**
     * Fills beanInstance from a map of JSON properties and returns that same bean. Any
     * IllegalAccessException or InvocationTargetException is wrapped in a JsonException prefixed
     * with the current context.
     */
    public final Object populateBean(Map jsonObject, Object beanInstance, Type beanType) {
        // 主方法：把 JSON 对象属性映射到 Java 对象（setter 或 field），处理类型转换
        try {
            ((LinkedList) this.first).add(beanInstance);
            ClassInfo classInfo = ClassInfo.forClass(beanInstance.getClass());
            Iterator propIter = (classInfo != null ? classInfo.getProperties() : null).iterator();

            while (propIter.hasNext()) {
                PropertyInfo property = (PropertyInfo) propIter.next();
                // A property matches either its exact name or the name with its first letter
                // upper-cased, so userName also picks up a key UserName. A property with neither
                // key is skipped.
                if (!jsonObject.containsKey(property.name)) {
                    String propName = property.name;
                    if (!jsonObject.containsKey(Character.toUpperCase(propName.charAt(0)) + propName.substring(1))) {
                        continue;
                    }
                }

                // The exact-name value is tried first. If it is null, because that key is missing
                // or holds null, the capitalized key is read instead.
                Object propValue = jsonObject.get(property.name);
                if (propValue == null) {
                    String jsonPropName = property.name;
                    propValue = jsonObject.get(Character.toUpperCase(jsonPropName.charAt(0)) + jsonPropName.substring(1));
                }

                Method setterMethod = property.getSetter();
                Field reflectField = property.field;
                // A property is written only through a setter, or else through a field that is
                // public and not transient. Any other property is skipped without error.
                if (setterMethod == null && (reflectField == null || !Modifier.isPublic(reflectField.getModifiers())
                        || Modifier.isTransient(reflectField.getModifiers()))) {
                    continue;
                }

                ((JsonContext) this.third).path.add(property.fieldName);
                Method setter = property.getSetter();
                if (setter != null) {
                    Type[] paramTypes = setter.getGenericParameterTypes();
                    if (paramTypes.length != 1) {
                        throw new JsonException((JsonContext) this.third + ":  Expected a single parameter for method " + beanInstance.getClass().getName() + "." + setter.getName() + " but got " + paramTypes.length);
                    }

                    // The bean is still the top of the target stack, because nested reads pop what
                    // they push. Type variables in the setter's parameter are resolved against
                    // beanType.
                    setter.invoke(((LinkedList) this.first).getLast(), this.readValue(propValue, resolveType(paramTypes[0], beanType)));
                } else if (reflectField != null) {
                    reflectField.setAccessible(true);
                    // A field is written with its declared generic type, so a field List<Foo>
                    // reads its elements as Foo.
                    reflectField.set(beanInstance, this.readValue(propValue, reflectField.getGenericType()));
                }

                ((JsonContext) this.third).pop();
            }
            // Pops the bean this call pushed and returns it.
            return ((LinkedList) this.first).removeLast();
        } catch (IllegalAccessException exc) {
            throw new JsonException((JsonContext) this.third + ":  Could not access the no-arg constructor for " + beanInstance.getClass().getName(), exc);
        } catch (InvocationTargetException exc) {
            throw new JsonException((JsonContext) this.third + ":  Exception while trying to invoke setter method.", exc);
        }
    }

    /**
     * Builds the exception without throwing it, and the caller decides whether to throw. value
     * must not be null, since its class name goes into the message.
     */
    public final JsonException conversionError(Class<?> targetClass, Object value) {
        JsonContext context = (JsonContext) this.third;
        return new JsonException(context + ":  Can not convert " + value.getClass().getName() + " into " + targetClass.getName());
    }

    /**
     * Reduces a Type to a class for lookup: List<String> gives List, and a generic array gives
     * Array. Wildcards and type variables give null, which lets resolveClass fall back on the
     * value's own class.
     */
    public final Class<?> rawClass(Type type) {
        if (type == null) {
            return null;
        } else if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class) parameterizedType.getRawType();
        } else if (type instanceof GenericArrayType) {
            return Array.class;
        } else if (type instanceof WildcardType) {
            return null;
        } else if (type instanceof TypeVariable) {
            return null;
        } else {
            throw new JsonException((JsonContext) this.third + ":  Unknown type " + type);
        }
    }

    /**
     * Returns null when fifth overrides the current context. Otherwise it combines defaultClass
     * with a class named under the "class" key of a map value.
     */
    public final Class<?> resolveClass(Class<?> defaultClass, Object jsonObject) {
        if (((Map) this.fifth).containsKey((JsonContext) this.third)) {
            return null;
        } else {
            Class<?> jsonClass = null;
            if (jsonObject instanceof Map) {
                Map jsonMap = (Map) jsonObject;
                String className = (String) jsonMap.get("class");
                if (className != null) {
                    try {
                        // The thread's context class loader is tried first; Class.forName is used
                        // only when that loader is null.
                        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
                        if (contextLoader != null) {
                            jsonClass = contextLoader.loadClass(className);
                        } else {
                            jsonClass = Class.forName(className);
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonException((JsonContext) this.third + ":  Could not load " + className, ex);
                    }
                }
            }

            Class<?> resultClass;
            // The named class wins only if it can be assigned to defaultClass. For example, with
            // default Object and a value naming a subclass, the subclass is used; a named class
            // outside the default type is ignored.
            if (jsonClass != null && defaultClass != null) {
                if (defaultClass.isAssignableFrom(jsonClass)) {
                    resultClass = jsonClass;
                } else {
                    resultClass = defaultClass;
                }
            } else if (defaultClass == null) {
                if (jsonClass == null) {
                    resultClass = null;
                } else {
                    resultClass = jsonClass;
                }
            } else {
                resultClass = defaultClass;
            }

            // With neither class known, the value's runtime class is used, so a String value
            // resolves to String.
            return resultClass == null ? jsonObject.getClass() : resultClass;
        }
    }

    /**
     * Classes and parameterized types pass through unchanged. A type variable or wildcard is
     * replaced by contextType as a whole, and a generic array by its component type.
     */
    public final Type resolveType(Type typeParam, Type contextType) {
        if (typeParam instanceof Class) {
            return typeParam;
        } else if (typeParam instanceof ParameterizedType) {
            return typeParam;
        } else if (typeParam instanceof TypeVariable) {
            return contextType;
        } else if (typeParam instanceof WildcardType) {
            return contextType;
        } else if (typeParam instanceof GenericArrayType) {
            GenericArrayType arrayType = (GenericArrayType) typeParam;
            return arrayType.getGenericComponentType();
        } else {
            throw new JsonException((JsonContext) this.third + ":  Unknown generic type " + typeParam + ".");
        }
    }
}
