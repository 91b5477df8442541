/*
 * Volley filter that cancels each request it sees yet matches none, so cancelAll cancels
 * everything pending.
 */
package com.mitenor.student.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class CancelRequestFilter implements RequestQueue.RequestFilter {

	@Override
   public boolean apply(Request<?> request) {
		request.cancel();
        return false;
    }
}
