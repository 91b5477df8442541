// Stand-in for the xUtils 2 library (not served by any registry): DbUtils and its DaoConfig under the
// short names a shrunk build gave them (b = DbUtils, b.a_2 = DaoConfig, b.a(config) = create).
package com.lidroid.xutils;

import android.content.Context;

public class b extends DbUtils {

	private b(a_2 config) {
		super(config);
	}

	public static b a(a_2 config) {
		return new b(config);
	}

	public static class a_2 extends DaoConfig {

		public a_2(Context context) {
			super(context);
		}

		/** setDbVersion */
		public void a(int dbVersion) {
			setDbVersion(dbVersion);
		}
	}
}
