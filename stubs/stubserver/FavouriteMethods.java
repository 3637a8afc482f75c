// Stand-in web service, favourites and surf logs: GetFavoriteSpot, UpdateFavoriteSpot, DeleteFavoriteSpot, SaveSpotLog.
package stubserver;

import static stubserver.StubWebService.row;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubWebService.Fault;
import stubserver.StubWebService.Req;

final class FavouriteMethods {

	private static final Pattern DATE_TIME = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2}))?");

	private FavouriteMethods() {
	}

	static String call(Req r) {
		switch (r.method) {
			case "GetFavoriteSpot": return favourites(r.user(), r, r.page());
			case "UpdateFavoriteSpot": return updateFavourites(r);
			case "DeleteFavoriteSpot": return deleteFavourites(r);
			case "SaveSpotLog": return saveSpotLog(r);
			default: return null;
		}
	}

	/** A page of the user's favourites in their order. */
	private static String favourites(Store.User u, Req r, int page) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < u.favs.size(); i++) {
			Store.Spot s = r.s.spots.get(u.favs.get(i)[1]);
			rows.add(row("SpotName", s == null ? "" : s.name, "SpotId", u.favs.get(i)[1], "FavoriteSpotId", u.favs.get(i)[0], "SequenceNumber",
					String.valueOf(i + 1)));
		}
		return StubWebService.rows("FavoriteSpot", StubWebService.page(rows, page));
	}

	/** FavoriteSpotIds (old order) move to the 1-based places of NewSequence; unlisted favourites follow. */
	private static String updateFavourites(Req r) {
		Store.User u = r.user();
		String[] ids = r.get("FavoriteSpotIds").split("\\s*,\\s*"), seq = r.get("NewSequence").split("\\s*,\\s*");
		if (ids.length != seq.length)
			throw new Fault("The new order does not match the favourite spots.");
		String[][] moved = new String[ids.length][];
		List<String[]> rest = new ArrayList<String[]>(u.favs);
		for (int i = 0; i < ids.length; i++) {
			String[] fav = null;
			for (String[] f : u.favs)
				if (f[0].equals(ids[i]))
					fav = f;
			int at;
			try {
				at = Integer.parseInt(seq[i]) - 1;
			} catch (NumberFormatException e) {
				at = -1;
			}
			if (fav == null || at < 0 || at >= ids.length || moved[at] != null)
				throw new Fault("The new order does not match the favourite spots.");
			moved[at] = fav;
			rest.remove(fav);
		}
		u.favs.clear();
		u.favs.addAll(Arrays.asList(moved));
		u.favs.addAll(rest);
		return favourites(u, r, 0);
	}

	private static String deleteFavourites(Req r) {
		Store.User u = r.user();
		List<String> ids = Arrays.asList(r.get("FavoriteSpotIds").split("\\s*,\\s*"));
		if (!u.favs.removeIf(f -> ids.contains(f[0])))
			throw new Fault("Please select favorite spots to delete.");
		return "True";
	}

	/** Stores a log; UserRating comes as the 0-based row of the five-step list and is kept as 1-5. */
	private static String saveSpotLog(Req r) {
		Store.User u = r.user();
		Store.Spot s = r.s.spot(r.get("SpotId"));
		Store.Log l = new Store.Log();
		try {
			l.height = Integer.parseInt(r.get("BreakingSurfHeight"));
			l.chop = Integer.parseInt(r.get("Chop"));
			l.rating = Integer.parseInt(r.get("UserRating")) + 1;
		} catch (NumberFormatException e) {
			l.height = -1;
		}
		if (l.height < 0 || l.height > 6 || l.chop < 0 || l.chop > 3 || l.rating < 1 || l.rating > 5)
			throw new Fault("Invalid log values.");
		Matcher m = DATE_TIME.matcher(r.get("ReviewDatetime"));
		l.at = !m.find() ? LocalDateTime.now()
				: LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).atTime(
						m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
		l.spotId = s.id;
		l.userId = u.id;
		r.s.logs.add(l);
		return "True";
	}
}
