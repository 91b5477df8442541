// Stands in for the Umeng community SDK's reply carrying the new portrait URL.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class PortraitUploadResponse extends Response {
	public String result;
}
