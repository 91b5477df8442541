// Stands in for the Umeng community server (community.tutoring.example): its user accounts, the news feeds, their
// comments, likes and favourites, and the shared feed page. The com.umeng.comm stand-in in stubs/sdk calls it; replies
// are {"errCode":0,"result":...,"nextPageUrl":...}, and a refused call has a non-zero errCode.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Community {
	static final String HOST = "http://community.tutoring.example";
	static final int FEED_PAGE = 3, COMMENT_PAGE = 10;
	private final StubServer srv;
	private final Map<String, JsonObject> users = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, Set<String>> likes = new HashMap<>(), favourites = new HashMap<>();
	private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
	private int seq;

	Community(StubServer srv) {
		this.srv = srv;
		for (JsonObject f : srv.list("feeds")) {
			likes.put(StubServer.s(f, "id"), new HashSet<String>());
			favourites.put(StubServer.s(f, "id"), new HashSet<String>());
			comments.put(StubServer.s(f, "id"), new ArrayList<Map<String, Object>>());
		}
	}

	private StubServer.Reply reply(int errCode, Object result, String nextPageUrl) {
		return srv.json(200, StubServer.m("errCode", errCode, "result", result, "nextPageUrl", nextPageUrl));
	}

	private Map<String, Object> feed(JsonObject f, JsonObject me) {
		String id = StubServer.s(f, "id");
		String uid = me == null ? "" : StubServer.s(me, "id");
		return StubServer.m("id", id, "title", StubServer.s(f, "title"), "text", StubServer.s(f, "text"),
				"rich_content", StubServer.s(f, "rich_content"), "status", 0, "topics", f.get("topics"), "imageUrls", f.get("imageUrls"),
				"likeCount", likes.get(id).size(), "commentCount", comments.get(id).size(), "isLiked", likes.get(id).contains(uid),
				"isCollected", favourites.get(id).contains(uid));
	}

	StubServer.Reply handle(StubServer.Req r) {
		JsonObject me = tokens.get(r.q.get("access_token")), b = r.body, f = null;
		String id = r.q.containsKey("feed_id") ? r.q.get("feed_id") : r.q.containsKey("feedId") ? r.q.get("feedId") : StubServer.s(b, "feedId");
		for (JsonObject x : srv.list("feeds")) {
			f = StubServer.s(x, "id").equals(id) ? x : f;
		}
		int page = StubServer.arg(r, "page", 0);
		switch (r.method + " " + r.path) {
			case "GET /detail.html":
				return new StubServer.Reply(f == null ? 404 : 200, "text/html; charset=UTF-8",
						Media.html(f == null ? "资讯不存在" : StubServer.s(f, "title"), StubServer.s(f, "rich_content")));
			case "POST /login": {
				if (StubServer.s(b, "id").isEmpty()) {
					return reply(40002, null, null);
				}
				JsonObject u = users.containsKey(StubServer.s(b, "id")) ? users.get(StubServer.s(b, "id")) : new JsonObject();
				for (String k : new String[] {"id", "name", "iconUrl"}) {
					u.addProperty(k, StubServer.s(b, k));
				}
				users.put(StubServer.s(u, "id"), u);
				String t = srv.token();
				tokens.put(t, u);
				return srv.json(200, StubServer.m("errCode", 0, "result", u, "access_token", t));
			}
			case "GET /feeds":
			case "GET /feeds/favorites": {
				if (r.path.endsWith("favorites") && me == null) {
					return reply(40001, new ArrayList<Object>(), "");
				}
				List<Object> all = new ArrayList<>();
				for (JsonObject x : srv.list("feeds")) {
					if (!r.path.endsWith("favorites") || favourites.get(StubServer.s(x, "id")).contains(StubServer.s(me, "id"))) {
						all.add(feed(x, me));
					}
				}
				return reply(0, StubServer.page(all, page * FEED_PAGE, FEED_PAGE),
						all.size() > (page + 1) * FEED_PAGE ? HOST + r.path + "?page=" + (page + 1) : "");
			}
			case "GET /feed":
				return f == null ? reply(40004, null, null) : reply(0, feed(f, me), null);
			case "GET /comments": {
				if (f == null) {
					return reply(40004, new ArrayList<Object>(), "");
				}
				List<Map<String, Object>> all = comments.get(id);
				return reply(0, StubServer.page(all, page * COMMENT_PAGE, COMMENT_PAGE),
						all.size() > (page + 1) * COMMENT_PAGE ? HOST + "/comments?feedId=" + id + "&page=" + (page + 1) : "");
			}
			default:
				break;
		}
		if (me == null) {
			return reply(40001, null, null);
		}
		switch (r.path) {
			case "/user/update":
				me.addProperty("name", StubServer.s(b, "name"));
				me.addProperty("iconUrl", StubServer.s(b, "iconUrl"));
				return reply(0, me, null);
			case "/user/portrait":
				me.addProperty("iconUrl", StubServer.s(b, "iconUrl"));
				return reply(0, StubServer.s(b, "iconUrl"), null);
			default:
				break;
		}
		if (f == null) {
			return reply(40004, null, null);
		}
		String uid = StubServer.s(me, "id");
		switch (r.path) {
			case "/comments": {
				if (StubServer.s(b, "text").isEmpty()) {
					return reply(40005, null, null);
				}
				JsonElement reply = b.get("replyUser");
				Map<String, Object> c = StubServer.m("id", "c" + (++seq), "feedId", id, "text", StubServer.s(b, "text"), "creator", me,
						"replyUser", reply != null && reply.isJsonObject() ? users.get(StubServer.s(reply.getAsJsonObject(), "id")) : null,
						"replyCommentId", StubServer.s(b, "replyCommentId"),
						"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				comments.get(id).add(0, c);
				return reply(0, c, null);
			}
			case "/like":
				likes.get(id).add(uid);
				return reply(0, null, null);
			case "/unlike":
				likes.get(id).remove(uid);
				return reply(0, null, null);
			case "/favorite":
				favourites.get(id).add(uid);
				return reply(0, null, null);
			case "/unfavorite":
				favourites.get(id).remove(uid);
				return reply(0, null, null);
			default:
				return srv.json(404, StubServer.m("errCode", 404, "result", null));
		}
	}
}
