// Stand-in for Baidu's location SDK (a device position service): the listener told of each position.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
