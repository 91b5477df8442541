// Stand-in for the Baidu location SDK (not served by any registry): the listener a LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {
	/** location is null when there is no fix. */
	void onReceiveLocation(BDLocation location);
}
