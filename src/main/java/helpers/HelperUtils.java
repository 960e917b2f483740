/*
 * Static helpers for byte and int arrays (copying, joining, comparing, hashing), plus building
 * Koin index keys, calling a method's own implementation through a private MethodHandles.Lookup,
 * and finding a jsoup node's markup parser. The methods do not depend on each other; only invoke
 * keeps state, caching the Lookup constructor in lookupConstructor across calls.
 */
package helpers;

import com.obrevo.protocol.utils.DataTransformUtil;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt___ArraysKt;
import kotlin.reflect.KClass;

import markup.MarkupParser;

import oneid.Intrinsics;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.parser.HtmlTreeBuilder;
import org.koin.core.qualifier.Qualifier;
import org.koin.ext.KClassExtKt;

import rx.Producer;

public abstract class HelperUtils implements Producer
{
    public static byte[] clone(byte[] array)
    {
        if (array == null)
        {
            return null;
        }
        else
        {
            return (byte[])(byte[])array.clone();
        }
    }
    
    /**
     * A null input counts as absent and the other array is cloned, so the result is never one of
     * the caller's arrays; both null gives null.
     */
    public static byte[] concatenate(byte[] a, byte[] array)
    {
        byte[] rv = null;
        if (a == null)
        {
            rv = clone(array);
        }
        else if (array == null)
        {
            rv = clone(a);
        }
        else
        {
            rv = new byte[(a.length + array.length)];
            System.arraycopy(a, 0, rv, 0, a.length);
            System.arraycopy(array, 0, rv, a.length, array.length);
        }
        return rv;
    }

    /**
     * Null arguments are dropped by delegating to the overload with one fewer array, so any mix of
     * nulls gives the join of the rest.
     */
    public static byte[] concatenate(byte[] a, byte[] array, byte[] array2)
    {
        byte[] rv = null;
        if (a == null)
        {
            rv = concatenate(array, array2);
        }
        else if (array == null)
        {
            rv = concatenate(a, array2);
        }
        else if (array2 == null)
        {
            rv = concatenate(a, array);
        }
        else
        {
            rv = new byte[(a.length + array.length + array2.length)];
            System.arraycopy(a, 0, rv, 0, a.length);
            int i = a.length;
            System.arraycopy(array, 0, rv, i, array.length);
            i += array.length;
            System.arraycopy(array2, 0, rv, i, array2.length);
        }
        return rv;
    }

    public static byte[] concatenate(byte[] a, byte[] array, byte[] array2, byte[] array3)
    {
        byte[] rv = null;
        if (a == null)
        {
            rv = concatenate(array, array2, array3);
        }
        else if (array == null)
        {
            rv = concatenate(a, array2, array3);
        }
        else if (array2 == null)
        {
            rv = concatenate(a, array, array3);
        }
        else if (array3 == null)
        {
            rv = concatenate(a, array, array2);
        }
        else
        {
            rv = new byte[(a.length + array.length + array2.length + array3.length)];
            System.arraycopy(a, 0, rv, 0, a.length);
            int i = a.length;
            System.arraycopy(array, 0, rv, i, array.length);
            i += array.length;
            System.arraycopy(array2, 0, rv, i, array2.length);
            i += array2.length;
            System.arraycopy(array3, 0, rv, i, array3.length);
        }
        return rv;
    }
    
    /**
     * Every element must be non-null. The first pass sizes the result and the second copies the
     * elements in order.
     */
    public static byte[] concatenate(byte[][] ziped)
    {
        int size = 0;
        int dst_pos = 0;
        for(int i = 0; i != ziped.length; i++)
        {
            size += ziped[i].length;
        }
        byte[] rv = new byte[size];
        for(int i = 0; i != ziped.length; i++)
        {
            System.arraycopy(ziped[i], 0, rv, dst_pos, ziped[i].length);
            dst_pos += ziped[i].length;
        }
        return rv;
    }
    
    /**
     * True only for the same array, or for equal-length arrays with equal bytes; null on either
     * side gives false. The loop over the shared length always runs in full, and when b is longer
     * each extra byte ORs in b[i] ^ ~b[i], which always has every bit set. Example: {1,2} against
     * {1,2,3} gives 3 ^ 2 = 1 from the lengths, so false.
     */
    public static boolean constantTimeAreEqual(byte[] a, byte[] b)
    {
        if (a != null && b != null)
        {
            boolean result = false;
            if (a == b)
            {
                result = true;
            }
        else
        {
            int a_len = 0;
            int i = 0;
            int nonEqual = 0;
            if (a.length < b.length)
            {
                a_len = a.length;
            }
            else
            {
                a_len = b.length;
            }
            // a length mismatch alone makes the arrays unequal
            nonEqual = b.length ^ a.length;
            for (i = 0; i != a_len; ++i)
            {
                nonEqual |= a[i] ^ b[i];
            }
            for (i = a_len; i < b.length; ++i)
            {
                nonEqual |= b[i] ^ ~b[i];
            }
            if (nonEqual == 0)
                result = true;
            }
            return result;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Rejects a reversed range, while from equal to to gives 0.
     */
    public static int getLength(int from, int to)
    {
        int num = to - from;
        if (num < 0)
        {
            throw new IllegalArgumentException(from + " > " + to);
        }
        return num;
    }
    
    /**
     * to may run past the end of org, and the tail is then zero-filled: org of length 5 with from
     * 3 and to 8 gives 5 bytes, the last 3 zero. from must not exceed org.length, or the copy
     * length goes negative and arraycopy throws.
     */
    public static byte[] copyOfRange(byte[] org, int from, int to)
    {
        int newLength = getLength(from, to);
        byte[] tmp = new byte[newLength];
        System.arraycopy(org, from, tmp, 0, Math.min(org.length - from, newLength));
        return tmp;
    }

    
    public static short[] clone(short[] a)
    {
        if (a == null)
        {
            return null;
        }
        else
        {
            return (short[])(short[])a.clone();
        }
    }
    
    /**
     * Starts from length + 1 and walks from the last element to the first, multiplying by 257 and
     * XORing in each sign-extended byte. {1} gives 2 * 257 ^ 1 = 515; null gives 0 and an empty
     * array gives 1.
     */
    public static int hashCode(byte[] data)
    {
        if (data == null)
        {
            return 0;
        }
        int value = data.length + 1;
        for (int i = data.length; --i >= 0;)
        {
            value *= 257;
            value ^= data[i];
        }
        return value;
    }
    
    /**
     * Hashes only the first len elements in the same way, so len must not exceed data.length.
     */
    public static int hashCode(int len, int[] data)
    {
        if (data == null)
        {
            return 0;
        }
        int value = len + 1;
        for (int i = len; --i >= 0;)
        {
            value *= 257;
            value ^= data[i];
        }
        return value;
    }
    
    public static int hashCode(int[] data)
    {
        if (data == null)
        {
            return 0;
        }
        int value = data.length + 1;
        for (int i = data.length; --i >= 0;)
        {
            value *= 257;
            value ^= data[i];
        }
        return value;
    }
    
    /**
     * Mixes in each long as its low 32 bits and then its high 32 bits, over the first len
     * elements.
     */
    public static int hashCode(long[] data, int len)
    {
        if (data == null)
        {
            return 0;
        }
        int value = len + 1;
        for (int i = len; --i >= 0;)
        {
            value *= 257;
            value ^= (int)data[i];
        value *= 257;
        value ^= (int)(data[i] >>> 32);
        }
        return value;
    }

    /**
     * The key is the class's full name, followed by :: and the qualifier value when the qualifier
     * and its value are both non-null; a.B with value q gives a.B::q.
     */
    public static final String indexKey(KClass t, Qualifier qualifier) {
        Intrinsics.checkNotNullParameter(t, "clazz");
        StringBuilder sb = new StringBuilder();
        sb.append(KClassExtKt.getFullName(t));
        String suffix;
        if (qualifier != null) {
            String qualifierStr = qualifier.getValue();
            if (qualifierStr != null) {
                suffix = "::" + qualifierStr;
                sb.append(suffix);
                return sb.toString();
            }
        }
    
        suffix = "";
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Builds a Lookup for target through its private (Class, int) constructor, passing -1 (every
     * bit set) as the int. unreflectSpecial then runs defaultMethod's own body on instance without
     * dispatching to an override, and checked exceptions come out unwrapped through rethrow.
     */
    public static Object invoke(Method defaultMethod, Class target, Object instance, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object result;
        try {
            Constructor constructor = lookupConstructor;
            // The constructor is looked up and made accessible on first use only, then reused.
            if (constructor == null) {
                Class declaringClass = MethodHandles.Lookup.class;
                Class[] parameterTypes = new Class[]{Class.class, Integer.TYPE};
                constructor = declaringClass.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                lookupConstructor = constructor;
            }

            result = ((MethodHandles.Lookup)constructor.newInstance(new Object[]{target, -1})).unreflectSpecial(defaultMethod, target).bindTo(instance).invokeWithArguments(args);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

        return result;
    }

    /**
     * Cache for invoke, null until the first call.
     */
    public static Constructor lookupConstructor;

    /**
     * Falls back to a new HTML parser when the node has no owner document or that document holds
     * no parser; the new parser is not stored on the document.
     */
    public static MarkupParser parser(Node $this$parser) {
        MarkupParser parser;
        Document document = $this$parser.ownerDocument();
        if (document != null) {
            parser = document.parser;
            if (parser != null) {
                return parser;
            }
        }
        parser = new MarkupParser(new HtmlTreeBuilder());
        return parser;
    }

    /**
     * Appends the bytes from dataTransformUtil.toByteArray(start, length) to byteList as boxed
     * Byte elements, after any elements already there.
     */
    public static void addBytesToList(DataTransformUtil dataTransformUtil, int start, int length, ArrayList byteList){
        List tempList = ArraysKt___ArraysKt.toMutableList(dataTransformUtil.toByteArray(start, length));
        byteList.addAll(tempList);
    }

    // Throws any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
