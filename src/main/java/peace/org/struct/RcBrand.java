/*
 * Mutable holder for one brand's id and its name forms, set directly through public fields.
 */
package peace.org.struct;

public final class RcBrand {
    public String englishName;
    public int brandId;
    public String initial;
    public String localName;
    public String pinyin;
}
