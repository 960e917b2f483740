/*
 * Base type for steps that migrate a DbUtils database from one version number to another.
 */
package com.hzy.tvmao.offline;

import com.kookong.sdk.db.DbUtils;

abstract class DbUpgrader {

	public DbUpgrader() {
	}

	public abstract void onUpgrade(DbUtils db, int oldVersion, int newVersion);

}
