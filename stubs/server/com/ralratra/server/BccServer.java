/*
 * Replacement of the app's server, which is not part of the project and can't be had: a small HTTP server
 * on 127.0.0.1 doing the methods the app calls (see ../shared/SERVER.md) on in-memory state seeded from
 * bcc-seed.json beside it. Its SMS gateway is a stand-in that prints each code it would send.
 * No part of the app: the tests and the start point GlobalValues.C_SERVICE_API at it.
 */
package com.ralratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's POST calls to /api/<method> on the loopback interface from in-memory JSON
 * state, parsed from bcc-seed.json when the server is built. Each request goes through handle,
 * which checks the sign query parameter and parses the body. It then goes to dispatch, which
 * checks the method name and, for all but the open methods, the user_token, before one handler
 * reads or changes the user's JsonObject. Each reply is HTTP 200 with a
 * ret/error_code/error_msg/data envelope built by ok or fail. Every handler runs under dispatch's
 * lock on this instance, as do the test accessors.
 */
public class BccServer {
	/** A refusal the screen reports itself. */
	public static final String REFUSED = "1010";
	/** Token missing or unknown. */
	public static final String BAD_TOKEN = "1013";
	/** Expert phone already recommended. */
	public static final String RECOMMENDED = "1024";

	/**
	 * Methods that need no user_token; every other name in METHODS must carry a token that maps to
	 * a user.
	 */
	private static final List<String> OPEN_METHODS = Arrays.asList("login", "sms", "master");
	/**
	 * The names dispatch accepts; any other gives 1404. "message" has no case of its own and
	 * reaches the switch's default branch.
	 */
	private static final List<String> METHODS = Arrays.asList("login", "sms", "master", "restpass", "device",
			"mydetail", "savemydetail", "my", "myreward", "myscore", "myexpert", "mybankcard", "addbankcard",
			"delbankcard", "project", "projectdetail", "addfavorite", "delfavorite", "ican", "validtel", "expert",
			"message");

	/**
	 * Source of the six-digit SMS codes.
	 */
	private final SecureRandom random = new SecureRandom();
	/**
	 * Master data by type name (looked up here as industry, city, bank and reason), each an array
	 * of objects with id and name.
	 */
	private final JsonObject master;
	private final List<JsonObject> projects = new ArrayList<>();
	/** Users by phone; each holds its own cards, favourites, records and messages. */
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	/**
	 * Token to phone. Entries are only ever added, so every token issued stays valid while the
	 * server runs, including older ones after a new login.
	 */
	private final Map<String, String> tokens = new HashMap<>();
	/**
	 * Last code sent to each phone. A new request replaces it, and only a successful pin or
	 * register login removes it, so a wrong guess leaves it usable.
	 */
	private final Map<String, String> smsCodes = new HashMap<>();
	/**
	 * One counter for every record id of every list, so ids are unique across users and lists;
	 * newId pre-increments, so the first id handed out is "1001".
	 */
	private int nextId = 1000;
	/**
	 * Set by start; apiUrl and stop need start to have run.
	 */
	private HttpServer http;

	/**
	 * Parses bcc-seed.json from the classpath beside this class. Each project gets display fields,
	 * with its pcode built from the pid (pid "P001" gives "BCC-P001"). Every record in a user's
	 * five lists gets a fresh id, replacing any in the seed, and devices starts empty. Users are
	 * keyed by tel, so a duplicate tel in the seed keeps the later user.
	 */
	public BccServer() {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				BccServer.class.getResourceAsStream("bcc-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		master = seed.getAsJsonObject("master");
		for (JsonElement p : seed.getAsJsonArray("projects")) {
			JsonObject project = p.getAsJsonObject();
			project.addProperty("pcode", "BCC-" + str(project, "pid"));
			project.addProperty("pm", "项目经理");
			project.addProperty("reward_des", "每成功推荐一位专家");
			projects.add(project);
		}
		for (JsonElement u : seed.getAsJsonArray("users")) {
			JsonObject user = u.getAsJsonObject();
			for (String list : new String[] { "cards", "commissions", "points", "recommendations", "messages" }) {
				for (JsonElement e : user.getAsJsonArray(list)) {
					e.getAsJsonObject().addProperty("id", newId());
				}
			}
			user.add("devices", new JsonArray());
			users.put(str(user, "tel"), user);
		}
	}

	/** Starts on a free port of 127.0.0.1. */
	public BccServer start() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default;
		// apiUrl reads the port actually bound.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only paths under /api/ reach handle; the rest of the path names the method.
		http.createContext("/api/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public String apiUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
	}

	/** The kept state of a user, for tests. */
	public synchronized JsonObject user(String tel) {
		return users.get(tel);
	}

	public synchronized JsonObject project(String pid) {
		return findProject(pid);
	}

	public synchronized String lastSmsCode(String alias) {
		return smsCodes.get(alias);
	}

	/** Signs a user in directly, as a saved token would, for tests and the start. */
	public synchronized String issueToken(String tel) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, tel);
		return token;
	}

	/**
	 * Reads the whole body first, since both the signature and the JSON parse need it. Refusals
	 * are sent with status 200 too, so a client tells success from failure only by ret in the
	 * envelope.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		JsonObject reply;
		String expected = md5("POST" + "http://" + exchange.getRequestHeaders().getFirst("Host") + path + body);
		// The raw query must be exactly "sign=" plus that hash; any extra parameter, or upper-case
		// hex, fails with 1001.
		if (query == null || !query.equals("sign=" + expected)) {
			reply = fail("1001", "签名错误");
		} else {
			JsonObject request;
			// A body that is not valid JSON, or is JSON but not an object, makes Gson throw a
			// runtime exception and becomes a 1002 refusal.
			try {
				request = JsonParser.parseString(body).getAsJsonObject();
			} catch (RuntimeException e) {
				request = null;
			}
			// Strips the "/api/" prefix, so "/api/my" calls "my"; a deeper path such as
			// "/api/my/x" is an unknown method.
			reply = request == null ? fail("1002", "请求格式错误")
					: dispatch(path.substring("/api/".length()), request);
		}
		// The content length is the UTF-8 byte count, which differs from the character count for
		// the Chinese texts.
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * A missing user_token reads as "" and maps to no phone, giving the same 1013 refusal as an
	 * unknown token.
	 */
	private synchronized JsonObject dispatch(String method, JsonObject req) {
		JsonObject user = null;
		if (!METHODS.contains(method)) {
			return fail("1404", "未知的方法 " + method);
		}
		if (!OPEN_METHODS.contains(method)) {
			String tel = tokens.get(str(req, "user_token"));
			if (tel == null) {
				return fail(BAD_TOKEN, "用户未登录或登录已失效");
			}
			user = users.get(tel);
		}
		switch (method) {
		case "login": return login(req);
		case "sms": return sms(req);
		case "master": return master(req);
		case "restpass": return restpass(user, req);
		case "device": return device(user, req);
		case "mydetail": return ok(detail(user));
		case "savemydetail": return saveDetail(user, req);
		case "my": return my(user);
		case "myreward": return records(user, "commissions", req);
		case "myscore": return records(user, "points", req);
		case "myexpert": return records(user, "recommendations", req);
		case "mybankcard": return bankCards(user);
		case "addbankcard": return addBankCard(user, req);
		case "delbankcard": return delBankCard(user, req);
		case "project": return searchProjects(user, req);
		case "projectdetail": return projectDetail(user, req);
		case "addfavorite": return favorite(user, req, true);
		case "delfavorite": return favorite(user, req, false);
		case "ican": return recommendSelf(user, req);
		case "validtel": return validTel(req);
		case "expert": return recommendExpert(user, req);
		default: return messages(user, req);
		}
	}

	// region account

	private JsonObject login(JsonObject req) {
		String alias = str(req, "alias");
		String password = str(req, "password");
		JsonObject user = users.get(alias);
		String type = str(req, "type");
		if ("password".equals(type)) {
			// A user created by register has an empty password, and an empty password is refused,
			// so such a user can't log in by password until restpass sets one.
			if (user == null || password.isEmpty() || !password.equals(str(user, "password"))) {
				return fail(REFUSED, "手机号或密码错误");
			}
		} else if ("pin".equals(type) || "register".equals(type)) {
			if (password.isEmpty() || !password.equals(smsCodes.get(alias))) {
				return fail(REFUSED, "验证码错误");
			}
			if ("pin".equals(type) && user == null) {
				return fail(REFUSED, "该手机号尚未注册");
			}
			if ("register".equals(type)) {
				if (user != null) {
					return fail(REFUSED, "该手机号已注册");
				}
				user = newUser(alias);
			}
			smsCodes.remove(alias);
		} else {
			return fail(REFUSED, "未知的登录方式");
		}
		JsonObject data = detail(user);
		data.addProperty("user_token", issueToken(str(user, "tel")));
		return ok(data);
	}

	/**
	 * The name defaults to the phone, and every list starts empty so handlers can read any of them
	 * without checking for absence.
	 */
	private JsonObject newUser(String tel) {
		JsonObject user = new JsonObject();
		user.addProperty("tel", tel);
		user.addProperty("name", tel);
		user.addProperty("password", "");
		user.addProperty("sex", "m");
		for (String list : new String[] { "fin_item", "flo_item", "cards", "favorites", "commissions", "points",
				"recommendations", "messages", "devices" }) {
			user.add(list, new JsonArray());
		}
		users.put(tel, user);
		return user;
	}

	private JsonObject sms(JsonObject req) {
		String alias = str(req, "alias");
		// Exactly eleven digits and nothing else; matches tests the whole string.
		if (!alias.matches("\\d{11}")) {
			return fail(REFUSED, "请输入11位手机号");
		}
		// %06d keeps leading zeros, so 4217 becomes "004217".
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(alias, code);
		// The code is printed and also returned in the reply's SmsCode field, so a caller can read
		// it without a phone.
		System.out.println("SMS to " + alias + ": " + code);
		JsonObject data = new JsonObject();
		data.addProperty("SmsCode", code);
		return ok(data);
	}

	/**
	 * Sets the signed-in user's password with no check of the old one; only an empty password is
	 * refused.
	 */
	private JsonObject restpass(JsonObject user, JsonObject req) {
		String password = str(req, "password");
		if (password.isEmpty()) {
			return fail(REFUSED, "密码不能为空");
		}
		user.addProperty("password", password);
		return ok(new JsonObject());
	}

	/**
	 * Appends each registration, even a repeat of an earlier one.
	 */
	private JsonObject device(JsonObject user, JsonObject req) {
		JsonObject device = new JsonObject();
		for (String key : new String[] { "alias", "device_type", "device_token" }) {
			device.addProperty(key, str(req, key));
		}
		user.getAsJsonArray("devices").add(device);
		return ok(new JsonObject());
	}

	/**
	 * Text fields that detail sends and saveDetail accepts; saveDetail never changes tel.
	 */
	private static final String[] DETAIL_TEXTS = { "name", "tel", "sex", "company", "position", "industry",
			"location", "intro", "work_year", "college", "major_in", "qq", "weichat", "linkedin" };

	/**
	 * Ids resolve to master names, or "" where the id is unknown. The id arrays are deep-copied so
	 * the reply never shares arrays with stored state. masterNames joins names with commas, so two
	 * known ids give "A,B", and an unknown second id gives "A,".
	 */
	private JsonObject detail(JsonObject user) {
		JsonObject d = new JsonObject();
		for (String key : DETAIL_TEXTS) {
			d.addProperty(key, str(user, key));
		}
		d.addProperty("industry_name", masterName("industry", str(user, "industry")));
		d.addProperty("location_name", masterName("city", str(user, "location")));
		d.add("fin_item", user.getAsJsonArray("fin_item").deepCopy());
		d.add("flo_item", user.getAsJsonArray("flo_item").deepCopy());
		d.addProperty("fin_item_name", masterNames("industry", user.getAsJsonArray("fin_item")));
		d.addProperty("flo_item_name", masterNames("city", user.getAsJsonArray("flo_item")));
		return d;
	}

	/**
	 * Only keys present in the request change; any sex other than "f", absent included, is stored
	 * as "m".
	 */
	private JsonObject saveDetail(JsonObject user, JsonObject req) {
		for (String key : DETAIL_TEXTS) {
			if (!key.equals("tel") && req.has(key)) {
				user.addProperty(key, str(req, key));
			}
		}
		if (!"f".equals(str(user, "sex"))) {
			user.addProperty("sex", "m");
		}
		// an id that names nothing (0, -1) is no choice
		user.addProperty("industry", masterName("industry", str(user, "industry")).isEmpty() ? "" : str(user, "industry"));
		user.addProperty("location", masterName("city", str(user, "location")).isEmpty() ? "" : str(user, "location"));
		// A request without fin_item or flo_item keeps the stored array; a request that has it
		// replaces the array with its known ids only.
		user.add("fin_item", knownIds("industry", req.getAsJsonArray("fin_item"), user.getAsJsonArray("fin_item")));
		user.add("flo_item", knownIds("city", req.getAsJsonArray("flo_item"), user.getAsJsonArray("flo_item")));
		return ok(new JsonObject());
	}

	/**
	 * Keeps the given ids in order, duplicates included, and drops each one that the master data
	 * of type doesn't name.
	 */
	private JsonArray knownIds(String type, JsonArray given, JsonArray current) {
		if (given == null) {
			return current;
		}
		JsonArray ids = new JsonArray();
		for (JsonElement e : given) {
			if (!masterName(type, e.getAsString()).isEmpty()) {
				ids.add(e.getAsString());
			}
		}
		return ids;
	}

	/**
	 * reward sums every commission amount as a double; score adds each income point amount and
	 * subtracts the others, so +600 and -100 give 500.
	 */
	private JsonObject my(JsonObject user) {
		double reward = 0;
		for (JsonElement e : user.getAsJsonArray("commissions")) {
			reward += e.getAsJsonObject().get("amt").getAsDouble();
		}
		int score = 0;
		for (JsonElement e : user.getAsJsonArray("points")) {
			JsonObject p = e.getAsJsonObject();
			score += p.get("IsIncome").getAsBoolean() ? p.get("amt").getAsInt() : -p.get("amt").getAsInt();
		}
		JsonObject d = new JsonObject();
		d.addProperty("name", str(user, "name"));
		// stripTrailingZeros with toPlainString prints a whole sum plainly, e.g. 1300.0 becomes
		// "1300" rather than "1.3E+3".
		d.addProperty("reward", new java.math.BigDecimal(reward).stripTrailingZeros().toPlainString());
		d.addProperty("score", score);
		// True while any record has never been returned by records.
		d.addProperty("reward_unread", hasUnlisted(user.getAsJsonArray("commissions")));
		d.addProperty("score_unread", hasUnlisted(user.getAsJsonArray("points")));
		return ok(d);
	}

	/**
	 * A record is marked listed only when records places it on a page, so records beyond the pages
	 * fetched still count as unread.
	 */
	private boolean hasUnlisted(JsonArray records) {
		for (JsonElement e : records) {
			if (!e.getAsJsonObject().has("listed")) {
				return true;
			}
		}
		return false;
	}

	/** Commissions, points or recommendations, newest first, paged; the listed ones count as read. */
	private JsonObject records(JsonObject user, String list, JsonObject req) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : user.getAsJsonArray(list)) {
			rows.add(e.getAsJsonObject());
		}
		// The "yyyy-MM-dd HH:mm:ss" strings sort in time order as text, and reversing gives newest
		// first; List.sort is stable, so equal times keep stored order.
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
		List<JsonObject> page = page(rows, req);
		JsonArray items = new JsonArray();
		for (JsonObject r : page) {
			// The mark goes on the stored record, not the reply row, so it outlives this reply and
			// clears the unread flags that my reports.
			r.addProperty("listed", true);
			JsonObject row = new JsonObject();
			JsonObject project = findProject(str(r, "pid"));
			row.addProperty("pid", str(r, "pid"));
			row.addProperty("project", project == null ? "" : str(project, "title"));
			row.addProperty("expert", str(r, "expert"));
			row.addProperty("create_time", str(r, "create_time"));
			if (list.equals("commissions")) {
				row.addProperty("cid", str(r, "id"));
				// Commission and point amounts are passed on as stored JSON values, not converted
				// to strings.
				row.add("amt", r.get("amt"));
				row.addProperty("ctype", str(r, "ctype"));
				row.add("IsObtained", r.get("IsObtained"));
			} else if (list.equals("points")) {
				row.addProperty("sid", str(r, "id"));
				row.add("amt", r.get("amt"));
				row.addProperty("stype", str(r, "stype"));
				row.add("IsObtained", r.get("IsObtained"));
				row.add("IsIncome", r.get("IsIncome"));
			} else {
				row.addProperty("eid", str(r, "id"));
				row.add("status", r.get("status"));
				// A recommendation row carries the project's score as its commission, or JSON null
				// when the project is unknown.
				row.add("commission", project == null ? null : project.get("score"));
			}
			items.add(row);
		}
		// total counts every record of the list, not just this page.
		return ok(paged(rows.size(), items));
	}

	// endregion

	// region bank cards

	private JsonObject bankCards(JsonObject user) {
		JsonArray items = new JsonArray();
		for (JsonElement e : user.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject card = new JsonObject();
			card.addProperty("bid", str(c, "id"));
			card.addProperty("bankid", str(c, "bankid"));
			card.addProperty("bname", masterName("bank", str(c, "bankid")));
			card.addProperty("bcard", str(c, "bcard"));
			card.addProperty("account", str(c, "account"));
			card.addProperty("CardType", 0);
			items.add(card);
		}
		return ok(paged(items.size(), items));
	}

	/**
	 * Here bid is the bank's master id, whereas delBankCard reads bid as the card's own id.
	 */
	private JsonObject addBankCard(JsonObject user, JsonObject req) {
		String bank = str(req, "bid");
		// Values are trimmed before the empty check, so whitespace alone is refused and stored
		// values carry no outer spaces.
		String number = str(req, "bcard").trim();
		String account = str(req, "account").trim();
		if (masterName("bank", bank).isEmpty()) {
			return fail(REFUSED, "请选择银行");
		}
		if (number.isEmpty() || account.isEmpty()) {
			return fail(REFUSED, "请输入持卡人和卡号");
		}
		JsonObject card = new JsonObject();
		card.addProperty("id", newId());
		card.addProperty("bankid", bank);
		card.addProperty("bcard", number);
		card.addProperty("account", account);
		user.getAsJsonArray("cards").add(card);
		return ok(new JsonObject());
	}

	/**
	 * Removes only the first card with the given id and stops.
	 */
	private JsonObject delBankCard(JsonObject user, JsonObject req) {
		JsonArray cards = user.getAsJsonArray("cards");
		for (int i = 0; i < cards.size(); i++) {
			if (str(cards.get(i).getAsJsonObject(), "id").equals(str(req, "bid"))) {
				cards.remove(i);
				return ok(new JsonObject());
			}
		}
		return fail(REFUSED, "银行卡不存在");
	}

	// endregion

	// region master data and projects

	private JsonObject master(JsonObject req) {
		// type names a master array, for example "industry" or "bank"; the whole copied array is
		// returned with total set to its size, so page fields are ignored.
		JsonArray items = master.getAsJsonArray(str(req, "type"));
		if (items == null) {
			return fail(REFUSED, "未知的数据类型");
		}
		return ok(paged(items.size(), items.deepCopy()));
	}

	/**
	 * Linear search by id; "" marks an unknown id, which saveDetail, knownIds, addBankCard and
	 * recommendExpert all treat as not valid. type must name an existing master array.
	 */
	private String masterName(String type, String id) {
		for (JsonElement e : master.getAsJsonArray(type)) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "name");
			}
		}
		return "";
	}

	private String masterNames(String type, JsonArray ids) {
		List<String> names = new ArrayList<>();
		for (JsonElement id : ids) {
			names.add(masterName(type, id.getAsString()));
		}
		return String.join(",", names);
	}

	/**
	 * Returns the stored project itself, or null when no pid matches.
	 */
	private JsonObject findProject(String pid) {
		for (JsonObject p : projects) {
			if (str(p, "pid").equals(pid)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Every filter must hold at once. The keyword must appear in the title or introduce (a
	 * case-sensitive substring). Industry and location must be in the given lists when lists are
	 * given. With is_favorite, the pid must be among the user's favourites. A missing array acts
	 * as an empty one, meaning no filter.
	 */
	private JsonObject searchProjects(JsonObject user, JsonObject req) {
		String keyword = str(req, "key_word");
		List<String> industries = strings(req.getAsJsonArray("filter_industry"));
		List<String> locations = strings(req.getAsJsonArray("filter_location"));
		boolean favorites = req.has("is_favorite") && req.get("is_favorite").getAsBoolean();
		List<String> userFavorites = strings(user.getAsJsonArray("favorites"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : projects) {
			if ((keyword.isEmpty() || str(p, "title").contains(keyword) || str(p, "introduce").contains(keyword))
					&& (industries.isEmpty() || industries.contains(str(p, "industry")))
					&& (locations.isEmpty() || locations.contains(str(p, "location")))
					&& (!favorites || userFavorites.contains(str(p, "pid")))) {
				rows.add(p);
			}
		}
		// sort_by is "field" or "field direction", defaulting to "create_time desc"; only "desc"
		// reverses, so "reward" and "reward asc" both sort ascending.
		String[] sort = str(req, "sort_by").isEmpty() ? new String[] { "create_time", "desc" } : str(req, "sort_by").split(" ");
		if (!Arrays.asList("create_time", "limit", "reward").contains(sort[0])) {
			return fail("1002", "无效的排序字段 " + sort[0]);
		}
		// create_time compares as text; limit and reward compare as numbers read from each
		// project.
		Comparator<JsonObject> order = sort[0].equals("create_time") ? Comparator.comparing((JsonObject p) -> str(p, "create_time"))
				: Comparator.comparingDouble((JsonObject p) -> p.get(sort[0]).getAsDouble());
		rows.sort(sort.length > 1 && sort[1].equals("desc") ? order.reversed() : order);
		JsonArray items = new JsonArray();
		// Paging comes after filtering and sorting, and the total below counts all matches.
		for (JsonObject p : page(rows, req)) {
			items.add(projectRow(p, userFavorites));
		}
		return ok(paged(rows.size(), items));
	}

	private JsonObject projectRow(JsonObject p, List<String> favorites) {
		// Deep-copied so adding is_favorite never changes the stored project.
		JsonObject row = p.deepCopy();
		row.addProperty("is_favorite", favorites.contains(str(p, "pid")));
		return row;
	}

	private JsonObject projectDetail(JsonObject user, JsonObject req) {
		JsonObject p = findProject(str(req, "pid"));
		if (p == null) {
			return fail(REFUSED, "项目不存在");
		}
		return ok(projectRow(p, strings(user.getAsJsonArray("favorites"))));
	}

	/**
	 * The pid is removed before it is added, so adding twice keeps one entry, moved to the end.
	 * Deleting a pid that isn't a favourite still succeeds, but an unknown project is refused
	 * either way.
	 */
	private JsonObject favorite(JsonObject user, JsonObject req, boolean add) {
		String pid = str(req, "pid");
		if (findProject(pid) == null) {
			return fail(REFUSED, "项目不存在");
		}
		JsonArray favorites = user.getAsJsonArray("favorites");
		favorites.remove(new com.google.gson.JsonPrimitive(pid));
		if (add) {
			favorites.add(pid);
		}
		return ok(new JsonObject());
	}

	// endregion

	// region recommendations and messages

	private boolean telRecommended(String tel) {
		for (JsonObject u : users.values()) {
			for (JsonElement e : u.getAsJsonArray("recommendations")) {
				if (str(e.getAsJsonObject(), "tel").equals(tel)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only checks; nothing is stored.
	 */
	private JsonObject validTel(JsonObject req) {
		String tel = str(req, "tel");
		if (!tel.matches("\\d{11}")) {
			return fail(REFUSED, "请输入11位手机号");
		}
		return telRecommended(tel) ? fail(RECOMMENDED, "该专家已被推荐") : ok(new JsonObject());
	}

	/**
	 * The project must exist with status "open", and each user may recommend themselves once per
	 * project; this handler does not look at other users' recommendations of the same phone.
	 */
	private JsonObject recommendSelf(JsonObject user, JsonObject req) {
		JsonObject project = findProject(str(req, "pid"));
		if (project == null || !"open".equals(str(project, "status"))) {
			return fail(REFUSED, "该项目不接受推荐");
		}
		for (JsonElement e : user.getAsJsonArray("recommendations")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "pid").equals(str(project, "pid")) && str(r, "tel").equals(str(user, "tel"))) {
				return fail(REFUSED, "您已自荐过该项目");
			}
		}
		addRecommendation(user, project, str(user, "name"), str(user, "tel"));
		return ok(new JsonObject());
	}

	/**
	 * Checks run in order: the project exists, the five fields are non-blank, at least one reason
	 * is given, every reason names a master reason, and the phone is not yet recommended (1024).
	 * The project's status isn't checked here.
	 */
	private JsonObject recommendExpert(JsonObject user, JsonObject req) {
		JsonObject project = findProject(str(req, "pid"));
		if (project == null) {
			return fail(REFUSED, "项目不存在");
		}
		for (String key : new String[] { "name", "position", "company", "sex", "tel" }) {
			if (str(req, key).trim().isEmpty()) {
				return fail(REFUSED, "缺少 " + key);
			}
		}
		JsonArray reasons = req.getAsJsonArray("reason");
		if (reasons == null || reasons.size() == 0) {
			return fail(REFUSED, "请选择推荐原因");
		}
		for (JsonElement reason : reasons) {
			if (masterName("reason", reason.getAsString()).isEmpty()) {
				return fail(REFUSED, "未知的推荐原因 " + reason.getAsString());
			}
		}
		if (telRecommended(str(req, "tel"))) {
			return fail(RECOMMENDED, "该专家已被推荐");
		}
		JsonObject r = addRecommendation(user, project, str(req, "name"), str(req, "tel"));
		for (String key : new String[] { "position", "company", "sex" }) {
			r.addProperty(key, str(req, key));
		}
		// The request's own reason array is stored with the record.
		r.add("reason", reasons);
		return ok(new JsonObject());
	}

	/**
	 * One timestamp serves both the recommendation and its message, so they sort together. Adds a
	 * status-0 record to the user's list and raises the project's recommend count by one (the
	 * project must already hold that field). Also posts an unread message into the project's
	 * group. Returns the stored record so the caller can add fields.
	 */
	private JsonObject addRecommendation(JsonObject user, JsonObject project, String expert, String tel) {
		String now = now();
		JsonObject r = new JsonObject();
		r.addProperty("id", newId());
		r.addProperty("pid", str(project, "pid"));
		r.addProperty("expert", expert);
		r.addProperty("tel", tel);
		r.addProperty("status", 0);
		r.addProperty("create_time", now);
		user.getAsJsonArray("recommendations").add(r);
		project.addProperty("recommend", project.get("recommend").getAsInt() + 1);
		JsonObject m = new JsonObject();
		m.addProperty("id", newId());
		m.addProperty("group", str(project, "pid"));
		m.addProperty("introduce", "您推荐的专家" + expert + "已提交，等待审核");
		m.addProperty("create_time", now);
		m.addProperty("unread", true);
		user.getAsJsonArray("messages").add(m);
		return r;
	}

	private JsonObject messages(JsonObject user, JsonObject req) {
		String type = str(req, "mtype");
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : user.getAsJsonArray("messages")) {
			all.add(e.getAsJsonObject());
		}
		// reversed applies to the whole chain, so messages run newest first and equal times order
		// by id as text, descending; as text, "999" comes before "1001".
		all.sort(Comparator.comparing((JsonObject m) -> str(m, "create_time")).thenComparing(m -> str(m, "id")).reversed());
		List<JsonObject> rows = new ArrayList<>();
		// For "all", each group gets one row holding its newest message; LinkedHashMap keeps the
		// order of first appearance, so groups run by their newest message, newest first.
		if (type.equals("all")) {
			Map<String, JsonObject> newest = new LinkedHashMap<>();
			Map<String, Boolean> unread = new HashMap<>();
			for (JsonObject m : all) {
				newest.putIfAbsent(str(m, "group"), m);
				// A group is unread if any of its messages is: false then true gives true.
				unread.merge(str(m, "group"), m.get("unread").getAsBoolean(), Boolean::logicalOr);
			}
			for (JsonObject m : newest.values()) {
				JsonObject row = messageRow(m);
				row.addProperty("unread", unread.get(str(m, "group")));
				rows.add(row);
			}
		} else {
			// Otherwise mtype is a group id: that group's messages are listed newest first, and
			// every one of them, not just those on the page, is marked read.
			for (JsonObject m : all) {
				if (str(m, "group").equals(type)) {
					// The row is built before the mark and keeps the old unread element, so this
					// reply still shows which messages were unread.
					rows.add(messageRow(m));
					m.addProperty("unread", false);
				}
			}
		}
		JsonArray items = new JsonArray();
		// Paging applies to the grouped or filtered rows; total counts all of them.
		page(rows, req).forEach(items::add);
		return ok(paged(rows.size(), items));
	}

	private JsonObject messageRow(JsonObject m) {
		JsonObject row = new JsonObject();
		JsonObject project = findProject(str(m, "group"));
		row.addProperty("mid", str(m, "id"));
		row.addProperty("group", str(m, "group"));
		// Any group that names no project is shown as the system group.
		row.addProperty("group_name", project == null ? "系统消息" : str(project, "title"));
		row.addProperty("introduce", str(m, "introduce"));
		row.addProperty("create_time", str(m, "create_time"));
		row.add("unread", m.get("unread"));
		return row;
	}

	// endregion

	// region helpers

	private static <T> List<T> page(List<T> rows, JsonObject req) {
		// page_no defaults to 1 and page_size to 10. from = (page_no − 1) × page_size, floored at
		// 0: with 15 rows, page 2 gives rows 10–14, page 3 gives none, and page 0 or below gives
		// the first page.
		int no = req.has("page_no") ? req.get("page_no").getAsInt() : 1;
		int size = req.has("page_size") ? req.get("page_size").getAsInt() : 10;
		int from = Math.max(0, (no - 1) * size);
		// Returns a new empty list when from is at or past the end, since subList would throw for
		// a start beyond the size.
		return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/**
	 * The list goes under "item", singular; total is passed in, not counted from items.
	 */
	private static JsonObject paged(int total, JsonArray items) {
		JsonObject d = new JsonObject();
		d.addProperty("total", total);
		d.add("item", items);
		return d;
	}

	/**
	 * null gives an empty list, which the filters read as "no filter".
	 */
	private static List<String> strings(JsonArray array) {
		List<String> list = new ArrayList<>();
		if (array != null) {
			for (JsonElement e : array) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	/**
	 * A missing key and JSON null both read as "", and a number reads as its text, e.g. 5 gives
	 * "5"; callers treat "" as absence.
	 */
	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * Ids are decimal strings.
	 */
	private String newId() {
		return Integer.toString(++nextId);
	}

	/**
	 * Uses the same pattern as the seeded create_time texts, so text sorting keeps time order; the
	 * time is taken in the default time zone.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static JsonObject ok(JsonObject data) {
		JsonObject r = new JsonObject();
		r.addProperty("ret", "SUCCESS");
		r.addProperty("error_code", "");
		r.addProperty("error_msg", "");
		r.add("data", data);
		return r;
	}

	/**
	 * data is an empty object rather than absent, so clients can read it on any reply.
	 */
	private static JsonObject fail(String code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("ret", "FAIL");
		r.addProperty("error_code", code);
		r.addProperty("error_msg", message);
		r.add("data", new JsonObject());
		return r;
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, d) reads the digest as positive, and %032x pads to 32 lowercase hex
			// digits, so a digest whose first byte is zero still gives the full-length hex a
			// client sends.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			// Wraps the checked exception from the digest lookup; MD5 is required on every Java
			// platform.
			throw new IllegalStateException(e);
		}
	}

	// endregion
}
