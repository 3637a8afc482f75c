// Stand-in web service, gear exchange (classified ads): SaveUserGearAddInfo, SearchUserGearAddInfo, GetSurfGearDetails,
// GetMyAccountDetails, UpdateSurfGearInfo, DeleteSurfGear.
package stubserver;

import static stubserver.StubWebService.row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubWebService.Fault;
import stubserver.StubWebService.Req;

final class GearMethods {

	private GearMethods() {
	}

	static String call(Req r) {
		switch (r.method) {
			case "SaveUserGearAddInfo": return saveAd(r);
			case "SearchUserGearAddInfo": return searchAds(r, r.user(), false);
			case "GetMyAccountDetails": return searchAds(r, r.user(), true);
			case "GetSurfGearDetails": return adDetails(r);
			case "UpdateSurfGearInfo": return updateAd(r);
			case "DeleteSurfGear": return deleteAds(r);
			default: return null;
		}
	}

	/** A new ad; its position is the gazetteer place of its zip code, else its Lat/Long. */
	private static String saveAd(Req r) {
		Store.User u = r.user();
		if (r.get("Title").isEmpty() || r.get("Description").isEmpty())
			throw new Fault("Please enter a title and a description.");
		Store.Ad a = new Store.Ad();
		a.id = r.s.newId();
		a.userId = u.id;
		a.title = r.get("Title");
		a.description = r.get("Description");
		a.zip = r.get("ZipCode");
		a.contact = r.get("ContactDetail");
		a.image = r.get("Base64Image").isEmpty() ? "nophoto.png" : r.s.addImage("gear", SearchMethods.decode(r.get("Base64Image")));
		try {
			a.lat = Double.parseDouble(r.get("Lat"));
			a.lon = Double.parseDouble(r.get("Long"));
		} catch (NumberFormatException e) {
			a.lat = a.lon = 0;
		}
		String[] p = a.zip.isEmpty() ? null : r.s.place(a.zip);
		if (p != null) {
			a.lat = Double.parseDouble(p[3]);
			a.lon = Double.parseDouble(p[4]);
		}
		r.s.ads.put(a.id, a);
		return "True";
	}

	/**
	 * A page of ads: the user's own (GetMyAccountDetails), or everyone's matching SearchString in the field named by
	 * ParameterType ("Title", "Description", "ZipCode"; any other value searches all three; an empty SearchString matches all).
	 */
	private static String searchAds(Req r, Store.User u, boolean own) {
		String q = r.get("SearchString").toLowerCase(), type = r.get("ParameterType").toLowerCase();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Store.Ad a : r.s.ads.values()) {
			String field = type.equals("title") ? a.title : type.equals("description") ? a.description
					: type.startsWith("zip") ? a.zip : a.title + " " + a.description + " " + a.zip;
			if (own ? a.userId.equals(u.id) : field.toLowerCase().contains(q))
				rows.add(row("SurfGearId", a.id, "Title", a.title, "Zipcode", a.zip, "ZipCodeLat", String.valueOf(a.lat), "ZipCodeLon",
						String.valueOf(a.lon)));
		}
		return StubWebService.rows("SurfGear", StubWebService.page(rows, r.page()));
	}

	private static Store.Ad ad(Req r, String id) {
		Store.Ad a = r.s.ads.get(id);
		if (a == null)
			throw new Fault("Advertisement not found.");
		return a;
	}

	private static String adDetails(Req r) {
		r.user();
		Store.Ad a = ad(r, r.get("SurfGearId"));
		return StubWebService.one("SurfGear", row("SurfGearId", a.id, "Title", a.title, "Description", a.description, "Zipcode", a.zip,
				"ContactDetail", a.contact, "ImageURL", r.image(a.image)));
	}

	private static String updateAd(Req r) {
		Store.User u = r.user();
		Store.Ad a = ad(r, r.get("SurfGearId"));
		if (!a.userId.equals(u.id))
			throw new Fault("You can only change your own advertisements.");
		byte[] data = SearchMethods.decode(r.get("Base64Image"));
		if (!a.image.equals("nophoto.png"))
			r.s.images.remove(a.image);
		a.image = r.s.addImage("gear", data);
		return "True";
	}

	private static String deleteAds(Req r) {
		Store.User u = r.user();
		List<String> ids = Arrays.asList(r.get("SurfGearIds").split("\\s*,\\s*"));
		if (!r.s.ads.values().removeIf(a -> a.userId.equals(u.id) && ids.contains(a.id)))
			throw new Fault("Please select advertisements to delete.");
		return "True";
	}
}
