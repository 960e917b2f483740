/*
 * Holds one RcRemoteKey row as a mutable bean whose setters store each argument unchanged. Three
 * getters pass stored fields through helpers before returning them and can throw: getDataCode and
 * getSystemCode go through obrevo_f_2.dec2Str, and getPulseData goes through EncryptDataUtil2.dec
 * and then UTF-8 text decoding. equals and hashCode read the same seven stored fields, so objects
 * that compare equal also hash alike.
 */
package peace.org.db.dto;

import com.hzy.tvmao.model.legacy.api.EncryptDataUtil2;

import java.io.Serializable;
import java.util.Arrays;

import welbevio.obrevo_f_2;

/**
 * 遥控器按键表
 */
public class RcRemoteKey implements Serializable, Cloneable {

	public static final String TABLENAME = "RcRemoteKey";
	
	public static final String REMOTE_KEY_ID = "remote_key_id";
	public static final String REMOTE_ID = "remote_id";
	public static final String FUNCTION_ID = "function_id";
	public static final String FORMAT_ID = "format_id";
	public static final String SYSTEM_CODE = "system_code";
	public static final String DATA_CODE = "data_code";
	public static final String PULSE_DATA = "pulse_data";

	/**
	 * 遥控器按键id
	 */
	protected int remoteKeyId;

	/**
	 * 遥控器id
	 */
	protected String remoteId;

	/**
	 * 功能id
	 */
	protected int functionId;

	/**
	 * 格式id
	 */
	protected String formatId;

	/**
	 * 系统识别码
	 */
	protected String systemCode;

	/**
	 * 数据识别码
	 */
	protected String dataCode;

	/**
	 * 脉冲数据
	 */
	protected byte[] pulseData;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		RcRemoteKey remoteKey = (RcRemoteKey) o;

		if (this.remoteKeyId != remoteKey.remoteKeyId)
			return false;
		if (this.remoteId != null ? !this.remoteId.equals(remoteKey.remoteId) : remoteKey.remoteId != null)
			return false;
		if (this.functionId != remoteKey.functionId)
			return false;
		if (this.formatId != null ? !this.formatId.equals(remoteKey.formatId) : remoteKey.formatId != null)
			return false;
		if (this.systemCode != null ? !this.systemCode.equals(remoteKey.systemCode) : remoteKey.systemCode != null)
			return false;
		if (this.dataCode != null ? !this.dataCode.equals(remoteKey.dataCode) : remoteKey.dataCode != null)
			return false;
		// Arrays.equals compares contents, so two distinct arrays holding the same bytes match and
		// two null arrays match, while a null array never matches a non-null one.
		if (!Arrays.equals(this.pulseData, remoteKey.pulseData))
			return false;

		return true;
	}

	/**
	 * Returns obrevo_f_2.dec2Str of the stored data code, and exceptions reach the caller.
	 * getSystemCode works the same way. The setters, equals and hashCode all use the stored form.
	 */
	public String getDataCode() throws Exception {
		return obrevo_f_2.dec2Str(dataCode);
	}

	public String getFormatId() {
		return formatId;
	}

	public int getFunctionId() {
		return functionId;
	}

	/**
	 * Passes the stored bytes through EncryptDataUtil2.dec and reads the result as UTF-8 text, and
	 * exceptions from either step reach the caller; equals and hashCode still see the stored
	 * bytes.
	 */
	public String getPulseData() throws Exception {
		byte[] buffer = EncryptDataUtil2.dec(pulseData) ;
		return new String(buffer, "UTF-8");
	}

	public String getRemoteId() {
		return remoteId;
	}

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public String getSystemCode() throws Exception {
		return obrevo_f_2.dec2Str(systemCode);
	}

	@Override
	public int hashCode() {
		// Starts from remoteKeyId and folds in each field with factor 31, with null strings
		// counting as 0, and the sums wrap on int overflow. Example: remoteKeyId 1 with every
		// other field null or zero gives 1, then 31, 961, 29791, 923521 and 28629151, and
		// Arrays.hashCode of a null array adds 0, for 887503681.
		int result = remoteKeyId;
		result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
		result = 31 * result + functionId;
		result = 31 * result + (formatId != null ? formatId.hashCode() : 0);
		result = 31 * result + (systemCode != null ? systemCode.hashCode() : 0);
		result = 31 * result + (dataCode != null ? dataCode.hashCode() : 0);
		result = 31 * result + Arrays.hashCode(pulseData);
		return result;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}

	public void setFormatId(String formatId) {
		this.formatId = formatId;
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	/**
	 * Keeps the caller's array itself, so later writes to that array change what equals, hashCode
	 * and getPulseData see.
	 */
	public void setPulseData(byte[] pulseData) {
		this.pulseData = pulseData;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public void setRemoteKeyId(int remoteKeyId) {
		this.remoteKeyId = remoteKeyId;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}
}
