// Stand-in for the ShareSDK share and sign-in SDK (cn.sharesdk.*), which no registry here serves.
// The signed-in account of a platform, read from the settings "sharesdk.<NAME>.userId",
// ".userName", ".userIcon", ".token" and ".gender" (system properties). Defaults: userId
// "openid-<name in lower case>-1", userName "<NAME>用户", userIcon "", token "token-<NAME>",
// gender "m".
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String userName;
	private String userIcon;
	private String token;
	private String userGender;

	void signIn(String name) {
		String p = "sharesdk." + name + ".";
		userId = System.getProperty(p + "userId", "openid-" + name.toLowerCase() + "-1");
		userName = System.getProperty(p + "userName", name + "用户");
		userIcon = System.getProperty(p + "userIcon", "");
		token = System.getProperty(p + "token", "token-" + name);
		userGender = System.getProperty(p + "gender", "m");
	}

	void clear() {
		userId = userName = userIcon = token = userGender = null;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}

	public String getUserGender() {
		return userGender;
	}
}
