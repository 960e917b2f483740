/*
 * Holds one SpCityMap row that pairs a string sp id with a string city id and a short rank, using
 * plain getters and setters, with equals and hashCode over all three fields.
 */
package peace.org.db.dto;

import java.io.Serializable;

/**
 * 城市-面板映射表
 */
public class SpCityMap implements Serializable, Cloneable{

	public static final String TABLENAME = "SpCityMap";

	public static final String SP_ID = "sp_id";
	public static final String CITY_ID = "city_id";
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
	 * 优先级
	 */
	protected short rank;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SpCityMap spCityMap = (SpCityMap) o;

		// The primitive rank is compared first, so a mismatch returns before any string
		// comparison; a null id matches only a null id.
		if (this.rank != spCityMap.rank)
			return false;
		if (this.spId != null ? !this.spId.equals(spCityMap.spId) : spCityMap.spId != null)
			return false;
		if (this.cityId != null ? !this.cityId.equals(spCityMap.cityId) : spCityMap.cityId != null)
			return false;

		return true;
	}

	public String getCityId() {
		return cityId;
	}

	public short getRank() {
		return rank;
	}

	public String getSpId() {
		return spId;
	}

	@Override
	public int hashCode() {
		int result = spId != null ? spId.hashCode() : 0;
		result = 31 * result + (cityId != null ? cityId.hashCode() : 0);
		// The short rank widens to int here. With both ids null and rank 3, the result is 0, then
		// 31*0+0 = 0, then 31*0+3 = 3.
		result = 31 * result + rank;
		return result;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setRank(short rank) {
		this.rank = rank;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}
}
