/*
 * Holds one RcRemoteKeyExt row, made of a key id, an int tag and a string value, with setters that
 * store arguments unchanged. getValue returns the value passed through obrevo_f_2.dec2Str, while
 * equals and hashCode use the same three stored fields.
 */
package peace.org.db.dto;

import java.io.Serializable;

import welbevio.obrevo_f_2;

/**
 * 遥控器按键扩展信息表
 */
public class RcRemoteKeyExt implements Serializable, Cloneable {

	public static final String TABLENAME = "RcRemoteKeyExt";
	
	public static final String REMOTE_KEY_ID = "remote_key_id";
	public static final String TAG = "tag";
	public static final String VALUE = "value";
	/**
	 * 遥控器按键id
	 */
	protected int remoteKeyId;

	/**
	 * 标签
	 */
	protected int tag;

	/**
	 * 信息值
	 */
	protected String value;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RcRemoteKeyExt remoteKeyExt = (RcRemoteKeyExt) o;

		if (this.remoteKeyId != remoteKeyExt.remoteKeyId)
			return false;
		if (this.tag != remoteKeyExt.tag)
			return false;
		// A null value matches only another null value, and a non-null value is compared with
		// String.equals.
		if (this.value != null ? !this.value.equals(remoteKeyExt.value) : remoteKeyExt.value != null)
			return false;

		return true;
	}

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Returns obrevo_f_2.dec2Str of the stored value and lets its exceptions through. equals and
	 * hashCode use the stored form, not the returned one.
	 */
	public String getValue() throws Exception {
		return obrevo_f_2.dec2Str(value);
	}

	@Override
	public int hashCode() {
		// Example: remoteKeyId 2, tag 5 and a null value give 2, then 31*2+5 = 67, then 31*67+0 =
		// 2077.
		int result = remoteKeyId;
		result = 31 * result + tag;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}

	public void setRemoteKeyId(int remoteKeyId) {
		this.remoteKeyId = remoteKeyId;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
