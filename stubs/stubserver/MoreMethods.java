// Stand-in web service, friends and purchases: GetFriends, AddFriend, DeleteFriend, InAppPurchased, UpdatePurchase.
// A user's friends may see that user's private spots.
package stubserver;

import static stubserver.StubWebService.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubWebService.Fault;
import stubserver.StubWebService.Req;

final class MoreMethods {

	private MoreMethods() {
	}

	static String call(Req r) {
		switch (r.method) {
			case "GetFriends": return friends(r);
			case "AddFriend": return addFriend(r);
			case "DeleteFriend": return deleteFriend(r);
			case "InAppPurchased":
			case "UpdatePurchase": return purchase(r);
			default: return null;
		}
	}

	private static String friends(Req r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String id : r.user().friends) {
			Store.User f = r.s.users.get(id);
			if (f != null)
				rows.add(row("UserFriendId", f.id, "EmailId", f.email == null ? "" : f.email, "Name", (f.first + " " + f.last).trim()));
		}
		return StubWebService.rows("Friend", rows);
	}

	private static String addFriend(Req r) {
		Store.User u = r.user(), f = r.s.userByEmail(r.get("EmailId"));
		if (f == null)
			throw new Fault("No user is registered with this e-mail.");
		if (f == u)
			throw new Fault("You cannot add yourself as a friend.");
		if (u.friends.contains(f.id))
			throw new Fault("This user is already in your friends list.");
		u.friends.add(f.id);
		return "True";
	}

	private static String deleteFriend(Req r) {
		if (!r.user().friends.remove(r.get("FriendUserId")))
			throw new Fault("This user is not in your friends list.");
		return "True";
	}

	/** Records (or updates, by OrderId) a purchase of this user. */
	private static String purchase(Req r) {
		Store.User u = r.user();
		if (r.get("OrderId").isEmpty() || r.get("ProductId").isEmpty())
			throw new Fault("Invalid purchase.");
		r.s.purchases.put(r.get("OrderId"), new String[] { u.id, r.get("OrderId"), r.get("ProductId"), r.get("PurchaseState"),
				r.get("PurchaseTime"), r.get("DeveloperPayload") });
		return "True";
	}
}
