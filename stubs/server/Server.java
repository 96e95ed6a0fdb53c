// Stand-in for the app's server, which can't be had: the API at http://prod.server.example/app (also test.,
// upgrade. and host.server.example), the log server's http://upload-server.example/collectlog/api, the
// assistant's http://assistant.example/cases/api and the web pages of the other *.example hosts the app opens. Accounts, modules, settings and seed records come from data.json
// beside this file; what the app stores is kept in memory until the server stops. Uses only the JDK.
// Start from the project root: java stubs/server/Server.java [data file] (listens on 127.0.0.1:80).
// Accounts made or changed here (register, new password, write-off) are passed on to the IM server with
// prosodyctl when the config that stubs/prosody/start.sh writes exists (-Dprosody.config=..., default
// /tmp/wq-prosody/prosody.cfg.lua); the IM password is the plain password, as IMKernel.login gets it.
// Messages of case and party task steps go to the IM server's mod_wq_send (stubs/prosody) over HTTP.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("unchecked")
public class Server {

	static final String ProsodyConfig = System.getProperty("prosody.config", "/tmp/wq-prosody/prosody.cfg.lua");

	// request values that select nothing in a list and are not stored with a record
	static final Set<String> CommonParams = Set.of("offset", "page", "size", "limit", "phonemodel",
			"android_sdk_int", "imsi", "is_auto", "is_root", "wd_ex_exist", "ses_token", "ver", "user");
	static final Set<String> SearchParams = Set.of("keyword", "keywords", "search", "key", "search_key");
	// the requester's own position, sent with some lists to sort by distance: selects nothing
	static final Set<String> LocationParams = Set.of("lat", "lng");
	// a date range: selects on the record's time
	static final Set<String> RangeParams = Set.of("start_time", "end_time");
	static final int PageSize = 20;
	// what the app asks before it has the session the login gives (cookie "sid"); any other call of the app's API
	// (/app/...) without a valid session is refused with 30000
	static final Set<String> NoSessionPaths = Set.of("/index/login", "/update/update", "/index/guidance",
			"/core/verify/getcode", "/core/login/reg", "/core/login/regResidence", "/basic/account/findPassword",
			"/setting/pwd", "/core/login/writeOff");

	static Path dir;
	static Map<String, Object> data;
	static List<Map<String, Object>> users;
	static Map<String, Map<String, Object>> tables = new LinkedHashMap<>();
	static Map<String, String> sessions = new HashMap<>();
	static Map<String, String> smsCodes = new HashMap<>();
	static Map<String, byte[]> uploads = new HashMap<>();
	static int nextNum = 1000;
	static SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws Exception {
		Path file = Paths.get(args.length > 0 ? args[0] : "stubs/server/data.json").toAbsolutePath();
		dir = file.getParent();
		data = (Map<String, Object>) new Json(Files.readString(file)).value();
		users = (List<Map<String, Object>>) data.get("users");
		for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("tables")).entrySet()) {
			Map<String, Object> t = (Map<String, Object>) e.getValue();
			t.putIfAbsent("records", new ArrayList<>());
			tables.put(e.getKey(), t);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", Server::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("server stand-in on 127.0.0.1:80, " + users.size() + " accounts, " + tables.size() + " tables");
	}

	static synchronized void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			String api = null;
			for (Object prefix : list(data.get("api_prefixes"))) {
				if (api == null && path.startsWith(prefix + "/")) {
					api = path.substring(str(prefix).length());
				}
			}
			if (api != null && api.startsWith("/files/")) {
				byte[] f = file(api.substring(7));
				send(ex, f == null ? 404 : 200, contentType(api), f == null ? "no such file".getBytes() : f);
			} else if (api != null) {
				Object ret = api(ex, api.endsWith("/") ? api.substring(0, api.length() - 1) : api, p);
				System.out.println(ex.getRequestMethod() + " " + api + " " + p.keySet());
				send(ex, 200, "application/json; charset=UTF-8", Json.write(ret).getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, Object> pages = (Map<String, Object>) data.get("pages");
				String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
				Object page = pages.containsKey(host + path) ? pages.get(host + path) : pages.get(path);
				send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8",
						String.valueOf(page == null ? "<html><body>404</body></html>" : page).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	// ---------------- the API ----------------

	static Object api(HttpExchange ex, String path, Map<String, String> p) throws Exception {
		Map<String, Object> me = currentUser(ex, p);
		if (me == null && ex.getRequestURI().getPath().replaceAll("/+", "/").startsWith("/app/") && !NoSessionPaths.contains(path)) {
			return err("30000", "请先登录");
		}
		switch (path) {
		case "/index/login": return login(ex, p);
		case "/update/update": return checkUpdate(p);
		case "/index/guidance": return data.get("guidance");
		case "/core/verify/getcode": return sendCode(p);
		case "/core/login/reg": return register(p);
		case "/basic/account/findPassword": return findPassword(p);
		case "/setting/pwd": return setPassword(p, me);
		case "/core/login/writeOff": return writeOff(p);
		case "/common/upfile/upload":
		case "/core/upfile/index": return upload(p);
		case "/common/group/list": return groupList(me);
		case "/common/group/Create":
		case "/common/group/invit":
		case "/common/group/rename":
		case "/common/group/delete":
		case "/common/group/quit": return groupChange(path.substring(14), p, me);
		case "/message/branch": return branch(firstOf(p, "dept_id", "id"));
		case "/message/sync": return syncChats(p, me);
		case "/message/searchpeople": return searchPeople(firstOf(p, "search", "keyword"));
		case "/message/colleaguelist":
		case "/message/colleagueadd":
		case "/message/colleaguedel": return contacts(path.substring(9), p, me);
		case "/index/info": return userDetail(p.containsKey("uid") ? findUser("uid", p.get("uid")) : me, me);
		case "/basic/user/infoEdit":
		case "/core/login/residenceEdit":
		case "/setting/avatar": return editUser(p, me);
		case "/basicData/integral/ranking": return pointsCentre(me);
		case "/basicData/integral/rankingApp":
		case "/basicData/integral/rankList": return ranking(p, me);
		case "/basicData/integral/recordList": return pointsRecords(path, p, me);
		case "/party/placeReservation/edit": return reserve(path, p, me);
		case "/element/record/edit": return patrol(path, p, me);
		case "/basicData/integral/add": return addPoints(p, me);
		case "/basicData/nonPublic/edit":
		case "/basicData/school/edit":
		case "/basicData/social/edit": return basicDataEdit(path, p, me);
		case "/party/place/index": return places(path, p, me);
		case "/party/pioneerService/report": return typedReport("pioneer_types", "pioneer_type_id", "XF", path, p, me);
		case "/notice/helpVisit/add": return typedReport("help_types", "type_id", "BF", path, p, me);
		case "/party/branch/list": return branches(p);
		case "/party/tasks/edit":
		case "/party/tasks/details":
		case "/party/tasks/assign":
		case "/party/tasks/handle":
		case "/party/tasks/handleDept":
		case "/party/tasks/reportDetails": return assignmentTask(path, p, me);
		case "/party/task/edit":
		case "/party/taskop/assign":
		case "/party/taskop/report":
		case "/party/taskop/verify": return partyTask(path, p, me);
		}
		if (path.matches("/task/(handling|acceptance|operation)/.*")) {
			return caseStep(path, p, me);
		}
		Object mark = ((Map<String, Object>) data.get("marks")).get(path);
		if (mark != null) {
			return mark((Map<String, Object>) mark, p, me);
		}
		return store(path, p, me);
	}

	static Map<String, Object> err(String id, String text) {
		return map("errorid", id, "error", text);
	}

	// ---------------- accounts ----------------

	static Object login(HttpExchange ex, Map<String, String> p) {
		String account = decrypt(p.get("account"));
		String pwd = decrypt(p.get("pwd"));
		Map<String, Object> u = findUser("account", account);
		if (u == null) {
			u = findUser("phone", account);
		}
		if (u == null || pwd == null || !pwd.equals(md5(str(u.get("password"))))) {
			return err("10001", "账号或密码错误");
		}
		String role = nonEmpty(p.get("_user_type")) ? p.get("_user_type") : str(u.get("role_type"));
		if (!hasRole(u, role)) {
			return err("10002", "该账号不能以此身份登录");
		}
		if (nonEmpty(p.get("com_name")) && u.containsKey("com_name") && !p.get("com_name").equals(u.get("com_name"))) {
			return err("10003", "单位名称错误");
		}
		if (Boolean.TRUE.equals(u.get("must_change_pwd"))) {
			return err("10011", "首次登录请设置新密码");
		}
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, str(u.get("uid")));
		ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
		Map<String, Object> ret = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : u.entrySet()) {
			if (!e.getKey().startsWith("_") && !Set.of("password", "account", "must_change_pwd", "contacts").contains(e.getKey())) {
				ret.put(e.getKey(), e.getValue());
			}
		}
		ret.put("user_name", u.get("name"));
		ret.put("ses_token", sid);
		ret.putAll((Map<String, Object>) data.get("server"));
		ret.put("module_list", ((Map<String, Object>) data.get("modules")).getOrDefault(role, new ArrayList<>()));
		ret.put("page_tabs", ((Map<String, Object>) data.get("page_tabs")).getOrDefault(role, new LinkedHashMap<>()));
		return ret;
	}

	// partygrid (4) may log in as party member (1) or grid worker (2)
	static boolean hasRole(Map<String, Object> u, String role) {
		String own = str(u.get("role_type"));
		return own.equals(role) || ("4".equals(own) && ("1".equals(role) || "2".equals(role)));
	}

	static Map<String, Object> currentUser(HttpExchange ex, Map<String, String> p) {
		String sid = p.get("ses_token");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null && cookie.matches(".*\\bsid=[^;]+.*")) {
			sid = cookie.replaceAll(".*\\bsid=([^;]+).*", "$1");
		}
		String uid = sid == null ? null : sessions.get(sid);
		return uid == null ? null : findUser("uid", uid);
	}

	static Map<String, Object> findUser(String key, String value) {
		for (Map<String, Object> u : users) {
			if (value != null && value.equals(str(u.get(key)))) {
				return u;
			}
		}
		return null;
	}

	static Object checkUpdate(Map<String, String> p) {
		Map<String, Object> ret = new LinkedHashMap<>((Map<String, Object>) data.get("update"));
		String ver = p.get("ver");
		ret.put("is_update", ver != null && compareVersion(str(ret.get("ver")), ver) > 0 ? "1" : "0");
		return ret;
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); ++i) {
			int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
					- (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// template_type 0: register (the phone must be new), 1: reset password (the phone must exist)
	static Object sendCode(Map<String, String> p) {
		String phone = p.get("phone");
		if (!nonEmpty(phone)) {
			return err("20001", "手机号码不能为空");
		}
		// the app signs with one of its keys (each screen that sends codes has its own)
		boolean signed = false;
		for (Object key : list(data.get("sign_keys"))) {
			signed |= md5("key=" + key + "&phone=" + phone + "&time=" + p.get("time")).equals(p.get("code_sign"));
		}
		if (!signed) {
			return err("20002", "签名错误");
		}
		boolean known = findUser("phone", phone) != null;
		if ("0".equals(p.get("template_type")) && known) {
			return err("20003", "该手机号已注册");
		}
		if ("1".equals(p.get("template_type")) && !known) {
			return err("20004", "该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return map("phone", phone);
	}

	static boolean checkCode(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
	}

	static Object register(Map<String, String> p) {
		String phone = decrypt(p.get("phone"));
		String pwd = decrypt(p.get("pwd"));
		if (!checkCode(phone, p.get("code"))) {
			return err("20005", "验证码错误");
		}
		if (findUser("phone", phone) != null) {
			return err("20003", "该手机号已注册");
		}
		Map<String, Object> residence = find(list(table("residences").get("records")), p.get("grid_id"));
		Map<String, Object> u = map("uid", String.valueOf(nextNum++), "account", phone, "phone", phone, "password", pwd,
				"name", p.get("name"), "gender", p.get("gender"), "role_type", "3", "role_name", "群众",
				"grid_id", p.get("grid_id"), "grid_name", residence == null ? "" : residence.get("name"),
				"home_address", residence == null ? "" : residence.get("name"), "integral", "0", "use_integral", "0",
				"fun_ids", data.get("resident_fun_ids"));
		users.add(u);
		im("register", str(u.get("uid")), str(data.get("im_domain")), pwd);
		return map("uid", u.get("uid"));
	}

	static Object findPassword(Map<String, String> p) {
		String phone = decrypt(p.get("phone"));
		Map<String, Object> u = findUser("phone", phone);
		if (u == null) {
			return err("20004", "该手机号未注册");
		}
		if (!checkCode(phone, p.get("code"))) {
			return err("20005", "验证码错误");
		}
		changePassword(u, decrypt(p.get("pass")));
		return map("uid", u.get("uid"));
	}

	// from the forced first-login screen (account and old password as the login sent them) or from settings
	static Object setPassword(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> u = p.containsKey("account") ? findUser("account", decrypt(p.get("account"))) : me;
		String old = decrypt(p.get("oldpwd"));
		if (u == null || old == null || !(old.equals(md5(str(u.get("password")))) || old.equals(u.get("password")))) {
			return err("10004", "原密码错误");
		}
		String pwd = decrypt(p.get("pwd"));
		if (!nonEmpty(pwd)) {
			return err("10005", "新密码不能为空");
		}
		changePassword(u, pwd);
		u.remove("must_change_pwd");
		return map("uid", u.get("uid"));
	}

	static void changePassword(Map<String, Object> u, String pwd) {
		u.put("password", pwd);
		im("register", str(u.get("uid")), str(data.get("im_domain")), pwd);
	}

	static Object writeOff(Map<String, String> p) {
		Map<String, Object> u = findUser("account", decrypt(p.get("account")));
		if (u == null || !md5(str(u.get("password"))).equals(decrypt(p.get("pwd")))) {
			return err("10001", "账号或密码错误");
		}
		users.remove(u);
		sessions.values().removeIf(uid -> uid.equals(u.get("uid")));
		im("unregister", str(u.get("uid")), str(data.get("im_domain")));
		return map("uid", u.get("uid"));
	}

	// the profile screens send the account and password (encrypted as the login sends them) with what they change
	static Object editUser(Map<String, String> p, Map<String, Object> me) {
		if (p.containsKey("account")) {
			me = findUser("account", decrypt(p.get("account")));
			if (me == null || !md5(str(me.get("password"))).equals(decrypt(p.get("pwd")))) {
				return err("10001", "账号或密码错误");
			}
		}
		if (me == null) {
			return err("30000", "请先登录");
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().startsWith("_") && !CommonParams.contains(e.getKey())
					&& !Set.of("uid", "password", "pwd", "account", "role_type").contains(e.getKey())) {
				me.put(e.getKey(), e.getValue());
			}
		}
		Map<String, Object> residence = p.containsKey("grid_id") ? find(list(table("residences").get("records")), p.get("grid_id")) : null;
		if (residence != null) {
			me.put("grid_name", residence.get("name"));
			me.put("home_address", residence.get("name"));
		}
		return userView(me, me);
	}

	static void im(String... args) {
		if (!new File(ProsodyConfig).exists()) {
			return;
		}
		List<String> cmd = new ArrayList<>(List.of("prosodyctl", "--config", ProsodyConfig));
		cmd.addAll(List.of(args));
		try {
			new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------- people, contacts, IM groups ----------------

	static Map<String, Object> userView(Map<String, Object> u, Map<String, Object> me) {
		Map<String, Object> dept = find(list(data.get("depts")), str(u.get("dept_id")));
		return map("id", u.get("uid"), "uid", u.get("uid"), "name", u.get("name"), "avatar", u.getOrDefault("avatar", ""),
				"phone", u.getOrDefault("phone", ""), "gender", u.getOrDefault("gender", ""), "address", u.getOrDefault("home_address", ""),
				"duty_name", u.getOrDefault("duty_name", u.getOrDefault("role_name", "")),
				"dept_name", dept == null ? u.getOrDefault("dept_name", "") : dept.get("name"),
				"is_mycontact", me != null && list(me.get("contacts")).contains(u.get("uid")));
	}

	static Object userDetail(Map<String, Object> u, Map<String, Object> me) {
		return u == null ? err("40004", "用户不存在") : userView(u, me);
	}

	static Object branch(String deptId) {
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> d : maps(data.get("depts"))) {
			if (str(d.get("pid")).equals(deptId == null ? "" : deptId)) {
				items.add(map("id", d.get("id"), "name", d.get("name"), "isdept", true, "is_node", true,
						"num", countPeople(str(d.get("id")))));
			}
		}
		for (Map<String, Object> u : users) {
			if (deptId != null && deptId.equals(str(u.get("dept_id")))) {
				items.add(userView(u, null));
			}
		}
		return map("list", items, "hasmore", false);
	}

	static int countPeople(String deptId) {
		int n = 0;
		for (Map<String, Object> u : users) {
			n += deptId.equals(str(u.get("dept_id"))) ? 1 : 0;
		}
		for (Map<String, Object> d : maps(data.get("depts"))) {
			n += deptId.equals(str(d.get("pid"))) ? countPeople(str(d.get("id"))) : 0;
		}
		return n;
	}

	// true when dept is deptId or one of its sub-departments
	static boolean within(String dept, String deptId) {
		return inTree(maps(data.get("depts")), dept, deptId);
	}

	// True when the tree's node "from", or one above it (by "pid"), has the id.
	static boolean inTree(List<Map<String, Object>> tree, String from, String id) {
		for (Map<String, Object> d = find(tree, from); d != null; d = find(tree, str(d.get("pid")))) {
			if (id.equals(d.get("id"))) {
				return true;
			}
		}
		return false;
	}

	// The account is the one the id names, or one of the people of that department or of its sub-departments.
	static boolean isOrWithin(Map<String, Object> u, String id) {
		return str(u.get("uid")).equals(id) || within(str(u.get("dept_id")), id);
	}

	// ---------------- the recent chats each account keeps here (the message centre's list, pins and remarks) ----------------

	// uid -> "chats": the chats by jid as the app last sent them, "chat_time": when they last changed (ms)
	static Map<String, Map<String, Object>> recentChats = new HashMap<>();

	// data {"update": [chat], "remove": [{"uid": jid}]} is applied; when the app's chat_time is older than the last
	// change made before, the answer lists all chats (the app replaces its own with them), else none
	static Object syncChats(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> mine = recentChats.computeIfAbsent(str(me.get("uid")),
				k -> map("chats", new LinkedHashMap<String, Object>(), "chat_time", 0L));
		Map<String, Object> chats = (Map<String, Object>) mine.get("chats");
		long chatTime = (Long) mine.get("chat_time");
		String since = str(p.get("chat_time"));
		boolean behind = !since.matches("-?\\d+") || Long.parseLong(since) < chatTime;
		Map<String, Object> d = (Map<String, Object>) new Json(nonEmpty(p.get("data")) ? p.get("data") : "{}").value();
		boolean changed = false;
		for (Map<String, Object> c : maps(d.get("update"))) {
			changed |= !c.equals(chats.put(str(c.get("uid")), c));
		}
		for (Map<String, Object> c : maps(d.get("remove"))) {
			changed |= chats.remove(str(c.get("uid"))) != null;
		}
		if (changed) {
			mine.put("chat_time", chatTime = Math.max(System.currentTimeMillis(), chatTime + 1));
		}
		return map("chat_time", chatTime, "list", behind ? new ArrayList<>(chats.values()) : new ArrayList<>());
	}

	static Object searchPeople(String text) {
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> u : users) {
			if (text != null && (str(u.get("name")).contains(text) || str(u.get("phone")).contains(text))) {
				items.add(userView(u, null));
			}
		}
		return map("list", items, "hasmore", false);
	}

	static Object contacts(String action, Map<String, String> p, Map<String, Object> me) {
		if (me == null) {
			return err("30000", "请先登录");
		}
		List<Object> ids = list(me.get("contacts"));
		me.put("contacts", ids);
		List<Object> changed = new ArrayList<>();
		for (String id : str(firstOf(p, "uids", "uid", "id")).split(",")) {
			Map<String, Object> u = findUser("uid", id);
			if (u != null && "colleagueadd".equals(action) && !ids.contains(id)) {
				ids.add(id);
				changed.add(userView(u, me));
			} else if (u != null && "colleaguedel".equals(action) && ids.remove(id)) {
				changed.add(userView(u, me));
			}
		}
		if (!"colleaguelist".equals(action)) {
			return map("list", changed);
		}
		List<Object> items = new ArrayList<>();
		for (Object id : ids) {
			Map<String, Object> u = findUser("uid", str(id));
			if (u != null) {
				items.add(userView(u, me));
			}
		}
		return map("list", items);
	}

	static Object groupList(Map<String, Object> me) {
		List<Object> groups = new ArrayList<>();
		for (Map<String, Object> g : maps(data.get("groups"))) {
			if (me != null && list(g.get("members")).contains(me.get("uid"))) {
				List<Object> members = new ArrayList<>();
				for (Object id : list(g.get("members"))) {
					Map<String, Object> u = findUser("uid", str(id));
					members.add(map("id", id, "name", u == null ? id : u.get("name"), "role", id.equals(g.get("owner")) ? "1" : "0"));
				}
				groups.add(map("id", g.get("id"), "name", g.get("name"), "members", members));
			}
		}
		List<Object> orgGroups = new ArrayList<>();
		Map<String, Object> dept = me == null ? null : find(list(data.get("depts")), str(me.get("dept_id")));
		if (dept != null) {
			orgGroups.add(map("id", dept.get("id"), "name", dept.get("name")));
		}
		return map("groups", groups, "orggroups", orgGroups);
	}

	static Object groupChange(String action, Map<String, String> p, Map<String, Object> me) {
		if (me == null) {
			return err("30000", "请先登录");
		}
		List<Map<String, Object>> groups = list(data.computeIfAbsent("groups", k -> new ArrayList<>()));
		Map<String, Object> g = find(groups, p.get("group_id"));
		if ("Create".equals(action)) {
			g = map("id", String.valueOf(nextNum++), "name", p.get("name"), "owner", me.get("uid"), "members", new ArrayList<>(List.of(me.get("uid"))));
			groups.add(g);
		} else if (g == null || !list(g.get("members")).contains(me.get("uid"))) {
			return err("40004", "群不存在");
		}
		List<Object> members = list(g.get("members"));
		List<String> add = new ArrayList<>();
		for (String id : str(p.get("uids")).split(",")) {
			add.add(id);
		}
		for (String deptId : str(p.get("dept_ids")).split(",")) {
			for (Map<String, Object> u : users) {
				if (!deptId.isEmpty() && within(str(u.get("dept_id")), deptId)) {
					add.add(str(u.get("uid")));
				}
			}
		}
		if ("Create".equals(action) || "invit".equals(action)) {
			for (String id : add) {
				if (findUser("uid", id) != null && !members.contains(id)) {
					members.add(id);
				}
			}
		} else if ("rename".equals(action)) {
			g.put("name", p.get("name"));
		} else if ("delete".equals(action)) {
			if (!me.get("uid").equals(g.get("owner"))) {
				return err("40003", "只有群主可以解散群");
			}
			groups.remove(g);
		} else if ("quit".equals(action)) {
			members.remove(me.get("uid"));
		}
		if (!nonEmpty(str(g.get("name")))) {
			List<String> names = new ArrayList<>();
			for (Object id : members.subList(0, Math.min(3, members.size()))) {
				names.add(str(findUser("uid", str(id)).get("name")));
			}
			g.put("name", String.join("、", names));
		}
		return map("group_id", g.get("id"), "group_name", g.get("name"));
	}

	// ---------------- points ----------------
	// area 1: every account, 2: those of the account's county (com_name), 3: of its unit (dept_id); more points rank
	// higher, equal points share a rank

	static List<Map<String, Object>> ranked(String area, Map<String, Object> u) {
		String key = "2".equals(area) ? "com_name" : "3".equals(area) ? "dept_id" : null;
		List<Map<String, Object>> ret = new ArrayList<>();
		for (Map<String, Object> o : users) {
			if (key == null || nonEmpty(str(u.get(key))) && str(u.get(key)).equals(str(o.get(key)))) {
				ret.add(o);
			}
		}
		ret.sort((a, b) -> Integer.compare(points(b), points(a)));
		return ret;
	}

	static int points(Map<String, Object> u) {
		String n = str(u.get("integral"));
		return n.matches("\\d+") ? Integer.parseInt(n) : 0;
	}

	static String rank(String area, Map<String, Object> u) {
		List<Map<String, Object>> all = ranked(area, u);
		int n = 1;
		for (Map<String, Object> o : all) {
			n += points(o) > points(u) ? 1 : 0;
		}
		return all.isEmpty() ? "" : String.valueOf(n);
	}

	static Map<String, Object> rankView(Map<String, Object> u) {
		Map<String, Object> dept = find(list(data.get("depts")), str(u.get("dept_id")));
		return map("uid", u.get("uid"), "name", u.get("name"), "avatar", u.getOrDefault("avatar", ""),
				"unit", dept != null ? dept.get("name") : u.getOrDefault("dept_name", u.getOrDefault("grid_name", "")),
				"integral", String.valueOf(points(u)), "all_ranking", rank("1", u), "counties_ranking", rank("2", u),
				"unit_ranking", rank("3", u));
	}

	// the account's points and ranks with the first three of each ranking it belongs to
	static Object pointsCentre(Map<String, Object> me) {
		if (me == null) {
			return err("30000", "请先登录");
		}
		Map<String, Object> ret = rankView(me);
		String[] keys = { "all", "counties_cities", "unit" };
		for (int a = 0; a < keys.length; ++a) {
			List<Object> top = new ArrayList<>();
			for (Map<String, Object> u : ranked(String.valueOf(a + 1), me)) {
				if (top.size() < 3) {
					top.add(rankView(u));
				}
			}
			if (!top.isEmpty()) {
				ret.put(keys[a], top);
			}
		}
		return ret;
	}

	static Object ranking(Map<String, String> p, Map<String, Object> me) {
		if (me == null) {
			return err("30000", "请先登录");
		}
		List<Map<String, Object>> all = ranked(p.get("area_type"), me);
		int offset = p.containsKey("offset") && p.get("offset").matches("\\d+") ? Integer.parseInt(p.get("offset")) : 0;
		List<Object> page = new ArrayList<>();
		for (int i = offset; i < Math.min(all.size(), offset + PageSize); ++i) {
			page.add(rankView(all.get(i)));
		}
		return map("list", page, "offset", String.valueOf(offset + page.size()), "hasmore", offset + page.size() < all.size());
	}

	// the account's own points records, with its points now
	static Object pointsRecords(String path, Map<String, String> p, Map<String, Object> me) {
		Object ret = store(path, p, me);
		if (me != null && ret instanceof Map) {
			((Map<String, Object>) ret).put("now_integral", String.valueOf(points(me)));
		}
		return ret;
	}

	// a visit (status 3) or a share (status 2) earns the account the points that "points" of data.json gives it
	static Object addPoints(Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> rule = (Map<String, Object>) ((Map<String, Object>) data.get("points")).get(p.get("status"));
		if (me == null || rule == null) {
			return err("40001", "无积分");
		}
		me.put("integral", String.valueOf(points(me) + ((Number) rule.get("integral")).intValue()));
		Map<String, Object> r = map("id", String.valueOf(nextNum++), "create_uid", me.get("uid"), "status", p.get("status"),
				"type", p.get("status"), "content", rule.get("content"), "integral", "+" + rule.get("integral"), "time", now());
		list(table("points_records").get("records")).add(0, r);
		return view(r, me);
	}

	// ---------------- reports, basic data, places ----------------

	// a new report gets its number and its report time (seconds)
	static Object numbered(String prefix, String path, Map<String, String> p, Map<String, Object> me) {
		if (!nonEmpty(p.get("id"))) {
			p.put("code", number(prefix));
			p.put("report_time", String.valueOf(System.currentTimeMillis() / 1000));
		}
		return store(path, p, me);
	}

	// a pioneer service or a help visit names its type by the id that its form sends (key) from the table of its types
	static Object typedReport(String types, String key, String prefix, String path, Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> type = find(list(table(types).get("records")), p.get(key));
		if (type != null) {
			p.put("type_id", str(type.get("id")));
			p.put("type_name", str(type.get("name")));
		}
		return numbered(prefix, path, p, me);
	}

	static String number(String prefix) {
		return prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%03d", nextNum++ % 1000);
	}

	// The basic data forms send their fields as the JSON basic_info (with the id of the record that an edit names)
	// and the info_ fields beside it. The record is kept as its list and its detail show it: a chosen option of the
	// form's options (<kind>/list) as the option in the detail and as its name in the list, a day (sent in seconds)
	// as yyyy-MM-dd.
	static Object basicDataEdit(String path, Map<String, String> p, Map<String, Object> me) {
		String base = path.substring(0, path.lastIndexOf('/'));
		String basic = p.remove("basic_info");
		Map<String, Object> fields = (Map<String, Object>) new Json(nonEmpty(basic) ? basic : "{}").value();
		String given = str(fields.remove("id"));
		String id = nonEmpty(given) ? given : String.valueOf(nextNum++);
		Map<String, Object> options = (Map<String, Object>) store(base + "/list", new HashMap<>(), me);
		List<String> staff = new ArrayList<>();
		p.forEach((k, v) -> {
			if (k.startsWith("info_") && v.startsWith("{")) {
				// A staff member (info_<type> holds the fields the add-staff form took) is kept as the details give
				// it, and replaces the earlier one of that type whole.
				staff.add(k + "_");
				((Map<String, Object>) new Json(v).value()).forEach((f, o) -> fields.put(k + "_" + f, o));
			} else if (!k.startsWith("_") && !CommonParams.contains(k)) {
				fields.putIfAbsent(k, v);
			}
		});
		Map<String, Object> row = map(), detail = map();
		fields.forEach((k, o) -> {
			String v = str(o);
			// a staff member's field (info_<type>_papers_type) takes its choices from the list of its own name
			Object choices = options.get(staff.stream().filter(k::startsWith).findFirst().map(s -> k.substring(s.length())).orElse(k));
			List<Object> chosen = new ArrayList<>(), names = new ArrayList<>();
			for (Map<String, Object> option : maps(choices)) {
				if (List.of(v.split(",")).contains(str(option.get("id")))) {
					chosen.add(option);
					names.add(option.get("name"));
				}
			}
			boolean day = (k.endsWith("_time") || k.endsWith("_date")) && v.matches("\\d+");
			v = day ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(v) * 1000)) : v;
			row.put(k, choices instanceof List ? String.join(",", names.toArray(new String[0])) : v);
			detail.put(k, choices instanceof List ? chosen : v);
		});
		List<Map<String, Object>> rows = list(table(base).get("records")), details = rows;
		for (Map<String, Object> t : tables.values()) {
			if (((Map<String, Object>) t.getOrDefault("paths", Map.of())).containsKey(base + "/details")) {
				details = list(t.get("records"));
			}
		}
		Map<String, Object> r = find(rows, id), d;
		if (r == null) {
			r = map("id", id, "create_time", now());
			rows.add(0, r);
		}
		r.keySet().removeIf(k -> staff.stream().anyMatch(k::startsWith));
		r.putAll(row);
		d = find(details, id);
		if (d == null) {
			d = map("id", id);
			details.add(0, d);
		}
		d.keySet().removeIf(k -> staff.stream().anyMatch(k::startsWith));
		d.putAll(detail);
		return view(d, me);
	}

	// the place lists ask by type: 0 every place, 1 the places open for booking, 2 the teaching bases (service type 2)
	static Object places(String path, Map<String, String> p, Map<String, Object> me) {
		String type = p.remove("type");
		if ("1".equals(type)) {
			p.put("can_reservation", "1");
		} else if ("2".equals(type)) {
			p.putIfAbsent("service_type_id", "2");
		}
		return store(path, p, me);
	}

	// ---------------- party tasks ----------------
	// A task and its assignment are one record of "/party/task" (task_assign_id = id). Its status (TaskUtils): 1 to
	// be assigned, 2 to be accepted, 3 to be handled, 4 to be verified, 5 done. A reported result waits for the
	// verification; one that does not pass sends the task back to be handled.

	// the party organisation tree's nodes under pid for the pickers: branches open, and are chosen when branches
	// are picked (type 1), members when people are (type 2)
	static Object branches(Map<String, String> p) {
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> r : maps(table("party_org_tree").get("records"))) {
			boolean member = "user".equals(r.get("id_type"));
			if (str(r.get("pid")).equals(str(p.get("pid")))) {
				items.add(map("id", r.get("id"), "name", r.get("name"), "type", r.get("id_type"), "can_expand", member ? "0" : "1",
						"can_choose", member == "2".equals(p.get("type")) ? "1" : "0"));
			}
		}
		return map("list", items, "hasmore", false);
	}

	static Object partyTask(String path, Map<String, String> p, Map<String, Object> me) {
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		List<Map<String, Object>> tasks = list(table("/party/task").get("records"));
		if ("/party/task/edit".equals(path)) {
			if (find(tasks, firstOf(p, "task_id", "id")) == null) {
				p.put("code", number("RW"));
			}
			return store(path, p, me);
		}
		Map<String, Object> task = find(tasks, firstOf(p, "task_assign_id", "tasks_id", "task_id"));
		if (task == null || me == null) {
			return err("40004", "记录不存在或已删除");
		}
		if ("/party/taskop/assign".equals(path)) {
			for (String k : List.of("assign_type", "assign_targets", "assign_member", "assign_dept")) {
				if (p.containsKey(k)) {
					task.put(k, p.get(k));
				}
			}
			// The chosen members, and the people of the chosen branches, get the task in their to-do centre.
			List<Object> given = new ArrayList<>();
			for (Map<String, Object> u : accounts(p.get("assign_targets"))) {
				given.add(u.get("uid"));
			}
			task.putAll(map("status", "2", "btn_list", List.of("accept", "return"), "assign_time", now,
					"todo_targets", arrayOrText(str(p.get("assign_targets"))), "_given", given));
			return view(task, me);
		}
		if ("/party/taskop/report".equals(path)) {
			p.put("task_id", str(task.get("id")));
			Map<String, Object> report = find(list(table("task_reports").get("records")), str(((Map<String, Object>) store(path, p, me)).get("id")));
			report.putAll(map("time", now, "report_user_name", me.get("name"), "assign_target_name", me.get("name"),
					"avatar", me.getOrDefault("avatar", ""), "btn_list", List.of("verify")));
			task.putAll(map("status", "4", "btn_list", List.of()));
			return view(report, me);
		}
		// verify: type 1 passes, 0 does not
		boolean pass = !"0".equals(p.get("type"));
		for (Map<String, Object> r : maps(table("task_reports").get("records"))) {
			if (str(task.get("id")).equals(r.get("task_id")) && list(r.get("btn_list")).contains("verify")) {
				r.putAll(map("verify_status", pass ? "2" : "3", "verify_remark", str(p.get("remark")), "verify_time", now,
						"verify_user_name", me.get("name"), "btn_list", List.of()));
			}
		}
		task.putAll(pass ? map("status", "5", "btn_list", List.of()) : map("status", "3", "btn_list", List.of("report", "return")));
		return view(task, me);
	}

	// ---------------- files ----------------

	static Object upload(Map<String, String> p) {
		for (String url : p.values()) {
			if (url.startsWith(str(data.get("file_url")))) {
				return map("url", url, "thumburl", url, "name", url.substring(url.lastIndexOf('/') + 1));
			}
		}
		return err("50001", "没有上传文件");
	}

	static byte[] file(String name) throws Exception {
		if (uploads.containsKey(name)) {
			return uploads.get(name);
		}
		Path f = dir.resolve("files").resolve(name).normalize();
		return f.startsWith(dir.resolve("files")) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".amr") ? "audio/amr" : "application/octet-stream";
	}

	// ---------------- cases ----------------
	// module_name, which the app sends with every case request (the screen it comes from), selects nothing: the
	// lists select by the case's status and handlers. Each step moves the case on (status as CaseUtils.formatStatus
	// reads it: 1 to accept, 2 being dealt with, 3 to approve, 4 to close, 5 closed; a case not accepted is marked
	// "trash"), offers the buttons of the next step and tells who acts next ("handler_uid": an account, or a
	// department for its people; none: every grid worker) over IM. The supervision list holds the cases still open.

	static Object caseStep(String path, Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> t = table("cases");
		List<Map<String, Object>> all = list(t.get("records")), found = new ArrayList<>();
		String module = p.remove("module_name"), uid = me == null ? "" : str(me.get("uid"));
		String type = p.remove("type"), agree = p.remove("agree"), opType = p.remove("op_type");
		for (Map<String, Object> r : all) {
			String status = str(r.get("status"));
			String handler = str(r.get("handler_uid"));
			boolean trash = "1".equals(r.get("trash")), waiting = !nonEmpty(handler) || me != null && isOrWithin(me, handler);
			// the ledger's tabs: all, archived, not accepted, handled by me
			if (path.endsWith("/ledger") ? "1".equals(type) ? status.equals("5") : "2".equals(type) ? trash
					: !"3".equals(type) || list(r.get("_handlers")).contains(uid)
					: path.endsWith("/backlog") ? waiting && !trash
					: path.endsWith("/acceptance/list") ? waiting && !trash && status.equals("1")
					: path.endsWith("/urgeList") ? !trash && !status.equals("5")
					: !path.endsWith("/reportList") || inViewRange(r, p.get("view_range"), me)) {
				found.add(r);
			}
		}
		Map<String, Object> c = find(all, p.get("id"));
		if (path.matches(".*/(ledger|backlog|list|reportList|urgeList)")) {
			// a filter's 全部 sends 0
			p.values().removeIf("0"::equals);
			return list(t, map(), found, p, me);
		} else if (path.equals("/task/acceptance/edit") && c == null) {
			// a new report; one handled on the spot is closed at once
			if (module != null) {
				p.put("module_name", module);
			}
			c = find(all, str(((Map<String, Object>) store(path, p, me)).get("id")));
			c.putIfAbsent("code", "SJ" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + c.get("id"));
			c.putAll(map("report_time", now(), "time", System.currentTimeMillis() / 1000, "score", "0", "can_star", "0",
					"_handlers", new ArrayList<>(List.of(uid))));
			return "task_handled_report".equals(module) ? moveCase(c, me, "5", null, null) : moveCase(c, me, "1", "", "task_wait_deal", "accept");
		} else if (c == null || path.endsWith("/detail") || path.endsWith("/urge")) {
			return store(path, p, me);
		}
		put(c, p, "id", map());
		List<Object> handlers = list(c.get("_handlers"));
		c.put("_handlers", handlers);
		if (!handlers.contains(uid)) {
			handlers.add(uid);
		}
		List<Object> buttons = list(c.get("btn_list"));
		switch (path) {
		case "/task/acceptance/accept":
			if ("0".equals(type)) {
				return notAccepted(c, me);
			}
			c.put("accept_uid", uid);
			return moveCase(c, me, "2", uid, "task_wait_deal", "deal");
		case "/task/handling/assign":
			return moveCase(c, me, "2", str(p.get("assign_id")), "task_wait_deal", "deal");
		case "/task/handling/pushon":
			return moveCase(c, me, "2", "", "task_wait_deal", "deal");
		case "/task/handling/deal":
			c.put("deal_uid", uid);
			c.put("deal_describe", str(p.get("describe")));
			return moveCase(c, me, "3", str(c.get("accept_uid")), "task_wait_approve", "approve");
		case "/task/handling/approve":
		case "/task/operation/close":
			if ("0".equals(agree)) {
				return moveCase(c, me, "2", str(c.get("deal_uid")), "task_approve_reject", "deal");
			} else if ("3".equals(c.get("status"))) {
				caseMessage(str(c.get("deal_uid")), "task_approve_pass", c);
				return moveCase(c, me, "4", uid, "task_wait_close", "close_case");
			}
			c.put("can_star", "1");
			return moveCase(c, me, "5", str(c.get("create_uid")), "task_close_pass");
		case "/task/operation/trash":
			if ("1".equals(opType)) {
				c.put("trash", "0");
				return moveCase(c, me, "1", "", "task_wait_deal", "accept");
			}
			return notAccepted(c, me);
		case "/task/handling/handle":
			// 1: postpone, 4: take the postponement back
			buttons.remove("cancel_postponed");
			if ("1".equals(type)) {
				buttons.add("cancel_postponed");
			}
			break;
		case "/task/handling/topartytask":
			Map<String, Object> task = map("id", String.valueOf(nextNum++), "name", c.get("title"), "describe", c.get("content"),
					"address", c.get("location"), "create_time", now(), "status", "1", "is_draft", "0", "btn_list", List.of("assign"), "case_id", c.get("id"));
			list(table("/party/task").get("records")).add(0, task);
			c.put("party_task_id", task.get("id"));
			break;
		case "/task/operation/star":
			c.put("can_star", "0");
			break;
		}
		return view(c, me);
	}

	// a patrol that reports a problem (问题上报) or one handled on the spot (自行处理) makes its case from the case
	// form's values, which come as JSON in "task_report_info"
	static Object patrol(String path, Map<String, String> p, Map<String, Object> me) {
		String caseForm = p.remove("task_report_info");
		Object ret = store(path, p, me);
		if (nonEmpty(caseForm)) {
			Map<String, String> values = new LinkedHashMap<>();
			((Map<String, Object>) new Json(caseForm).value()).forEach((k, v) -> values.put(k, v instanceof String ? (String) v : Json.write(v)));
			caseStep("/task/acceptance/edit", values, me);
		}
		return ret;
	}

	// the case's next status and buttons; who acts next (an account, a department's people, "": every grid worker) is
	// told with a message of bodyType
	static Object moveCase(Map<String, Object> c, Map<String, Object> me, String status, String next, String bodyType, String... buttons) {
		// one dealing with a case may also hand it on (option_list: assign, push on, postpone, party task)
		c.putAll(map("status", status, "btn_list", new ArrayList<>(List.of(buttons)), "handler_uid", next == null ? "" : next,
				"option_list", status.equals("2") ? table("cases").get("options") : List.of()));
		for (Map<String, Object> u : users) {
			if (bodyType != null && ("".equals(next) ? hasRole(u, "2") : isOrWithin(u, next))) {
				caseMessage(str(u.get("uid")), bodyType, c);
			}
		}
		return view(c, me);
	}

	// The report lists' boxes: view_range 1 keeps the user's own reports, 2 those of the people of his unit (his
	// department and the ones under it), none all.
	static boolean inViewRange(Map<String, Object> r, String range, Map<String, Object> me) {
		String uid = me == null ? "" : str(me.get("uid")), dept = me == null ? "" : str(me.get("dept_id"));
		if (!"2".equals(range)) {
			return !"1".equals(range) || uid.equals(r.get("create_uid"));
		}
		Map<String, Object> author = findUser("uid", str(r.get("create_uid")));
		return author != null && nonEmpty(dept) && isOrWithin(author, dept);
	}

	// a case not accepted goes back to its reporter
	static Object notAccepted(Map<String, Object> c, Map<String, Object> me) {
		c.put("trash", "1");
		c.put("status_string", "不受理");
		return moveCase(c, me, "1", str(c.get("create_uid")), "task_accept", "cancel_trash");
	}

	static void caseMessage(String uid, String bodyType, Map<String, Object> c) {
		Map<String, Object> json = map("case_id", c.get("id"), "desc", c.get("deal_describe"), "time", str(c.get("time")));
		for (String k : List.of("id", "code", "status", "title", "content", "type_name", "trash_reason", "status_string")) {
			json.put(k, c.get(k));
		}
		imMessage(uid, "case_center", "事件中心", bodyType, json, str(c.get("content")));
	}

	// A message of the app's server, as it writes them (the sender's name in "nick", the kind in the body's type, the
	// record in its "json"), handed to prosody's mod_wq_send (stubs/prosody), which delivers it from the account from.
	static void imMessage(String uid, String from, String nick, String bodyType, Map<String, Object> json, String text) {
		String domain = str(data.get("im_domain"));
		String xml = "<message to=\"" + uid + "@" + domain + "\" from=\"" + from + "@" + domain + "\" type=\"chat\" nick=\"" + xml(nick)
				+ "\" time=\"" + System.currentTimeMillis() + "\"><body type=\"" + bodyType + "\" json=\"" + xml(Json.write(json)) + "\">"
				+ xml(text) + "</body></message>";
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:5280/wq_send").openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(xml.getBytes(StandardCharsets.UTF_8));
			}
			System.out.println("IM " + bodyType + " to " + uid + ": " + c.getResponseCode());
		} catch (Exception e) {
			System.out.println("IM " + bodyType + " to " + uid + " not sent: " + e);
		}
	}

	// A task of the 任务派发 form (party/tasks) gets its number; once it is no draft, the members it is given to and
	// the people of the party organisations it is given to are told (the app's message type 9527). A member it is
	// given to, directly or by an organisation's 指派, may handle it until he has; the people of an organisation it
	// is given to may assign it to members and report the organisation's result until they have; its creator may
	// edit it. Handlings and reports are kept in "party_tasks_results" (a member's by "uid", with the organisation
	// that assigned him in "dept"; an organisation's report by "report_dept"). The task is done once each member
	// and organisation it is given to is; the details and the result list show each of them.
	static Object assignmentTask(String path, Map<String, String> p, Map<String, Object> me) {
		if ("/party/tasks/edit".equals(path)) {
			if (!nonEmpty(p.get("id"))) {
				p.put("tasks_code", number("RW"));
				p.put("handle_status", "0");
			}
			Map<String, Object> task = (Map<String, Object>) store(path, p, me);
			if (!"1".equals(p.get("is_draft"))) {
				for (Map<String, Object> u : accounts(p.get("assign_member"), p.get("assign_dept"))) {
					tell(task, u);
				}
			}
			return task;
		}
		Map<String, Object> task = find(list(table("/party/tasks").get("records")), firstOf(p, "tasks_id", "id"));
		if (task == null || me == null) {
			return err("40004", "记录不存在或已删除");
		}
		List<Map<String, Object>> results = list(table("party_tasks_results").get("records"));
		Map<String, Object> mine = result(task, "uid", str(me.get("uid"))), branch = null;
		boolean given = mine != null, handled = mine != null && "1".equals(mine.get("is_over")), done = true;
		for (Map<String, Object> m : maps(task.get("assign_member"))) {
			given |= inParty(me, str(m.get("id")));
		}
		for (Map<String, Object> d : maps(task.get("assign_dept"))) {
			if (branch == null && inParty(me, str(d.get("id"))) && result(task, "report_dept", str(d.get("id"))) == null) {
				branch = d;
			}
		}
		if (path.endsWith("/handle") && (!given || handled) || (path.endsWith("/assign") || path.endsWith("/handleDept")) && branch == null) {
			return err("40003", "无权办理此任务");
		}
		boolean report = path.endsWith("/handleDept"), assign = path.endsWith("/assign");
		for (Map<String, Object> u : assign ? accounts(p.get("assign_member"), p.get("assign_dept"))
				: report || path.endsWith("/handle") ? List.of(me) : List.<Map<String, Object>>of()) {
			String key = report ? "report_dept" : "uid", id = str(report ? branch.get("id") : u.get("uid"));
			Map<String, Object> r = result(task, key, id);
			if (r == null) {
				results.add(r = map("id", String.valueOf(nextNum++), "tasks_id", task.get("id"), key, id));
				if (assign) {
					r.putAll(map("dept", branch.get("id"), "name", u.get("name"), "avatar", u.getOrDefault("avatar", ""), "is_over", "0"));
					tell(task, u);
				}
			}
			if (!assign) {
				put(r, p, "tasks_id", map());
				r.putAll(report ? map("handle_name", me.get("name"), "over_time", now()) : map("name", me.get("name"), "avatar",
						me.getOrDefault("avatar", ""), "handle_name", me.get("name"), "is_over", "1", "over_time", now()));
			}
		}
		if (!path.endsWith("/details") && !path.endsWith("/reportDetails")) {
			return assignmentTask("/party/tasks/details", p, me);
		}
		// Each member and organisation that the task is given to is listed, done or not, with its row of the result
		// list: its own handling or report, and the handlings of the members that it assigned.
		List<Object> info = new ArrayList<>(), rows = new ArrayList<>();
		for (String k : List.of("assign_member", "assign_dept")) {
			boolean dept = k.equals("assign_dept");
			for (Map<String, Object> o : maps(task.get(k))) {
				String id = str(o.get("id"));
				Map<String, Object> own = result(task, dept ? "report_dept" : "uid", id);
				boolean over = own != null && (dept || "1".equals(own.get("is_over")));
				List<Object> members = new ArrayList<>();
				for (Map<String, Object> r : results) {
					if (str(task.get("id")).equals(r.get("tasks_id")) && (dept ? id.equals(r.get("dept")) : r == own) && "1".equals(r.get("is_over"))) {
						members.add(r);
					}
				}
				info.add(map("id", id, "name", o.get("name"), "is_dept", dept ? "1" : "0", dept ? "is_report" : "is_over", over ? "1" : "0"));
				Map<String, Object> row = new LinkedHashMap<>(own == null ? map() : own);
				row.putAll(map("party_name", o.get("name"), "is_report", over ? "1" : "0", "member_num", String.valueOf(members.size()), "member_info", members));
				rows.add(row);
				done &= over;
			}
		}
		task.put("handle_status", done && !info.isEmpty() ? "1" : "0");
		if (path.endsWith("/reportDetails")) {
			return map("data", rows);
		}
		Map<String, Object> ret = view(task, me);
		ret.putAll(map("handle_info", info, "see_handle_status", handled ? "1" : "0", "can_handle", given && !handled ? "1" : "0",
				"can_assign", branch != null ? "1" : "0", "can_report", branch != null ? "1" : "0",
				"can_edit", str(me.get("uid")).equals(task.get("create_uid")) ? "1" : "0"));
		return ret;
	}

	// The task's handling by a member (key "uid") or report of an organisation ("report_dept"); null when there is none.
	static Map<String, Object> result(Map<String, Object> task, String key, String id) {
		for (Map<String, Object> r : maps(table("party_tasks_results").get("records"))) {
			if (str(task.get("id")).equals(r.get("tasks_id")) && id.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	static void tell(Map<String, Object> task, Map<String, Object> u) {
		imMessage(str(u.get("uid")), "party_task", "任务中心", "party_tasks", map("tasks_id", task.get("id"), "tasks_info_name", task.get("name"),
				"tasks_info_describe", task.get("describe"), "tasks_info_deadline_time", task.get("deadline_time")), str(task.get("name")));
	}

	// The accounts that choices of members and party organisations (JSON lists of {id, type, name}) name are the
	// members and the members under the organisations.
	static List<Map<String, Object>> accounts(String... choices) {
		List<Map<String, Object>> ret = new ArrayList<>();
		for (String choice : choices) {
			for (Map<String, Object> one : maps(arrayOrText(str(choice)))) {
				for (Map<String, Object> u : users) {
					if (inParty(u, str(one.get("id"))) && !ret.contains(u)) {
						ret.add(u);
					}
				}
			}
		}
		return ret;
	}

	// True when the account is the one that the id names, or a member under that organisation of the party tree.
	static boolean inParty(Map<String, Object> u, String id) {
		return str(u.get("uid")).equals(id) || inTree(maps(table("party_org_tree").get("records")), str(u.get("uid")), id);
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------- venue bookings ----------------

	// a booking needs the SMS code sent to its contact phone; the stored booking tells the place and the booked hours
	static Object reserve(String path, Map<String, String> p, Map<String, Object> me) throws Exception {
		Map<String, Object> place = find(list(table("/party/place").get("records")), p.get("party_place_id"));
		if (place == null) {
			return err("40004", "场地不存在");
		}
		if (!checkCode(p.get("contact_phone"), p.get("verify_code"))) {
			return err("20005", "验证码错误");
		}
		Map<String, Object> r = (Map<String, Object>) store(path, p, me);
		Map<String, Object> record = find(list(table("/party/placeReservation").get("records")), str(r.get("id")));
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		StringBuilder desc = new StringBuilder(day.format(new java.util.Date(Long.parseLong(p.get("day_time")) * 1000)));
		for (Object o : (List<Object>) new Json(p.get("time_ranges")).value()) {
			Map<String, Object> range = (Map<String, Object>) o;
			desc.append(' ').append(hhmm(str(range.get("start_time")))).append('-').append(hhmm(str(range.get("end_time"))));
		}
		record.putAll(map("reservation_id", record.get("id"), "place_name", place.get("name"), "dept_name", place.get("dept_name"),
				"location", place.get("address"), "time_desc", desc.toString(), "status", "1", "status_name", "正常"));
		return view(record, me);
	}

	static String hhmm(String seconds) {
		int s = Integer.parseInt(seconds);
		return String.format("%02d:%02d", s / 3600, s / 60 % 60);
	}

	// ---------------- the generic store ----------------
	// A path belongs to the table that lists it under "paths" (with its action), else to the table named by its
	// base path (the path without its last part; a table's "prefixes" may claim more base paths), else to a new
	// table of that name. The action comes from "paths" or from the last part of the path: delete, save
	// (add/edit), detail, list; anything else is an operation on a record.

	static Object store(String path, Map<String, String> p, Map<String, Object> me) {
		String base = path.substring(0, path.lastIndexOf('/') + 1);
		base = base.length() > 1 ? base.substring(0, base.length() - 1) : base;
		Map<String, Object> route = null;
		Map<String, Object> t = null;
		for (Map<String, Object> table : tables.values()) {
			Object r = ((Map<String, Object>) table.getOrDefault("paths", Map.of())).get(path);
			if (r != null) {
				t = table;
				route = r instanceof Map ? (Map<String, Object>) r : map("action", r);
				break;
			}
		}
		if (t == null) {
			for (Map.Entry<String, Map<String, Object>> e : tables.entrySet()) {
				if (e.getKey().equals(base) || list(e.getValue().get("prefixes")).contains(base)) {
					t = e.getValue();
					break;
				}
			}
		}
		if (t == null) {
			t = map("records", new ArrayList<>());
			tables.put(base, t);
		}
		if (route == null) {
			route = map("action", actionOf(path.substring(path.lastIndexOf('/') + 1).toLowerCase()));
		}
		List<Map<String, Object>> records = list(t.get("records"));
		String idKey = str(route.getOrDefault("id_key", t.getOrDefault("id_key", "id")));
		String id = nonEmpty(p.get(idKey)) ? p.get(idKey) : p.get("id");
		Map<String, Object> record = find(records, id);
		switch (str(route.get("action"))) {
		case "list":
			return list(t, route, records, p, me);
		case "detail":
			if (nonEmpty(id)) {
				return record == null ? err("40004", "记录不存在或已删除") : view(record, me);
			}
			List<Map<String, Object>> found = select(t, route, records, p, me);
			return found.isEmpty() ? map() : view(found.get(0), me);
		case "delete":
			int n = 0;
			for (String one : str(nonEmpty(id) ? id : p.get("ids")).split(",")) {
				n += records.remove(find(records, one)) ? 1 : 0;
			}
			return n == 0 ? err("40004", "记录不存在或已删除") : map("id", id, "count", n);
		case "save":
			if (record == null) {
				record = map("id", nonEmpty(id) ? id : String.valueOf(nextNum++), "create_time", now(), "time", now());
				if (me != null) {
					record.put("create_uid", me.get("uid"));
					record.put("user_name", me.get("name"));
				}
				records.add(0, record);
			}
			put(record, p, idKey, route);
			// a table whose records also go by a second id (e.g. a task and its assignment) copies the id
			if (route.containsKey("copy_id")) {
				record.putIfAbsent(str(route.get("copy_id")), record.get("id"));
			}
			return view(record, me);
		default:
			if (record != null) {
				// an operation keeps the record's own values and adds what it brings
				Map<String, Object> added = map();
				put(added, p, idKey, route);
				added.forEach(record::putIfAbsent);
				record.putAll((Map<String, Object>) route.getOrDefault("set", Map.of()));
				return view(record, me);
			}
			if (nonEmpty(id)) {
				return err("40004", "记录不存在或已删除");
			}
			found = select(t, route, records, p, me);
			if (!found.isEmpty()) {
				return view(found.get(0), me);
			}
			record = map("id", String.valueOf(nextNum++), "create_time", now(), "time", now());
			put(record, p, idKey, route);
			records.add(0, record);
			return view(record, me);
		}
	}

	static String actionOf(String last) {
		if (last.startsWith("del") || last.endsWith("delete") || last.endsWith("del") || last.startsWith("remove")) {
			return "delete";
		}
		if (last.contains("edit") || last.startsWith("add") || last.startsWith("save") || last.startsWith("update")
				|| last.startsWith("create")) {
			return "save";
		}
		if (last.contains("detail") || last.equals("info") || last.equals("otherinfo")) {
			return "detail";
		}
		if (last.contains("list") || last.equals("index") || last.equals("select") || last.contains("tree")) {
			return "list";
		}
		return "op";
	}

	static void put(Map<String, Object> record, Map<String, String> p, String idKey, Map<String, Object> route) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().startsWith("_") && !CommonParams.contains(e.getKey()) && !e.getKey().equals("id") && !e.getKey().equals(idKey)) {
				record.put(e.getKey(), arrayOrText(e.getValue()));
			}
		}
		record.putAll((Map<String, Object>) route.getOrDefault("set", Map.of()));
	}

	// a JSON array the app sends as a value (the urls of uploaded photos, voices) is kept as an array, as the
	// seed records hold them
	static Object arrayOrText(String v) {
		if (v.startsWith("[")) {
			try {
				Json j = new Json(v);
				Object array = j.value();
				if (j.i == v.length()) {
					return array;
				}
			} catch (RuntimeException e) {
			}
		}
		return v;
	}

	// records of the table that the request's values select: a value selects on a field the record has
	// ("tree_key" on "pid"; "tree_params" describe the parent node and select nothing), a search value on any text, "_role" on the account's role, "mine" on its own records,
	// "given" on the records given to it ("_given", when they are given to accounts)
	static List<Map<String, Object>> select(Map<String, Object> t, Map<String, Object> route, List<Map<String, Object>> records,
			Map<String, String> p, Map<String, Object> me) {
		String treeKey = (String) t.get("tree_key");
		List<Map<String, Object>> ret = new ArrayList<>();
		next: for (Map<String, Object> r : records) {
			if (r.containsKey("_role") && (me == null || !list(r.get("_role")).contains(me.get("role_type")))) {
				continue;
			}
			if (Boolean.TRUE.equals(route.get("mine")) && (me == null || !str(me.get("uid")).equals(r.get("create_uid")))) {
				continue;
			}
			if (Boolean.TRUE.equals(route.get("given")) && !list(r.get("_given")).isEmpty() && (me == null || !list(r.get("_given")).contains(me.get("uid")))) {
				continue;
			}
			if (treeKey != null && !str(r.get("pid")).equals(str(p.get(treeKey)))) {
				continue;
			}
			if (!inRange(r, p.get("start_time"), p.get("end_time"))) {
				continue;
			}
			for (Map.Entry<String, String> e : p.entrySet()) {
				String k = e.getKey(), v = e.getValue();
				if (!nonEmpty(v) || k.startsWith("_") || CommonParams.contains(k) || LocationParams.contains(k) || RangeParams.contains(k) || k.equals("id") || k.equals(treeKey)
						|| list(t.get("tree_params")).contains(k)) {
					continue;
				}
				// "value_names" gives the names that the records hold for the ids that a request sends
				Map<String, Object> names = (Map<String, Object>) ((Map<String, Object>) t.getOrDefault("value_names", Map.of())).getOrDefault(k, Map.of());
				if (SearchParams.contains(k) ? !Json.write(r).contains(v) : r.containsKey(k) && !str(names.getOrDefault(v, v)).equals(str(r.get(k)))) {
					continue next;
				}
			}
			ret.add(r);
		}
		return ret;
	}

	// start and end (epoch seconds or days, the end day included) around the record's time
	static boolean inRange(Map<String, Object> r, String start, String end) {
		long t = seconds(str(r.getOrDefault("time", r.get("create_time"))), 0);
		return (!nonEmpty(start) || t >= seconds(start, 0)) && (!nonEmpty(end) || t <= seconds(end, 86399));
	}

	// epoch seconds of a time as the app and the seeds write it; a day alone gets dayPart added
	static long seconds(String s, long dayPart) {
		if (s.matches("\\d+")) {
			return Long.parseLong(s);
		}
		try {
			String f = "yyyy-MM-dd HH:mm:ss";
			return new java.text.SimpleDateFormat(f.substring(0, Math.min(s.length(), f.length()))).parse(s).getTime() / 1000
					+ (s.length() == 10 ? dayPart : 0);
		} catch (Exception e) {
			return -1;
		}
	}

	static Object list(Map<String, Object> t, Map<String, Object> route, List<Map<String, Object>> records, Map<String, String> p,
			Map<String, Object> me) {
		List<Map<String, Object>> found = select(t, route, records, p, me);
		int offset = p.containsKey("offset") && p.get("offset").matches("\\d+") ? Integer.parseInt(p.get("offset")) : 0;
		List<Object> page = new ArrayList<>();
		for (int i = offset; i < Math.min(found.size(), offset + PageSize); ++i) {
			Map<String, Object> row = view(found.get(i), me);
			if (route.containsKey("row_id")) {
				row.put("id", found.get(i).get(str(route.get("row_id"))));
			}
			page.add(row);
		}
		Map<String, Object> ret = new LinkedHashMap<>((Map<String, Object>) t.getOrDefault("extra", Map.of()));
		ret.put(str(route.getOrDefault("list_key", t.getOrDefault("list_key", "list"))), page);
		ret.put("offset", String.valueOf(offset + page.size()));
		ret.put("hasmore", offset + page.size() < found.size());
		ret.put("total", found.size());
		ret.put("total_count", found.size());
		ret.put("page_info", map("count", found.size()));
		return ret;
	}

	// marks like read and praise: a user's mark of a record counts once; status "0" takes it back
	static Object mark(Map<String, Object> m, Map<String, String> p, Map<String, Object> me) {
		Map<String, Object> record = find(list(table(str(m.get("table"))).get("records")), p.get(str(m.get("id_key"))));
		if (record == null) {
			return err("40004", "记录不存在或已删除");
		}
		if (me == null) {
			return err("30000", "请先登录");
		}
		String flag = str(m.get("flag")), count = str(m.get("count"));
		List<Object> who = list(record.get("_" + flag));
		record.put("_" + flag, who);
		int n = record.get(count) instanceof Number ? ((Number) record.get(count)).intValue() : 0;
		if ("0".equals(p.get("status")) && who.remove(me.get("uid"))) {
			record.put(count, n - 1);
		} else if (!"0".equals(p.get("status")) && !who.contains(me.get("uid"))) {
			who.add(me.get("uid"));
			record.put(count, n + 1);
		}
		return view(record, me);
	}

	// a record as the app gets it: without the server's own "_" fields, with the user's marks
	static Map<String, Object> view(Map<String, Object> record, Map<String, Object> me) {
		Map<String, Object> ret = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : record.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				ret.put(e.getKey(), e.getValue());
			} else if (!e.getKey().equals("_role")) {
				ret.put(e.getKey().substring(1), me != null && list(e.getValue()).contains(me.get("uid")));
			}
		}
		return ret;
	}

	static Map<String, Object> table(String name) {
		return tables.computeIfAbsent(name, k -> map("records", new ArrayList<>()));
	}

	static <T> T find(List<T> records, String id) {
		for (T r : records) {
			if (id != null && id.equals(str(((Map<String, Object>) r).get("id")))) {
				return r;
			}
		}
		return null;
	}

	// ---------------- helpers ----------------

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static <T> List<T> list(Object o) {
		return o instanceof List ? (List<T>) o : new ArrayList<>();
	}

	static List<Map<String, Object>> maps(Object o) {
		return list(o);
	}

	static String str(Object o) {
		return o == null ? "" : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
	}

	static boolean nonEmpty(String s) {
		return s != null && !s.isEmpty();
	}

	static String firstOf(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (nonEmpty(p.get(k))) {
				return p.get(k);
			}
		}
		return null;
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// the app sends account values AES/ECB/PKCS5 encrypted and Base64 encoded, with one of the keys of "aes_keys"
	static String decrypt(String value) {
		if (value == null) {
			return null;
		}
		for (Object key : list(data.get("aes_keys"))) {
			try {
				Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str(key).getBytes(StandardCharsets.UTF_8), "AES"));
				byte[] plain = c.doFinal(Base64.getMimeDecoder().decode(value));
				return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.decode(ByteBuffer.wrap(plain)).toString();
			} catch (Exception e) {
				// not this key
			}
		}
		return null;
	}

	static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	// text parts become values; a file part is kept (served under /files/) and its value is the file's url
	static void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"")) {
				String fileName = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				String stored = (nextNum++) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
				uploads.put(stored, content);
				p.put(name, data.get("file_url") + stored);
			} else {
				p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; ++i) {
			for (int j = 0; j < b.length; ++j) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// a small JSON reader (objects keep their order; numbers become Long or Double) and writer
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				for (skip(); s.charAt(i) != '}'; skip()) {
					String k = (String) value();
					skip();
					i++; // ':'
					m.put(k, value());
					skip();
					if (s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				for (skip(); s.charAt(i) != ']'; skip()) {
					l.add(value());
					skip();
					if (s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else {
							ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
						}
					}
					sb.append(ch);
				}
				i++;
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String w = s.substring(start, i);
			return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null
					: w.matches("-?\\d+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
		}

		void skip() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		static String write(Object o) {
			StringBuilder sb = new StringBuilder();
			write(o, sb);
			return sb.toString();
		}

		static void write(Object o, StringBuilder sb) {
			if (o instanceof Map) {
				sb.append('{');
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					if (sb.charAt(sb.length() - 1) != '{') {
						sb.append(',');
					}
					write(e.getKey(), sb);
					sb.append(':');
					write(e.getValue(), sb);
				}
				sb.append('}');
			} else if (o instanceof List) {
				sb.append('[');
				for (Object v : (List<Object>) o) {
					if (sb.charAt(sb.length() - 1) != '[') {
						sb.append(',');
					}
					write(v, sb);
				}
				sb.append(']');
			} else if (o instanceof String) {
				sb.append('"');
				for (char c : ((String) o).toCharArray()) {
					sb.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t"
							: c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
				}
				sb.append('"');
			} else {
				sb.append(o);
			}
		}
	}
}
