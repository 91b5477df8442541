// Stands in for the Umeng community SDK's reply carrying a plain success or failure.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class SimpleResponse extends Response {
}
