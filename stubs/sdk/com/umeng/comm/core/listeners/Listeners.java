// Stands in for the Umeng community SDK's listener types.
package com.umeng.comm.core.listeners;

import com.umeng.comm.core.nets.Response;

public class Listeners {

	public interface FetchListener<T> {
		void onStart();

		void onComplete(T response);
	}

	public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
		@Override
		public void onStart() {
		}
	}

	/** Callers override either onComplete(Response) or onComplete(Object); the first hands on to the second. */
	public static abstract class CommListener {
		public void onStart() {
		}

		public void onComplete(Response response) {
			onComplete((Object) response);
		}

		public void onComplete(Object response) {
		}
	}
}
