/*
 * Holds one SpServiceProvider row: a string id, a short type, and name, letter and pinyin strings,
 * each read and written unchanged by plain getters and setters. equals and hashCode cover all five
 * fields, so two instances are equal only when every field matches, and a null string matches only
 * null.
 */
package peace.org.db.dto;

import java.io.Serializable;

/**
 * 面板信息表
 */
public class SpServiceProvider implements Serializable, Cloneable {

	public static final String TABLENAME = "SpServiceProvider";

	public static final String ID = "id";
	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String LETTER = "letter";
	public static final String PINYIN = "pinyin";

	/**
	 * id
	 */
	protected String id;

	/**
	 * 类型
	 */
	protected short type;

	/**
	 * 名称
	 */
	protected String name;

	/**
	 * 首字母
	 */
	protected String letter;

	/**
	 * 拼音
	 */
	protected String pinyin;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SpServiceProvider spServiceProvider = (SpServiceProvider) o;

		// type is the only primitive field and is compared first, so a type mismatch returns false
		// before any string is compared.
		if (this.type != spServiceProvider.type)
			return false;
		if (this.id != null ? !this.id.equals(spServiceProvider.id) : spServiceProvider.id != null)
			return false;
		if (this.name != null ? !this.name.equals(spServiceProvider.name) : spServiceProvider.name != null)
			return false;
		if (this.letter != null ? !this.letter.equals(spServiceProvider.letter) : spServiceProvider.letter != null)
			return false;
		if (this.pinyin != null ? !this.pinyin.equals(spServiceProvider.pinyin) : spServiceProvider.pinyin != null)
			return false;

		return true;
	}

	public String getId() {
		return id;
	}

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public short getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// The hash starts from id, with null counting as 0, then folds in type, name, letter and
		// pinyin with factor 31 and wraps on overflow. Example: a null id, type 2 and null strings
		// give 0, then 2, 62, 1922 and 59582.
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + type;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (letter != null ? letter.hashCode() : 0);
		result = 31 * result + (pinyin != null ? pinyin.hashCode() : 0);
		return result;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setType(short type) {
		this.type = type;
	}
}
