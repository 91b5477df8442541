// Stands in for the Umeng community SDK's base reply; errCode 0 means success.
package com.umeng.comm.core.nets;

public class Response {
	public int errCode;
}
