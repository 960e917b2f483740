/*
 * Holds one test-key row read by TestRemoteKeyQuery: code fields, remote and function ids, pulse
 * blob, frequency and rank.
 */
package peace.org.tm.ctrl;

/**
 * Remote测试数据实体类
 * 
 */
public final class RcTestRemoteKeyV3Result {

	public byte[] param;
	public String formatId;

	public String sysCode;

	public String dataCode;

	public int remoteKeyId;

	public String remoteId;

	public int functionId;

	public byte[] pulseData;

	public int frequency;

	public int rank;
}
