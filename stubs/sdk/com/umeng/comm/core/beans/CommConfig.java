// Stands in for the Umeng community SDK's configuration: it holds the user logged in to the community.
package com.umeng.comm.core.beans;

public class CommConfig {
	private static final CommConfig CONFIG = new CommConfig();
	public CommUser loginedUser;

	public static CommConfig getConfig() {
		return CONFIG;
	}
}
