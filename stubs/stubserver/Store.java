// Stand-in web service data: everything the stand-in for ws_user.asmx keeps, in memory, seeded from seed.txt.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Store {

	static final int PAGE = 5, TRIAL_DAYS = 30;
	private static final SecureRandom RANDOM = new SecureRandom();

	static final class User {
		String id, first, last, mobile, email, password, token, fbId, udid, videoWatched = "0";
		long created = System.currentTimeMillis();
		final List<String> friends = new ArrayList<String>();
		final List<String[]> favs = new ArrayList<String[]>(); // {FavoriteSpotId, SpotId}
	}

	static final class Spot {
		String id, name, address, creator, description;
		double lat, lon;
		boolean priv;
	}

	static final class Point {
		double swell;
		int period, wind;
		String swellDir, windDir;
	}

	static final class Log {
		String spotId, userId;
		int height, chop, rating;
		LocalDateTime at;
	}

	static final class Photo {
		String id, spotId, userId, description, image;
	}

	static final class Ad {
		String id, userId, title, description, zip, contact, image;
		double lat, lon;
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Spot> spots = new LinkedHashMap<String, Spot>();
	final Map<String, Point> points = new LinkedHashMap<String, Point>();
	final Map<String, double[]> tides = new LinkedHashMap<String, double[]>(); // {highFt, lowFt, firstHighMinute}
	final List<Log> logs = new ArrayList<Log>();
	final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	final Map<String, Ad> ads = new LinkedHashMap<String, Ad>();
	final List<String[]> places = new ArrayList<String[]>(); // {city, state, zip, lat, lon}
	final List<String[]> banners = new ArrayList<String[]>(); // seed fields after "banner"
	final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>(); // OrderId -> {UserId, OrderId, ProductId, PurchaseState, PurchaseTime, DeveloperPayload}
	final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	String video = "";
	private int _nextId = 100;

	Store() {
		for (String line : seedText().split("\r?\n")) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.trim().split("\\|", -1);
			switch (f[0]) {
				case "video":
					video = f[1];
					break;
				case "user":
					User u = new User();
					u.id = f[1]; u.first = f[2]; u.last = f[3]; u.mobile = f[4]; u.email = f[5]; u.password = f[6];
					u.created = System.currentTimeMillis() - Long.parseLong(f[7]) * 86400000L;
					u.videoWatched = f[8];
					for (String id : f[9].split(","))
						if (!id.isEmpty())
							u.friends.add(id);
					users.put(u.id, u);
					break;
				case "place":
					places.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
					break;
				case "spot":
					Spot s = new Spot();
					s.id = f[1]; s.name = f[2]; s.lat = Double.parseDouble(f[3]); s.lon = Double.parseDouble(f[4]);
					s.address = f[5]; s.creator = f[6]; s.priv = f[7].equals("1"); s.description = f[8];
					spots.put(s.id, s);
					break;
				case "forecast":
					Point p = new Point();
					points.put(f[1], p);
					p.swell = Double.parseDouble(f[2]); p.period = Integer.parseInt(f[3]); p.wind = Integer.parseInt(f[4]);
					p.swellDir = f[5]; p.windDir = f[6];
					break;
				case "tide":
					tides.put(f[1], new double[] { Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]) });
					break;
				case "fav":
					users.get(f[1]).favs.add(new String[] { newId(), f[2] });
					break;
				case "log":
					Log l = new Log();
					l.spotId = f[1]; l.userId = f[2]; l.height = Integer.parseInt(f[3]); l.chop = Integer.parseInt(f[4]);
					l.rating = Integer.parseInt(f[5]);
					l.at = LocalDate.now().minusDays(Long.parseLong(f[6])).atTime(Integer.parseInt(f[7]), 0);
					logs.add(l);
					break;
				case "banner":
					int rgb = Integer.parseInt(f[5], 16);
					images.put("banner" + f[1] + ".png", png(320, 50, rgb));
					images.put("banner" + f[1] + "-large.png", png(320, 240, rgb));
					banners.add(f);
					break;
				default:
					throw new IllegalStateException("seed.txt: unknown record " + line);
			}
		}
		images.put("nophoto.png", png(120, 120, 0x9E9E9E));
	}

	private static String seedText() {
		try (InputStream in = StubWebService.class.getResourceAsStream("seed.txt")) {
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
			return new String(Files.readAllBytes(new File("stubs/stubserver/seed.txt").toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("stub web service: seed.txt not found on the class path or in stubs/stubserver/", e);
		}
	}

	String newId() {
		return String.valueOf(_nextId++);
	}

	static String newPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 8; i++)
			b.append(chars.charAt(RANDOM.nextInt(chars.length())));
		return b.toString();
	}

	static String newToken() {
		return UUID.randomUUID().toString();
	}

	User userByEmail(String email) {
		for (User u : users.values())
			if (u.email != null && u.email.equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	Spot spot(String id) {
		Spot s = spots.get(id);
		if (s == null)
			throw new StubWebService.Fault("Spot not found.");
		return s;
	}

	/** Public spots, one's own, and the private spots of users who added one as a friend. */
	boolean visible(Spot s, User u) {
		User creator = users.get(s.creator);
		return !s.priv || s.creator.equals(u.id) || (creator != null && creator.friends.contains(u.id));
	}

	/** The entry of the spot in a per-spot map (forecast points, tide stations), else the nearest seeded one. */
	<T> T nearest(Spot s, Map<String, T> map) {
		if (map.containsKey(s.id))
			return map.get(s.id);
		T best = null;
		double bestD = Double.MAX_VALUE;
		for (Map.Entry<String, T> e : map.entrySet()) {
			Spot at = spots.get(e.getKey());
			double d = at == null ? Double.MAX_VALUE : dist(s.lat, s.lon, at.lat, at.lon);
			if (d < bestD) {
				bestD = d;
				best = e.getValue();
			}
		}
		return best;
	}

	static double dist(double lat1, double lon1, double lat2, double lon2) {
		double x = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return Math.sqrt(x * x + (lat2 - lat1) * (lat2 - lat1));
	}

	/** The gazetteer entry whose "city state zip" contains the query (case, commas and spacing ignored). */
	String[] place(String query) {
		String q = norm(query);
		if (q.length() < 2)
			return null;
		for (String[] p : places)
			if (norm(p[0] + " " + p[1] + " " + p[2]).contains(q))
				return p;
		return null;
	}

	String[] nearestPlace(double lat, double lon) {
		String[] best = null;
		for (String[] p : places)
			if (best == null || dist(lat, lon, Double.parseDouble(p[3]), Double.parseDouble(p[4])) < dist(lat, lon,
					Double.parseDouble(best[3]), Double.parseDouble(best[4])))
				best = p;
		return best;
	}

	static String norm(String s) {
		return s.toLowerCase().replaceAll("[,.]", " ").replaceAll("\\s+", " ").trim();
	}

	/** The latest log of the spot, only of that day when day is given, and only up to upTo when given. */
	Log latestLog(String spotId, LocalDate day, LocalDateTime upTo) {
		Log best = null;
		for (Log l : logs)
			if (l.spotId.equals(spotId) && (day == null || l.at.toLocalDate().equals(day)) && (upTo == null || !l.at.isAfter(upTo))
					&& (best == null || !l.at.isBefore(best.at)))
				best = l;
		return best;
	}

	/** Keeps image bytes and returns the name they are served under. */
	String addImage(String prefix, byte[] data) {
		String name = prefix + newId() + (data.length > 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8 ? ".jpg" : ".png");
		images.put(name, data);
		return name;
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
				(byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}
}
