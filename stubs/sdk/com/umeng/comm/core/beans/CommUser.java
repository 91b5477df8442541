// Stands in for the Umeng community SDK's user bean.
package com.umeng.comm.core.beans;

public class CommUser {
	public String id;
	public String name;
	public String iconUrl;

	@Override
	public String toString() {
		return "CommUser{id=" + id + ", name=" + name + ", iconUrl=" + iconUrl + "}";
	}
}
