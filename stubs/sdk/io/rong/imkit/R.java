// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), which no registry here serves.
// The app reads the id of its own Circle widget through this class.
package io.rong.imkit;

public final class R {
	public static final class id {
		public static int circle = com.ixdazo.webshop.R.id.circle;
	}
}
