// Stand-in web service, account methods: SaveUser, ForgotPassword, AuthenticateUser, UserRegistrationByThirdparty,
// GetSurfVideo.
package stubserver;

import stubserver.StubWebService.Fault;
import stubserver.StubWebService.Req;

final class AccountMethods {

	private AccountMethods() {
	}

	static String call(Req r) {
		switch (r.method) {
			case "SaveUser": return saveUser(r);
			case "ForgotPassword": return forgotPassword(r);
			case "AuthenticateUser": return authenticateUser(r);
			case "UserRegistrationByThirdparty": return thirdParty(r);
			case "GetSurfVideo": return surfVideo(r);
			default: return null;
		}
	}

	private static String saveUser(Req r) {
		String email = r.get("EmailId");
		if (r.get("FirstName").isEmpty() || r.get("LastName").isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new Fault("Please give first name, last name and a valid e-mail.");
		if (r.s.userByEmail(email) != null)
			throw new Fault("This e-mail is already registered.");
		Store.User u = new Store.User();
		u.id = r.s.newId();
		u.first = r.get("FirstName");
		u.last = r.get("LastName");
		u.mobile = r.get("MobileNumber");
		u.email = email;
		u.udid = r.get("UDId");
		u.password = Store.newPassword();
		r.s.users.put(u.id, u);
		mailPassword(u, "Your new account");
		return "True";
	}

	private static String forgotPassword(Req r) {
		Store.User u = r.s.userByEmail(r.get("UserEmailId"));
		if (u == null || u.password == null)
			return "False";
		mailPassword(u, "Your password");
		return "True";
	}

	private static void mailPassword(Store.User u, String subject) {
		StubWebService.sendMail(u.email, subject, "Hello " + u.first + ",\nPassword: " + u.password + "\nSign in with your e-mail and this password.");
	}

	private static String authenticateUser(Req r) {
		Store.User u = r.s.userByEmail(r.get("EmailId"));
		if (u == null || u.password == null || !u.password.equals(r.p.get("Password")))
			return "<Root/>";
		u.udid = r.get("UDId");
		return loginRow(u);
	}

	private static String thirdParty(Req r) {
		String fbId = r.get("FbUserId");
		if (fbId.isEmpty() || r.get("Token").isEmpty())
			throw new Fault("Facebook sign-in failed. Please try again.");
		Store.User u = null;
		for (Store.User x : r.s.users.values())
			if (fbId.equals(x.fbId))
				u = x;
		if (u == null) {
			u = new Store.User();
			u.id = r.s.newId();
			u.fbId = fbId;
			u.first = "";
			u.last = "";
			r.s.users.put(u.id, u);
		}
		u.udid = r.get("UDId");
		return loginRow(u);
	}

	/** The login row, with a fresh access token. */
	private static String loginRow(Store.User u) {
		u.token = Store.newToken();
		long days = (System.currentTimeMillis() - u.created) / 86400000L;
		return StubWebService.one("User", StubWebService.row("UserId", u.id, "AccessToken", u.token, "FirstName", u.first, "LastName", u.last,
				"IsVideoWatched", u.videoWatched, "RemainingTrialDays",
				String.valueOf(Math.max(0, Store.TRIAL_DAYS - days)), "SpotId", u.favs.isEmpty() ? "0" : u.favs.get(0)[1]));
	}

	/** The video address, bare; fetching it marks the video as shown to this user. */
	private static String surfVideo(Req r) {
		r.user().videoWatched = "1";
		return r.s.video;
	}
}
