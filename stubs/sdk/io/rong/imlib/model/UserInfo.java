// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), which no registry here serves.
package io.rong.imlib.model;

import android.net.Uri;

/** A chat user's id, display name and portrait. */
public class UserInfo {
	public final String userId;
	public final String name;
	public final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}
}
