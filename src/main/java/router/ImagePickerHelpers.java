/*
 * Static one-step helpers around Bouncy Castle types. Two wrap ASN.1 identifier and tagged-object
 * calls, and one does field arithmetic. The others register an entry in a caller's map, set or
 * provider, or derive child identifiers. None of them keeps state between calls.
 */
package router;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import com.transsion.json.factory.ObjectFactoryImpl;

import mifi.asn1.TaggedObjectChecks;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set$1;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory$NHConverter;
import org.bouncycastle.pqc.crypto.xmss.DefaultXMSSMTOid;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;
import org.bouncycastle.pqc.jcajce.provider.hqc.HQCKeyFactorySpi;

public abstract class ImagePickerHelpers {
    /**
     * Interning returns the shared canonical instance for that identifier string, so repeated
     * calls yield the same object.
     */
    public static ASN1ObjectIdentifier createObjectIdentifier(String identifier) {
        return new ASN1ObjectIdentifier(identifier).intern();
    }

    /**
     * The tag class is checked before the base object is extracted, and the cast check runs last.
     * The result is returned only if it has the expected universal type; otherwise one of these
     * calls throws.
     */
    public static ASN1Primitive getUniversalPrimitive(ASN1Set$1 universalType, ASN1TaggedObject taggedObject, boolean declaredExplicit, ASN1Set$1 baseType) {
        TaggedObjectChecks.checkTagClass(taggedObject);
        ASN1Primitive baseUniversal = taggedObject.getBaseUniversal(declaredExplicit, baseType);
        universalType.checkedCast(baseUniversal);
        return baseUniversal;
    }

    /**
     * Computes element squared plus both addends, in that order.
     */
    public static ECFieldElement squareAndAdd(ECFieldElement element, ECFieldElement firstAddend, ECFieldElement secondAddend) {
        return element.square().add(firstAddend).add(secondAddend);
    }

    /**
     * Replaces any converter already stored under the same identifier.
     */
    public static void putNhConverter(int firstValue, int secondValue, HashMap map, ASN1ObjectIdentifier identifier) {
        map.put(identifier, new PublicKeyFactory$NHConverter(firstValue, secondValue));
    }

    /**
     * Replaces any parameters already stored under the same key.
     */
    public static void putXmssParameters(int firstValue, int secondValue, ASN1ObjectIdentifier digestOid, HashMap map, Integer key) {
        map.put(key, new XMSSMTParameters(firstValue, secondValue, digestOid));
    }

    public static void putXmssOid(int value, String text, HashMap map, String key) {
        map.put(key, new DefaultXMSSMTOid(value, text));
    }

    /**
     * Replaces any factory already mapped to the same type.
     */
    public static void putAdapter(int kind, Map map, Class type) {
        map.put(type, new ObjectFactoryImpl(kind));
    }

    public static void addHqcConverter(int value, BouncyCastleProvider provider, ASN1ObjectIdentifier identifier) {
        provider.addKeyInfoConverter(identifier, new HQCKeyFactorySpi(value));
    }

    /**
     * HashSet drops duplicates, so fewer than four entries are added when any identifiers are
     * equal or already present.
     */
    public static void addFour(HashSet set, ASN1ObjectIdentifier firstId, ASN1ObjectIdentifier secondId, ASN1ObjectIdentifier thirdId, ASN1ObjectIdentifier fourthId) {
        set.add(firstId);
        set.add(secondId);
        set.add(thirdId);
        set.add(fourthId);
    }

    /**
     * Each branch call derives a child identifier from base without changing base, and the four
     * results are not stored.
     */
    public static void branchAll(ASN1ObjectIdentifier base, String branch1, String branch2, String branch3, String branch4) {
        base.branch(branch1);
        base.branch(branch2);
        base.branch(branch3);
        base.branch(branch4);
    }
}
