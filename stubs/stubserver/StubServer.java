package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the program's real server, for runs and tests on this machine: every page of
 * shared/API.md (POST /<page>.php, a flat JSON object of strings in, a JSON object of strings out),
 * the upload page POST /uploadImage.php ({"id", "pic": Base64 of the picture} in, {"name": "/<file>"}
 * out) and GET /uploads/<file>, which serves a stored picture back byte for byte. It listens on
 * 127.0.0.1 only and keeps everything in memory; the mail the real service would send (password
 * recovery, interest notices) is printed, not sent.
 * Rules it makes plainly where the real service has an operator or the client leaves them open:
 * a member with a phone number (pr) is verified (v "1"); a member with a picture has it approved
 * (photo "1"); a new member has cnt "0" contact views; nextFilter.php matches the opposite sex
 * sent in "sex" and every other filter against the member's own values (age, htin and income as
 * numbers), in the order members registered, and ignores "limit" and "divorcee"; a visit, interest
 * or contact view already in a list moves to its end; an interest opens a conversation between the
 * two members when they have none; times are Unix seconds; pictures are stored as "<id>_<n>.png"
 * whatever their format.
 * Settings: system properties stub.port (main only, default 8080), stub.crc, stub.cver, stub.fver
 * (getVersionDetails.php; crc is never computed from the program), also the fields crc, cver, fver.
 */
public class StubServer implements HttpHandler {
	/** Members by id; the values hold the API.md member keys, all strings, plus "id". */
	public final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
	/** Conversations by cid: cid, a, b (member ids), time, msgs (from, to, msg, name, time, delivered "0"/"1"). */
	public final Map<String, JSONObject> chats = new LinkedHashMap<String, JSONObject>();
	/** Stored pictures by file name, as uploaded. */
	public final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
	/** Every page asked for, in order ("getDetails.php", "uploads/<file>", ...). */
	public final List<String> requests = new ArrayList<String>();
	/** Every mail printed, "To <address>: <text>". */
	public final List<String> mails = new ArrayList<String>();
	public volatile String crc = System.getProperty("stub.crc", "0"), cver = System.getProperty("stub.cver", "1"),
			fver = System.getProperty("stub.fver", "0");
	private int lastId, lastChat, lastPic;
	private HttpServer server;

	public static StubServer start(int port) {
		StubServer stub = new StubServer();
		try {
			stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		stub.server.createContext("/", stub);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StubServer stub = start(Integer.getInteger("stub.port", 8080));
		System.out.println("Stub server listening on http://127.0.0.1:" + stub.port());
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		byte[] out;
		synchronized (this) {
			requests.add(path.substring(1));
			if (path.startsWith("/uploads/")) {
				out = pictures.get(path.substring(9));
				if (out == null) {
					code = 404;
					out = "{\"status\":\"no such file\"}".getBytes(StandardCharsets.UTF_8);
				}
			} else {
				Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String reply;
				try {
					reply = page(path.substring(1), new JSONObject(in.hasNext() ? in.next() : "{}"));
				} catch (RuntimeException e) {
					code = 400;
					reply = new JSONObject().put("status", "error " + e).toString();
				}
				out = reply.getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String page(String page, JSONObject q) {
		JSONObject m = members.get(q.optString("id"));
		JSONObject r = new JSONObject().put("status", "done");
		if (page.equals("getVersionDetails.php")) {
			r = new JSONObject().put("crc", crc).put("cver", cver).put("fver", fver).put("adv", "false").put("count", "3");
		} else if (page.equals("registerUser.php")) {
			if (byEmail(q.optString("ed")) != null)
				return new JSONObject().put("id", "0").toString();
			String id = "" + ++lastId;
			members.put(id, fix(q.put("id", id).put("cnt", "0").put("noOfImages", "").put("prv", ",").put("proview", ",").put("intre", ",")));
			r = new JSONObject().put("id", id);
		} else if (page.equals("validate.php")) {
			if (m == null)
				m = byEmail(q.optString("id"));
			r = new JSONObject().put("id", m != null && m.optString("pd").equals(q.optString("pd")) ? m.getString("id") : "-1");
		} else if (page.equals("getPass.php")) {
			m = byEmail(q.optString("ed"));
			if (m == null)
				return new JSONObject().put("status", "unknown email").toString();
			mail(m.getString("ed"), "Your password is " + m.optString("pd"));
			r.put("status", "mail sent");
		} else if (page.equals("getDetails.php")) {
			// The password goes only to its own member: a search by id (pid another member) gets the record without it.
			if (m == null)
				return new JSONObject().put("status", "unknown id").toString();
			r = q.has("pid") && !q.optString("pid").equals(m.getString("id")) ? new JSONObject(m.toString()).put("pd", (Object) null) : m;
		} else if (page.equals("newGetDetails.php")) {
			if (m == null)
				return new JSONObject().put("status", "unknown id").toString();
			r = q.optString("pid").equals(m.getString("id")) ? m
					: new JSONObject(m.put("proview", add(m.getString("proview"), q.optString("pid"))).toString()).put("pr", "__").put("pd", (Object) null);
		} else if (page.equals("getIdDetails.php")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (String id : q.optString("ids").replace("'", "").split(","))
				if (members.containsKey(id.trim()))
					list.add(members.get(id.trim()));
			r = rows(list);
		} else if (page.equals("nextFilter.php")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject each : members.values())
				if (matches(q, each))
					list.add(each);
			int low = Math.min((int) num(q.optString("low")), list.size());
			r = rows(list.subList(low, Math.max(low, Math.min((int) num(q.optString("up", "" + list.size())), list.size()))));
		} else if (page.equals("newInterestRecieved.php")) {
			m.put("intre", add(m.getString("intre"), q.optString("rid")));
			chat(q.optString("rid"), m.getString("id"));
			mail(q.optString("ed"), "Dear " + q.optString("nm") + ", " + q.optString("ne") + " (id " + q.optString("rid") + ") has sent you an interest.");
		} else if (page.equals("newGetPhoneNo.php")) {
			m = members.get(q.optString("vid"));
			m.put("prv", add(m.getString("prv"), q.optString("id")));
			r = new JSONObject().put("p", m.optString("pr")).put("n", m.optString("ne"));
		} else if (page.equals("decount.php")) {
			int cnt = (int) num(m.optString("cnt"));
			if (cnt <= 0)
				return new JSONObject().put("status", "no views left").toString();
			m.put("cnt", "" + (cnt - 1));
			return "success";
		} else if (page.equals("count.php")) {
			m.put("cnt", "" + (int) (num(m.optString("cnt")) - num(q.optString("c"))));
		} else if (page.equals("deletePic.php")) {
			List<String> links = new ArrayList<String>();
			for (String link : m.optString("noOfImages").split(","))
				if (link.length() > 0 && !link.equals(q.optString("link")))
					links.add(link);
			fix(m.put("noOfImages", String.join(",", links)));
		} else if (page.equals("deleteProfile.php")) {
			members.remove(q.optString("id"));
		} else if (page.equals("updateProfile.php")) {
			for (String key : q.keySet())
				m.put(key, q.getString(key));
			fix(m);
		} else if (page.equals("getChats.php")) {
			String me = q.optString("id");
			int i = 0;
			r = new JSONObject();
			for (JSONObject c : chats.values()) {
				if (!c.getString("a").equals(me) && !c.getString("b").equals(me))
					continue;
				String other = c.getString(c.getString("a").equals(me) ? "b" : "a"), text = "";
				JSONObject o = members.containsKey(other) ? members.get(other) : new JSONObject();
				JSONArray msgs = c.getJSONArray("msgs");
				for (int k = 0; k < msgs.length(); k++) {
					JSONObject msg = msgs.getJSONObject(k);
					if (msg.getString("to").equals(me) && msg.getString("delivered").equals("0"))
						text += (text.length() > 0 ? "@$#" : "") + msg.getString("msg");
				}
				r.put("cid" + i, c.getString("cid")).put("c" + i + "d", c.getString("time")).put("c" + i + "id", other)
						.put("c" + i + "n", o.optString("ne")).put("c" + i + "p", o.optString("noOfImages").split(",")[0])
						.put("c" + i + "msg", text).put("msg" + i + "c", "" + msgs.length());
				i++;
			}
			r.put("msgc", "" + i);
		} else if (page.equals("acknowledgeMsg.php")) {
			for (String cid : q.optString("chatids").split(","))
				if (chats.containsKey(cid.trim())) {
					JSONArray msgs = chats.get(cid.trim()).getJSONArray("msgs");
					for (int k = 0; k < msgs.length(); k++)
						if (msgs.getJSONObject(k).getString("to").equals(q.optString("id")))
							msgs.getJSONObject(k).put("delivered", "1");
				}
		} else if (page.equals("sendMsg.php")) {
			JSONObject c = chats.containsKey(q.optString("cid")) ? chats.get(q.optString("cid")) : chat(q.optString("id"), q.optString("rid"));
			String now = "" + System.currentTimeMillis() / 1000;
			c.put("time", now).getJSONArray("msgs").put(new JSONObject().put("from", q.optString("id")).put("to", q.optString("rid"))
					.put("msg", q.optString("msg")).put("name", q.optString("name")).put("time", now).put("delivered", "0"));
		} else if (page.equals("uploadImage.php")) {
			String file = m.getString("id") + "_" + ++lastPic + ".png";
			pictures.put(file, Base64.getMimeDecoder().decode(q.getString("pic")));
			fix(m.put("noOfImages", m.optString("noOfImages").length() == 0 ? file : m.getString("noOfImages") + "," + file));
			r = new JSONObject().put("name", "/" + file);
		} else {
			r.put("status", "unknown page " + page);
		}
		return r.toString();
	}

	private JSONObject byEmail(String email) {
		for (JSONObject m : members.values())
			if (m.optString("ed").equals(email))
				return m;
		return null;
	}

	private JSONObject fix(JSONObject m) {
		return m.put("v", m.optString("pr").length() > 0 ? "1" : "0").put("photo", m.optString("noOfImages").length() > 0 ? "1" : "0");
	}

	/** Appends id to a ",12,7," list, moving it to the end when it is there already. */
	private static String add(String list, String id) {
		return list.replace("," + id + ",", ",") + id + ",";
	}

	private static double num(String value) {
		return value.trim().length() == 0 ? 0 : Double.parseDouble(value.trim());
	}

	private static final String[][] FIELDS = {{"sex", "gr"}, {"coun", "cy"}, {"state", "se"}, {"comp", "cn"}, {"handi", "pp"},
			{"eb", "es"}, {"db", "ds"}, {"sb", "ss"}, {"rel", "rn"}, {"cas", "ce"}, {"lang", "me"}, {"star", "sr"}, {"mang", "mk"},
			{"edu", "en"}, {"occ", "on"}};
	private static final String[][] RANGES = {{"mna", "mxa", "age"}, {"mnh", "mxh", "htin"}, {"mnin", "mxin", "income"}};

	/** "" is any; a quoted list 'a','b' is any of them; any other value must be equal; ranges are inclusive. */
	private static boolean matches(JSONObject q, JSONObject m) {
		for (String[] f : FIELDS) {
			String want = q.optString(f[0]), have = m.optString(f[1]);
			if (want.length() > 0 && !(want.startsWith("'") ? ("," + want + ",").contains(",'" + have + "',") : want.equals(have)))
				return false;
		}
		for (String[] f : RANGES) {
			double have = num(m.optString(f[2]));
			if (q.optString(f[0]).length() > 0 && have < num(q.optString(f[0])) || q.optString(f[1]).length() > 0 && have > num(q.optString(f[1])))
				return false;
		}
		return true;
	}

	/** The reply of getIdDetails.php and nextFilter.php: c, then the summary keys with 1..c appended. */
	private static JSONObject rows(List<JSONObject> list) {
		JSONObject r = new JSONObject().put("c", "" + list.size());
		for (int i = 1; i <= list.size(); i++)
			for (String k : "ud ne dh ht en on rn ce se cy ed noie income v prv gr".split(" "))
				r.put(k + i, list.get(i - 1).optString(k.equals("ud") ? "id" : k.equals("noie") ? "noOfImages" : k, k.equals("income") ? "0" : ""));
		return r;
	}

	private JSONObject chat(String a, String b) {
		for (JSONObject c : chats.values())
			if (c.getString("a").equals(a) && c.getString("b").equals(b) || c.getString("a").equals(b) && c.getString("b").equals(a))
				return c;
		String cid = "" + ++lastChat;
		JSONObject c = new JSONObject().put("cid", cid).put("a", a).put("b", b).put("time", "" + System.currentTimeMillis() / 1000).put("msgs", new JSONArray());
		chats.put(cid, c);
		return c;
	}

	private void mail(String to, String text) {
		mails.add("To " + to + ": " + text);
		System.out.println("Mail (printed, not sent) to " + to + ": " + text);
	}
}
