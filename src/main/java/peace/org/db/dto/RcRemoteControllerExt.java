package peace.org.db.dto;

import java.io.Serializable;

import welbevio.obrevo_f_2;

/**
 * 遥控器扩展信息表
 */
public class RcRemoteControllerExt implements Serializable, Cloneable {

	public static final String TABLENAME = "RcRemoteControllerExt";

	public static final String REMOTE_ID = "remote_id";
	public static final String TAG = "tag";
	public static final String VALUE = "value";

	/**
	 * 遥控器id
	 */
	protected int remoteId;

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

		RcRemoteControllerExt remoteControlExt = (RcRemoteControllerExt) o;

		if (this.remoteId != remoteControlExt.remoteId)
			return false;
		if (this.tag != remoteControlExt.tag)
			return false;
		if (this.value != null ? !this.value.equals(remoteControlExt.value) : remoteControlExt.value != null)
			return false;

		return true;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Returns the stored value passed through obrevo_f_2.dec2Str, and any exception from it
	 * reaches the caller. setValue stores its argument unchanged, and equals and hashCode use that
	 * stored form.
	 */
	public String getValue() throws Exception {
		return obrevo_f_2.dec2Str(value);
	}

	@Override
	public int hashCode() {
		int result = remoteId;
		result = 31 * result + tag;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}

	public void setRemoteId(int remoteId) {
		this.remoteId = remoteId;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
