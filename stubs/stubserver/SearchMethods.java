// Stand-in web service, spot search, spot pages, photos and new spots: SearchSpot, SearchSpotByCityStateZip,
// SaveFavorite, GetSpotDescription, GetSpotPhotos, SaveSpotPhoto, DeleteSpotPhoto, SaveSpot.
package stubserver;

import static stubserver.StubWebService.row;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubserver.StubWebService.Fault;
import stubserver.StubWebService.Req;

final class SearchMethods {

	private SearchMethods() {
	}

	static String call(Req r) {
		switch (r.method) {
			case "SearchSpot": return searchSpot(r);
			case "SearchSpotByCityStateZip": return cityStateZip(r);
			case "SaveFavorite": return saveFavorite(r);
			case "GetSpotDescription": return spotDescription(r);
			case "GetSpotPhotos": return spotPhotos(r);
			case "SaveSpotPhoto": return saveSpotPhoto(r);
			case "DeleteSpotPhoto": return deleteSpotPhoto(r);
			case "SaveSpot": return saveSpot(r);
			default: return null;
		}
	}

	/** Visible spots whose name or place holds SearchString; "" = the spots this user created. */
	private static String searchSpot(Req r) {
		Store.User u = r.user();
		String q = Store.norm(r.get("SearchString"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Store.Spot s : r.s.spots.values())
			if (q.isEmpty() ? s.creator.equals(u.id) : r.s.visible(s, u) && Store.norm(s.name + " " + s.address).contains(q))
				rows.add(row("SpotId", s.id, "SpotName", s.name, "Latitude", String.valueOf(s.lat), "Longitude", String.valueOf(s.lon),
						"UserId", s.creator, "Address", s.address));
		return StubWebService.rows("Spot", StubWebService.page(rows, r.page()));
	}

	/** The gazetteer places whose "city state zip" holds the city and state or zip code, as Store.place matches ("CA": each one in California). */
	private static String cityStateZip(Req r) {
		r.user();
		String q = Store.norm(r.get("SearchString"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String[] p : r.s.places)
			if (q.length() >= 2 && r.page() == 0 && Store.norm(p[0] + " " + p[1] + " " + p[2]).contains(q))
				rows.add(row("Address", p[0] + ", " + p[1] + " " + p[2], "Latitude", p[3], "Longitude", p[4]));
		return StubWebService.rows("Place", rows);
	}

	private static String saveFavorite(Req r) {
		Store.User u = r.user();
		Store.Spot s = r.s.spot(r.get("SpotId"));
		if (!r.s.visible(s, u))
			throw new Fault("Spot not found.");
		String[] fav = null;
		for (String[] f : u.favs)
			if (f[1].equals(s.id))
				fav = f;
		if (fav == null)
			u.favs.add(fav = new String[] { r.s.newId(), s.id });
		return StubWebService.one("Favorite", row("SpotId", s.id, "FavoriteSpotId", fav[0]));
	}

	private static String spotDescription(Req r) {
		Store.User u = r.user();
		Store.Spot s = r.s.spot(r.get("SpotId"));
		if (!r.s.visible(s, u))
			throw new Fault("Spot not found.");
		return StubWebService.one("SpotDescription", row("SpotId", s.id, "SpotName", s.name, "SpotDescription", s.description, "Latitude",
				String.valueOf(s.lat), "Longitude", String.valueOf(s.lon)));
	}

	private static String spotPhotos(Req r) {
		r.user();
		Store.Spot s = r.s.spot(r.get("SpotId"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Store.Photo p : r.s.photos.values())
			if (p.spotId.equals(s.id))
				rows.add(row("SpotPhotoId", p.id, "SpotId", s.id, "SpotName", s.name, "ImageURL", r.image(p.image), "ImageDescription",
						p.description, "Userid", p.userId));
		return StubWebService.rows("SpotPhoto", rows);
	}

	private static String saveSpotPhoto(Req r) {
		Store.User u = r.user();
		Store.Spot s = r.s.spot(r.get("SpotId"));
		if (r.get("ImageDescription").isEmpty())
			throw new Fault("Please enter a description of the photo.");
		Store.Photo p = new Store.Photo();
		p.image = r.s.addImage("photo", decode(r.get("Base64Picture")));
		p.id = r.s.newId();
		p.spotId = s.id;
		p.userId = u.id;
		p.description = r.get("ImageDescription");
		r.s.photos.put(p.id, p);
		return "True";
	}

	/** A Base64 image (line breaks allowed); refused when empty or not an image. */
	static byte[] decode(String base64) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(base64);
			if (data.length > 3 && ((data[0] & 0xff) == 0x89 && data[1] == 'P' || (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8))
				return data;
		} catch (IllegalArgumentException e) {
			// refused below
		}
		throw new Fault("Please choose a photo.");
	}

	private static String deleteSpotPhoto(Req r) {
		Store.User u = r.user();
		Store.Photo p = r.s.photos.get(r.get("SpotPhotoId"));
		if (p == null || !p.userId.equals(u.id))
			throw new Fault("Please select one of your own photos to delete.");
		r.s.photos.remove(p.id);
		r.s.images.remove(p.image);
		return "True";
	}

	/** A new spot of this user; its address is the nearest gazetteer place. */
	private static String saveSpot(Req r) {
		Store.User u = r.user();
		Store.Spot s = new Store.Spot();
		try {
			s.lat = Double.parseDouble(r.get("Latitude"));
			s.lon = Double.parseDouble(r.get("Longitude"));
		} catch (NumberFormatException e) {
			throw new Fault("Invalid location.");
		}
		if (r.get("SpotName").isEmpty())
			throw new Fault("Please enter the spot name.");
		s.id = r.s.newId();
		s.name = r.get("SpotName");
		s.description = r.get("Description");
		s.creator = u.id;
		s.priv = r.get("IsPrivate").equals("1");
		String[] p = r.s.nearestPlace(s.lat, s.lon);
		s.address = p == null ? "" : p[0] + ", " + p[1] + " " + p[2];
		r.s.spots.put(s.id, s);
		return "True";
	}
}
