/* Stand-in for the Baidu location SDK (not served): the listener interface the app implements. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
