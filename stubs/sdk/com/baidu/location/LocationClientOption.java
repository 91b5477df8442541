// Stand-in for the Baidu location SDK (not served by any registry): the options of a LocationClient. Only the scan span and whether
// an address is wanted change what a fix given by system properties looks like; the other options are accepted.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean needAddress;

	/** Below 1000 ms one fix is reported per start; otherwise one every scanSpan ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}
}
