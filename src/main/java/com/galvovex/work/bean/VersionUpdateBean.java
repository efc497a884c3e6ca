/*
 * Version-update response with its data nested under result: version code, name, description and
 * download address, all read through getters only.
 */
package com.galvovex.work.bean;

/** 版本更新
 *
 */
public class VersionUpdateBean {

	ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	/**
	 * Static nested class, so it can be created without an outer instance.
	 */
	public static class ResultBean {

		int versionCode;
		String versionName;
		String versionDesc;
		String downUrl;

		public int getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getVersionDesc() {
			return versionDesc;
		}

		public String getDownUrl() {
			return downUrl;
		}
	}
}
