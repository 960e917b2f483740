/*
 * Holds one SpRemoteMap row that links a sp id, a city id and an area id to a remote id, with an
 * int rank. Plain getters return the stored strings, while getAreaIdInt and getRemoteIdInt convert
 * the area and remote ids through obrevo_f_2.dec2Int and can throw. equals and hashCode cover the
 * same five stored fields, so equal objects give equal hashes.
 */
package peace.org.db.dto;

import java.io.Serializable;

import welbevio.obrevo_f_2;

/**
 * 面板-遥控器映射表
 */
public class SpRemoteMap implements Serializable, Cloneable{
	
	public static final String TABLENAME = "SpRemoteMap";
	
	public static final String SP_ID = "sp_id";
	public static final String CITY_ID = "city_id";
	public static final String AREA_ID = "area_id";
	public static final String REMOTE_ID = "remote_id";
	public static final String RANK = "rank";

	/**
	 * 面板id
	 */
	protected String spId;

	/**
	 * 城市id
	 */
	protected String cityId;

	/**
	 * 地区id
	 */
	protected String areaId;

	/**
	 * 遥控器id
	 */
	protected String remoteId;

	/**
	 * 优先级
	 */
	protected int rank;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SpRemoteMap spRemoteMap = (SpRemoteMap) o;

		// rank is checked first as the only primitive field, and each string field then matches
		// when both sides are null or both are equal by String.equals.
		if (this.rank != spRemoteMap.rank)
			return false;
		if (this.spId != null ? !this.spId.equals(spRemoteMap.spId) : spRemoteMap.spId != null)
			return false;
		if (this.cityId != null ? !this.cityId.equals(spRemoteMap.cityId) : spRemoteMap.cityId != null)
			return false;
		if (this.areaId != null ? !this.areaId.equals(spRemoteMap.areaId) : spRemoteMap.areaId != null)
			return false;
		if (this.remoteId != null ? !this.remoteId.equals(spRemoteMap.remoteId) : spRemoteMap.remoteId != null)
			return false;

		return true;
	}

	public String getAreaId() {
		return areaId;
	}
	
	/**
	 * Converts the stored area id through obrevo_f_2.dec2Int, and its exceptions reach the caller.
	 * getAreaId returns the stored string unchanged.
	 */
	public int getAreaIdInt() throws Exception {
		return obrevo_f_2.dec2Int(areaId);
	}

	public String getCityId() {
		return cityId;
	}

	public int getRank() {
		return rank;
	}

	public String getRemoteId() {
		return remoteId;
	}
	
	/**
	 * Converts the stored remote id through obrevo_f_2.dec2Int and lets its exceptions through;
	 * setRemoteId, equals and hashCode keep working on the string form.
	 */
	public int getRemoteIdInt() throws Exception {
		return obrevo_f_2.dec2Int(remoteId);
	}

	public String getSpId() {
		return spId;
	}

	@Override
	public int hashCode() {
		// Null strings count as 0, so with every field null or zero the result is 0; sums wrap on
		// int overflow.
		int result = spId != null ? spId.hashCode() : 0;
		result = 31 * result + (cityId != null ? cityId.hashCode() : 0);
		result = 31 * result + (areaId != null ? areaId.hashCode() : 0);
		result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
		result = 31 * result + rank;
		return result;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}
}
