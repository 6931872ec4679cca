// Stand-in for Baidu's map SDK (a renderer): the listener told about network and key problems.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
