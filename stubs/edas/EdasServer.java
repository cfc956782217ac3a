// Replacement for the edas backend: in-memory HTTP server answering the app's encrypted POSTs and serving kept photos.
package edas;

import java.io.*;
import java.net.*;
import java.util.*;

import com.google.gson.*;
import com.hxcasic.util.AESEncipherUtil;
import com.sun.net.httpserver.*;

public class EdasServer implements HttpHandler {
	static boolean started;
	static Gson gson = new Gson();
	static JsonObject db;
	static JsonArray users, orders, joins, accounts = new JsonArray(), feedback = new JsonArray();
	static Map<String, byte[]> files = new HashMap<String, byte[]>();
	static Map<String, String> codes = new HashMap<String, String>();
	static int seq = 200;

	public static synchronized void start(int port) {
		if (started)
			return;
		started = true;
		try {
			db = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/edas/seed.json"), "UTF-8")).getAsJsonObject();
			users = db.getAsJsonArray("users");
			orders = db.getAsJsonArray("orders");
			joins = db.getAsJsonArray("joins");
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", new EdasServer());
			s.start();
		} catch (BindException e) {
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		start(Integer.parseInt(args[0]));
	}

	public void handle(HttpExchange x) throws IOException {
		String p = x.getRequestURI().getPath().replaceFirst("^/edas/", "");
		byte[] b;
		if ("GET".equals(x.getRequestMethod())) {
			b = files.get(p);
			x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
		} else {
			try {
				String param = "";
				for (String kv : new String(x.getRequestBody().readAllBytes(), "UTF-8").split("&"))
					if (kv.startsWith("param="))
						param = URLDecoder.decode(kv.substring(6), "UTF-8");
				Map<String, String> m = new HashMap<String, String>();
				flat(JsonParser.parseString(AESEncipherUtil.decryption(param)).getAsJsonObject(), m);
				b = answer(p, m).toString().getBytes("UTF-8");
			} catch (Exception e) {
				b = no(e.toString()).toString().getBytes("UTF-8");
			}
			x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			x.sendResponseHeaders(200, b.length);
		}
		if (b != null)
			x.getResponseBody().write(b);
		x.close();
	}

	static void flat(JsonObject o, Map<String, String> m) {
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			if (e.getValue().isJsonObject())
				flat(e.getValue().getAsJsonObject(), m);
			else if (e.getValue().isJsonPrimitive())
				m.put(e.getKey(), e.getValue().getAsString());
	}

	static JsonObject answer(String p, Map<String, String> m) {
		String uid = m.get("userId"), pid = m.get("publishId");
		JsonObject u = uid == null ? find(users, "phoneNum", m.get("phoneNum")) : find(users, "id", uid), j = join(uid, pid), o;
		List<JsonElement> l = new ArrayList<JsonElement>();
		switch (p) {
		case "loginService.do":
			return u != null && s(u, "pwd").equals(m.get("pwd")) ? ok(user(u)) : no("手机号或密码错误");
		case "code.do":
			String t = m.get("codeType");
			JsonObject r = new JsonObject();
			if ("1".equals(t) ? u == null : "2".equals(t) && u != null) {
				String c = String.format("%06d", new Random().nextInt(1000000));
				codes.put(m.get("phoneNum"), c);
				r.addProperty("code", "0");
				r.addProperty("data", c);
			} else {
				r.addProperty("code", "1");
				r.addProperty("msg", "1".equals(t) ? "该手机号已注册" : "该手机号未注册");
			}
			return r;
		case "saveUserService.do":
			if (u != null)
				return no("该手机号已注册");
			u = new JsonObject();
			for (String k : "nickName,latitude,longitude,age,idCard,photo,sex".split(","))
				u.addProperty(k, "");
			u.addProperty("id", "" + ++seq);
			u.addProperty("inviteCode", "INV" + seq);
			u.addProperty("looksLevel", "1");
			u.addProperty("approveStatus", "0");
			set(u, m);
			users.add(u);
			return ok(user(u));
		case "findPwdService.do":
			if (u == null)
				return no("该手机号未注册");
			u.addProperty("pwd", m.get("pwd"));
			return ok(null);
		case "queryCodeInfo.do":
			return ok(db.get(m.get("codeType")));
		case "updateService.do":
		case "savePositionService.do":
			set(u, m);
			return ok(user(u));
		case "updatePwdService.do":
			if (!s(u, "pwd").equals(m.get("oldPwd")))
				return no("原密码错误");
			u.addProperty("pwd", m.get("newPwd"));
			return ok(null);
		case "savePayChannel.do":
			accounts.add(gson.toJsonTree(m));
			return ok(null);
		case "queryPayChannel.do":
			for (JsonElement a : accounts)
				if (s(a, "userId").equals(uid) && s(a, "userSide").equals(m.get("userSide")))
					l.add(a);
			return ok(l);
		case "appraise/querys.do":
		case "appraise/queryComplain.do":
			JsonArray c = db.getAsJsonObject(p.endsWith("s.do") ? "comments" : "complaints").getAsJsonArray(uid);
			return page(c == null ? l : c.asList(), m);
		case "publish/queryPsOfMap.do":
		case "publish/queryPsOfList.do":
			String at = m.get("actionType"), ul = m.get("userLevel"), pl = m.get("publishLevel"), d = m.get("district"), sc = m.get("scope");
			for (JsonElement e : orders)
				if (i(e, "status") == 0 && s(e, "city").equals(m.get("city")) && (!has(at) || s(e, "actionType").equals(at))
						&& (has(pl) ? s(e, "publishLevel").equals(pl) : !has(ul) || i(e, "publishLevel") <= Integer.parseInt(ul))
						&& (!has(d) || s(e, "district").equals(d))
						&& (!has(sc) || dist(Double.parseDouble(m.get("latitude")), Double.parseDouble(m.get("longitude")),
								e.getAsJsonObject().get("locationLatitude").getAsDouble(), e.getAsJsonObject().get("locationLongitude").getAsDouble()) <= Double.parseDouble(sc)))
					l.add(order(e));
			return p.endsWith("Map.do") ? ok(l) : page(l, m);
		case "publish/queryCounty.do":
			return ok(db.getAsJsonObject("districts").get(m.get("city")));
		case "publish/join.do":
			o = find(orders, "id", pid);
			if (o == null || j != null || count("publishId", pid) >= i(o, "number"))
				return no(o == null ? "订单不存在" : j != null ? "已抢过该订单" : "订单已满");
			j = new JsonObject();
			j.addProperty("userId", uid);
			j.addProperty("publishId", pid);
			j.addProperty("respondStatus", 0);
			joins.add(j);
			return ok(null);
		case "publish/queryMyOrders.do":
			for (JsonElement e : joins)
				if (s(e, "userId").equals(uid)) {
					o = order(find(orders, "id", s(e, "publishId")));
					o.add("publishUserId", o.get("userId"));
					o.add("respondStatus", e.getAsJsonObject().get("respondStatus"));
					l.add(o);
				}
			return page(l, m);
		case "publish/requestPayPublish.do":
			if (j == null)
				return no("未参与该订单");
			if (i(j, "respondStatus") == 1)
				return no("已请求支付");
			j.addProperty("respondStatus", 1);
			return ok(null);
		case "publish/queryDemUserInfo.do":
			o = new JsonObject();
			o.add("nickName", u.get("nickName"));
			o.add("photo", u.get("photo"));
			for (String k : "age,sex,vocation,tradeType".split(","))
				o.addProperty(k, i(u, k));
			// partakeNum: how many orders this user has joined
			o.addProperty("partakeNum", count("userId", uid));
			return ok(o);
		case "approve/queryDc.do":
			return ok(i(u, "approveStatus"));
		case "queryPhotos.do":
			return ok(l);
		case "feedBackService.do":
			feedback.add(gson.toJsonTree(m));
			return ok(null);
		}
		return no("未知接口");
	}

	static JsonObject ok(Object data) {
		JsonObject r = no("成功");
		r.addProperty("code", 1);
		r.add("data", gson.toJsonTree(data));
		return r;
	}

	static JsonObject no(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", 0);
		r.addProperty("msg", msg);
		return r;
	}

	static JsonObject page(List<JsonElement> l, Map<String, String> m) {
		int n = Integer.parseInt(m.get("pageSize")), f = (Integer.parseInt(m.get("currentPage")) - 1) * n;
		return ok(f >= 0 && f < l.size() ? l.subList(f, Math.min(l.size(), f + n)) : new JsonArray());
	}

	static JsonObject user(JsonObject u) {
		JsonObject r = u.deepCopy();
		r.remove("pwd");
		return r;
	}

	static JsonObject order(JsonElement e) {
		JsonObject r = e.getAsJsonObject().deepCopy(), u = find(users, "id", s(e, "userId"));
		r.add("nickName", u.get("nickName"));
		r.add("photo", u.get("photo"));
		return r;
	}

	static void set(JsonObject u, Map<String, String> m) {
		for (Map.Entry<String, String> e : m.entrySet()) {
			String k = e.getKey(), v = e.getValue();
			if (k.equals("photo") && !v.isEmpty()) {
				v = "upload/" + s(u, "id") + "_" + files.size() + ".jpg";
				files.put(v, Base64.getMimeDecoder().decode(e.getValue()));
			}
			if (k.equals("idCard") && !v.isEmpty())
				u.addProperty("approveStatus", "3");
			if (!k.equals("userId"))
				u.addProperty(k, v);
		}
	}

	static JsonObject find(JsonArray a, String k, String v) {
		for (JsonElement e : a)
			if (e.getAsJsonObject().has(k) && s(e, k).equals(v))
				return e.getAsJsonObject();
		return null;
	}

	static JsonObject join(String u, String p) {
		for (JsonElement e : joins)
			if (s(e, "userId").equals(u) && s(e, "publishId").equals(p))
				return e.getAsJsonObject();
		return null;
	}

	static int count(String k, String v) {
		int n = 0;
		for (JsonElement e : joins)
			if (s(e, k).equals(v))
				n++;
		return n;
	}

	static String s(JsonElement e, String k) {
		return e.getAsJsonObject().get(k).getAsString();
	}

	static int i(JsonElement e, String k) {
		try {
			return Integer.parseInt(s(e, k));
		} catch (Exception x) {
			return 0;
		}
	}

	static boolean has(String v) {
		return v != null && !v.isEmpty() && !v.equals("-1");
	}

	static double dist(double la1, double lo1, double la2, double lo2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
				+ Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}
}
