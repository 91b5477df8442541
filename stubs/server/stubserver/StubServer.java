// Stands in for the app's back end: the API host (api.tutoring.example), its CDN hosts (images., files., voice.),
// the pages it opens in WebViews (mobile/*.jsp, the 203.0.113.x evaluation page), the SMS gateway, Qiniu's upload
// host and, through Community, the Umeng community server. It answers HTTP proxy requests on 127.0.0.1, so the app
// reaches it with http.proxyHost=127.0.0.1 and http.proxyPort=port(). State is kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class StubServer {
	static final long HOUR = 3600000L, DAY = 24 * HOUR;
	static final String API = "http://api.tutoring.example";
	static final Set<String> PUBLIC = Set.of("/user/login", "/user", "/user/register/sms/check/", "/user/register/sms/",
			"/user/forget/sms/", "/user/passwd", "/info/banner/getBannerlist", "/course/getRecommendCourseListForMainPageCity",
			"/course/searchCourse", "/teacher/searchTeacher", "/course/getCourseDetail", "/teacher/getTeacherDetail",
			"/teacher/getTeacherDetailEstimateStudent", "/coupon/courseAvaliableCouponListv1v6",
			"/coupon/teacherAvaliableCouponListv1v6", "/student/getSignCreditRuleStatus", "/credit/duiba/nologin",
			"/invitation/checkExperienceCourseAvalible/");
	static final String[] PREFIXES = {"/user/register/sms/check/", "/user/register/sms/", "/user/forget/sms/",
			"/user/studentResidualClasshour/", "/invitation/checkExperienceCourseAvalible/", "/classHour/student/month/",
			"/classHour/student/date/"};
	static final String[] COUPON_KEYS = {"couponName", "preferentialPolicy", "couponReduction", "couponReductionActivation",
			"couponDiscount", "couponDiscountActivation", "isAmountLimit", "amountPerPerson"};

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final SecureRandom random = new SecureRandom();
	final JsonObject seed;
	final Community community;
	private final HttpServer http;
	private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>(), invites = new HashMap<>();
	private final Map<String, Long> verified = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Lesson> lessons = new HashMap<>();
	private final List<UserCoupon> userCoupons = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int seq = 1000;

	static class User {
		int id, gradeId = -1, isNew, changeNameNum, changeGradeNum, credits;
		String account, password, name = "", gender = "", address = "", birthDate = "", schoolName = "", headIconPath = "";
		String signDay, shareDay;
		boolean profileDone;
		final Set<String> favCourses = new LinkedHashSet<>(), favTeachers = new LinkedHashSet<>();
		final List<Object> creditLog = new ArrayList<>();
	}

	static class Order {
		String no, orderCourseId, status, flag, needActivation = "0", chargeId, reason, address, classType;
		int hours;
		User user;
		JsonObject course;
		BigDecimal total, privilege, pay;
		long tradeAt = System.currentTimeMillis();
		UserCoupon coupon;
		final List<Lesson> lessons = new ArrayList<>();
	}

	static class Lesson {
		String id, statusNew = "-1", consumed, grade = "", comment = "", teacherGrade = "", teacherFeedback = "";
		Order order;
		long start, end;
		boolean past;
	}

	static class UserCoupon {
		String id;
		User user;
		JsonObject coupon;
		boolean used;
	}

	static class Req {
		String method, host, path, rawQuery, contentType, auth;
		final Map<String, String> q = new HashMap<>();
		JsonObject body = new JsonObject();
		byte[] raw;
	}

	static class Reply {
		final int code;
		final String type;
		final byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	public StubServer(int port) throws IOException {
		String f = System.getProperty("stubserver.seed", "stubs/server/seed.json");
		InputStream in = new File(f).exists() ? new FileInputStream(f) : StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IOException(f + " not found: run from the repository root or set -Dstubserver.seed=<path>");
		}
		try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(rd).getAsJsonObject();
		}
		long today = System.currentTimeMillis() / DAY * DAY;
		for (JsonObject c : list("coupons")) {
			c.addProperty("validityStartTime", String.valueOf(today - 30 * DAY));
			c.addProperty("validityEndTime", String.valueOf(today + c.get("validDays").getAsLong() * DAY));
		}
		community = new Community(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code the SMS gateway sent to this phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The file uploaded to the Qiniu host under this key, or null. */
	public synchronized byte[] uploaded(String key) {
		return uploads.get(key);
	}

	/** What the teacher's app does after a lesson: grades it (1-5) and writes the class feedback. */
	public synchronized void teacherFeedback(String coursePlanId, String grade, String text) {
		lessons.get(coursePlanId).teacherGrade = grade;
		lessons.get(coursePlanId).teacherFeedback = text;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
		System.out.println("stub server listening on 127.0.0.1:" + s.port());
	}

	// ---- transport

	private void serve(HttpExchange ex) throws IOException {
		Reply rep;
		try {
			URI u = ex.getRequestURI();
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			r.path = dec(u.getRawPath(), false).replaceAll("(.)/+$", "$1");
			r.rawQuery = u.getRawQuery();
			r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			r.auth = ex.getRequestHeaders().getFirst("Authorization");
			if (r.rawQuery != null) {
				for (String kv : r.rawQuery.split("&")) {
					int i = kv.indexOf('=');
					r.q.put(dec(i < 0 ? kv : kv.substring(0, i), true), i < 0 ? "" : dec(kv.substring(i + 1), true));
				}
			}
			r.raw = ex.getRequestBody().readAllBytes();
			try {
				JsonElement e = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8));
				if (e.isJsonObject()) {
					r.body = e.getAsJsonObject();
				}
			} catch (RuntimeException notJson) {
				// form posts and uploads keep the raw bytes only
			}
			synchronized (this) {
				rep = route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			rep = json(500, m("status", "FAIL", "error", "服务器错误"));
		}
		ex.getResponseHeaders().set("Content-Type", rep.type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(rep.code, rep.body.length == 0 ? -1 : rep.body.length);
		ex.getResponseBody().write(rep.body);
		ex.close();
	}

	/** Percent-decodes UTF-8. */
	static String dec(String s, boolean plusIsSpace) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c == '+' && plusIsSpace ? ' ' : c);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private Reply route(Req r) {
		switch (r.host) {
			case "api.tutoring.example":
			case "127.0.0.1":
			case "localhost":
				return r.path.startsWith("/mobile/") ? page(r) : api(r);
			case "community.tutoring.example":
				return community.handle(r);
			case "images.tutoring.example":
				return new Reply(200, "image/png", uploads.containsKey(r.path.substring(1)) ? uploads.get(r.path.substring(1)) : Media.png(r.path));
			case "files.tutoring.example":
				if (r.rawQuery != null && r.rawQuery.startsWith("vframe")) {
					return new Reply(200, "image/png", Media.png(r.path));
				}
				return r.path.endsWith(".mp4") ? new Reply(200, "video/mp4", Media.mp4()) : new Reply(200, "application/pdf", Media.pdf(r.path));
			case "voice.tutoring.example":
				return voice(r);
			case "203.0.113.11":
			case "203.0.113.12":
				return page(r);
			default:
				return "POST".equals(r.method) && String.valueOf(r.contentType).startsWith("multipart/") ? qiniuUpload(r)
						: json(404, m("status", "FAIL", "error", "not found"));
		}
	}

	// ---- helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int arg(Req r, String k, int def) {
		String v = r.q.get(k);
		return v == null || v.isEmpty() ? def : (int) num(v);
	}

	static BigDecimal decimal(String v) {
		return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static String day(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	static String today() {
		return day(System.currentTimeMillis());
	}

	static <T> List<T> page(List<T> all, int start, int number) {
		return new ArrayList<T>(all.subList(Math.min(Math.max(start, 0), all.size()), Math.min(Math.max(start, 0) + number, all.size())));
	}

	Reply json(int code, Object o) {
		return new Reply(code, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	Reply ok(Object data) {
		return json(200, m("status", "SUCCESS", "data", data));
	}

	Reply fail(String error) {
		return json(200, m("status", "FAIL", "error", error));
	}

	/** A refusal for the replies whose data is a message string. */
	Reply failData(String msg) {
		return json(200, m("status", "FAIL", "data", msg, "error", msg));
	}

	String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	List<JsonObject> list(String key) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) {
			r.add(e.getAsJsonObject());
		}
		return r;
	}

	JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A special course or a one-to-one course (bought by the hour), by the field's value. */
	JsonObject course(String field, String value) {
		JsonObject c = find("courses", field, value);
		return c != null ? c : find("oneToOne", field, value);
	}

	JsonObject course(String id) {
		return course("courseId", id);
	}

	boolean oneToOne(JsonObject c) {
		return seed.getAsJsonArray("oneToOne").contains(c);
	}

	/** How a course is taught: "2" at its campus, "1" by the teacher at the student's home; special courses at the campus. */
	static List<String> classTypes(JsonObject c) {
		return c.has("classTypes") ? Arrays.asList(new Gson().fromJson(c.get("classTypes"), String[].class)) : List.of("2");
	}

	JsonObject teacher(String id) {
		return find("teachers", "teacherId", id);
	}

	List<JsonObject> coursesOf(String teacherId) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject c : list("courses")) {
			if (s(c, "teacherId").equals(teacherId)) {
				r.add(c);
			}
		}
		return r;
	}

	double minPrice(JsonObject t) {
		double min = Double.MAX_VALUE;
		for (JsonObject c : coursesOf(s(t, "teacherId"))) {
			min = Math.min(min, num(s(c, "price")));
		}
		return min == Double.MAX_VALUE ? 0 : min;
	}

	User userById(String id) {
		for (User u : users.values()) {
			if (String.valueOf(u.id).equals(id)) {
				return u;
			}
		}
		return null;
	}

	// ---- coupons

	static boolean expired(JsonObject cp) {
		return System.currentTimeMillis() > Long.parseLong(s(cp, "validityEndTime"));
	}

	static boolean applies(JsonObject cp, JsonObject course) {
		return cp.getAsJsonArray("courseIds").toString().contains("\"" + s(course, "courseId") + "\"");
	}

	/** The reduction a coupon gives on this amount, or null below its threshold. */
	static BigDecimal discount(JsonObject cp, BigDecimal total) {
		boolean cash = "1".equals(s(cp, "preferentialPolicy"));
		if (total.compareTo(decimal(s(cp, cash ? "couponReductionActivation" : "couponDiscountActivation"))) < 0) {
			return null;
		}
		return cash ? decimal(s(cp, "couponReduction")).min(total)
				: total.multiply(BigDecimal.TEN.subtract(decimal(s(cp, "couponDiscount")))).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
	}

	int acquired(User me, String couponId) {
		int n = 0;
		for (UserCoupon uc : userCoupons) {
			if (uc.user == me && s(uc.coupon, "id").equals(couponId)) {
				n++;
			}
		}
		return n;
	}

	static String status(UserCoupon uc) {
		return uc.used ? "2" : expired(uc.coupon) ? "3" : "1";
	}

	Map<String, Object> couponJson(JsonObject cp, User me, String id, String status) {
		int n = acquired(me, s(cp, "id"));
		Map<String, Object> r = m("id", id, "status", status, "userAcquiredAmount", String.valueOf(n), "isAcquired", n > 0 ? "1" : "0",
				"validityStartTime", s(cp, "validityStartTime"), "validityEndTime", s(cp, "validityEndTime"));
		for (String k : COUPON_KEYS) {
			r.put(k, s(cp, k));
		}
		return r;
	}

	/** Coupons still on offer for a course (or for any course of a teacher). */
	List<Object> couponList(List<JsonObject> courses, User me) {
		List<Object> r = new ArrayList<>();
		for (JsonObject cp : list("coupons")) {
			for (JsonObject c : courses) {
				if (!expired(cp) && applies(cp, c)) {
					r.add(couponJson(cp, me, s(cp, "id"), "1"));
					break;
				}
			}
		}
		return r;
	}

	// ---- catalogue views

	List<Object> introductions(JsonObject c) {
		List<Object> r = new ArrayList<>();
		int i = 0;
		for (JsonElement e : c.getAsJsonArray("introductions")) {
			i++;
			r.add(m("id", i, "courseId", Integer.parseInt(s(c, "omsCourseId")), "courseNumSeq", i, "courseContent",
					s(e.getAsJsonObject(), "courseContent"), "courseMaterial", s(e.getAsJsonObject(), "courseMaterial"), "isDeleted", false));
		}
		return r;
	}

	Map<String, Object> courseItem(JsonObject c, User me) {
		JsonObject t = teacher(s(c, "teacherId"));
		List<Object> coupons = couponList(List.of(c), me);
		return m("courseId", s(c, "courseId"), "course_id", s(c, "courseId"), "name", s(c, "name"), "coursename", s(c, "name"),
				"teacherId", s(t, "teacherId"), "teacher_id", s(t, "teacherId"), "teacherName", s(t, "name"), "username", s(t, "name"),
				"schoolName", s(t, "schoolName"), "schoolname", s(t, "schoolName"), "gradename", s(c, "fitCrowd"),
				"fitCrowd", s(c, "fitCrowd"), "courseNum", s(c, "courseNum"), "standard_num", s(c, "courseNum"),
				"courselUrl", s(c, "courselUrl"), "minPrice", (int) num(s(c, "price")), "min_price", s(c, "price"),
				"teaching_target", s(c, "teachingTarget"), "introductions", introductions(c), "couponList", coupons,
				"hasCoupon", coupons.isEmpty() ? "0" : "1");
	}

	Map<String, Object> teacherItem(JsonObject t, User me) {
		boolean coupons = !couponList(coursesOf(s(t, "teacherId")), me).isEmpty();
		return m("teacherId", s(t, "teacherId"), "teacherName", s(t, "name"), "name", s(t, "name"), "picUrl", s(t, "picUrl"),
				"schoolName", s(t, "schoolName"), "fitCrowd", s(t, "fitCrowd"), "gender", s(t, "gender"), "level", s(t, "level"),
				"teachingYear", s(t, "teachingYear"), "hasCoupon", coupons ? "1" : "0", "minPrice", (int) minPrice(t));
	}

	Reply search(Req r, User me, boolean teachers) {
		String city = r.q.getOrDefault("city", ""), name = r.q.getOrDefault("name", ""), gender = r.q.getOrDefault("gender", "");
		String grade = r.q.getOrDefault("grade", ""), subject = r.q.getOrDefault("subject", ""), range = r.q.getOrDefault("priceRange", "");
		gender = gender.equals("男") ? "1" : gender.equals("女") ? "0" : gender;
		String[] bounds = range.split("-");
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject c : list("courses")) {
			JsonObject t = teacher(s(c, "teacherId"));
			double price = num(s(c, "price"));
			if ((city.isEmpty() || city.equals(s(c, "city"))) && (name.isEmpty() || s(c, "name").contains(name) || s(t, "name").contains(name))
					&& (gender.isEmpty() || gender.equals(s(t, "gender"))) && (grade.isEmpty() || grade.equals(s(c, "grade")))
					&& (subject.isEmpty() || subject.equals("-1") || subject.equals(s(c, "subject")))
					&& (range.isEmpty() || bounds.length < 2 || (price >= num(bounds[0]) && price <= num(bounds[1])))
					&& !(teachers && hits.contains(t))) {
				hits.add(teachers ? t : c);
			}
		}
		final String sort = r.q.getOrDefault("sortType", "");
		final double lat = num(r.q.getOrDefault("latitude", "0")), lng = num(r.q.getOrDefault("longtitude", "0"));
		Collections.sort(hits, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(rank(a, sort, lat, lng), rank(b, sort, lat, lng));
			}
		});
		List<Object> items = new ArrayList<>();
		for (JsonObject o : page(hits, arg(r, "start", 0), arg(r, "number", 10))) {
			items.add(teachers ? teacherItem(o, me) : courseItem(o, me));
		}
		return ok(m("list", items, "total", hits.size()));
	}

	double rank(JsonObject o, String sort, double lat, double lng) {
		JsonObject t = o.has("price") ? teacher(s(o, "teacherId")) : o;
		double price = o.has("price") ? num(s(o, "price")) : minPrice(o);
		switch (sort) {
			case "1":
				return -num(s(o, "studentNum"));
			case "2":
				return -num(s(t, "reputablyRate"));
			case "3":
				return price;
			case "4":
				return -price;
			case "5":
				return Math.hypot(num(s(t, "latitude")) - lat, num(s(t, "longitude")) - lng);
			default:
				return 0;
		}
	}

	// ---- orders and lessons

	String qualify(User me, JsonObject c) {
		int n = 0;
		boolean old = false;
		for (Order o : orders.values()) {
			if (o.user == me) {
				n += o.course == c && !"12".equals(o.status) ? 1 : 0;
				old |= "3".equals(o.status) || "8".equals(o.status);
			}
		}
		int limit = (int) num(s(c, "numLimit"));
		String who = s(c, "whoCanBuy");
		return limit > 0 && n >= limit ? "2" : "3".equals(who) && !old ? "3" : "4".equals(who) && old ? "4" : "1";
	}

	Map<String, Object> lessonJson(Lesson l) {
		JsonObject c = l.order.course, t = teacher(s(c, "teacherId"));
		User u = l.order.user;
		return m("coursePlanId", l.id, "orderNo", l.order.no, "type", "1", "status", l.past ? "1" : "0", "statusNew", l.statusNew,
				"is_past", l.past, "isPast", l.past, "startTime", l.start, "endTime", l.end, "classStartTime", l.start,
				"classEndTime", l.end, "avaliablePastStartTime", l.start - HOUR, "avaliablePastPlanEndTime", l.end + DAY,
				"subjectName", s(c, "subjectName"), "subjectId", s(c, "subject"), "teacherName", s(t, "name"),
				"teacherUserId", s(t, "teacherId"), "userId", u.id, "crmStudentId", u.id, "studentName", u.name,
				"crmOrderStudentCourseId", l.order.orderCourseId, "consumed", l.consumed, "lessonPreparationGrade", l.grade,
				"studentComment", l.comment, "userComment", l.comment, "userTitle", "", "teacherGrade", l.teacherGrade, "teacherFeedback", l.teacherFeedback);
	}

	List<Lesson> lessonsOf(User me) {
		List<Lesson> r = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.user == me) {
				r.addAll(o.lessons);
			}
		}
		return r;
	}

	Map<String, Object> orderDetail(Order o) {
		JsonObject c = o.course, t = teacher(s(c, "teacherId"));
		List<Object> all = new ArrayList<>(), recent = new ArrayList<>();
		int left = 0;
		for (Lesson l : o.lessons) {
			left += l.past ? 0 : 1;
			all.add(lessonJson(l));
			if (recent.size() < 3 && l.end > System.currentTimeMillis() - 7 * DAY) {
				recent.add(lessonJson(l));
			}
		}
		return m("orderNo", o.no, "orderStatus", o.status, "orderCategory", "1", "orderType", "2", "flag", o.flag,
				"courseName", s(c, "name"), "courseId", s(c, "courseId"), "courseTypeName", oneToOne(c) ? "一对一" : "专题课", "classType", o.classType,
				"teacherId", s(t, "teacherId"), "teacherName", s(t, "name"), "teacherGender", s(t, "gender"),
				"teacherPicUrl", s(t, "picUrl"), "classAddress", o.address, "courseNum", String.valueOf(left),
				"originalNum", String.valueOf(o.hours), "totalMoney", money(o.total), "privilegeAmount", money(o.privilege),
				"realPayAmount", money(o.pay), "tradeAt", String.valueOf(o.tradeAt), "studentId", String.valueOf(o.user.id),
				"isShow", o.lessons.isEmpty() ? "false" : "true", "coursesAll", all, "coursesRecently", recent);
	}

	/** The student's evaluation of an attended lesson: a grade of 1-5 and a comment. */
	static void evaluate(Lesson l, String grade, String comment) {
		l.grade = String.valueOf(Math.max(1, Math.min(5, (int) num(grade))));
		l.comment = comment;
		l.consumed = "1";
		l.statusNew = "1";
	}

	// ---- credits

	void addCredit(User u, int points, String detail) {
		int before = u.credits;
		u.credits += points;
		u.creditLog.add(0, m("time", System.currentTimeMillis(), "eventDetail", detail, "valueBefore", before, "valueAfter", u.credits));
	}

	/** 1 while the rule group can still earn points (2 profile once, 3 sign-in daily, 4 share daily). */
	static int ruleState(User u, String group) {
		switch (group) {
			case "2":
				return u == null || !u.profileDone ? 1 : 0;
			case "3":
				return u == null || !today().equals(u.signDay) ? 1 : 0;
			case "4":
				return u == null || !today().equals(u.shareDay) ? 1 : 0;
			default:
				return 0;
		}
	}

	// ---- the API host

	private Reply api(Req r) {
		String p = r.path, key = p, a = "";
		if (p.matches("/user/\\d+/student")) {
			key = "/user/{id}/student";
			a = p.split("/")[2];
		} else if (p.matches("/classHour/\\d+")) {
			key = "/classHour/{id}";
			a = p.substring(11);
		} else {
			for (String pre : PREFIXES) {
				if (p.startsWith(pre)) {
					key = pre;
					a = p.substring(pre.length());
					break;
				}
			}
		}
		User me = tokens.get(r.auth);
		JsonObject b = r.body;
		if (me == null && !PUBLIC.contains(key)) {
			return key.startsWith("/favourite/add") ? failData("请先登录") : fail("请先登录");
		}
		switch (key) {
			case "/user/login": {
				User u = users.get(s(b, "account"));
				if (u == null || !u.password.equals(s(b, "password"))) {
					return json(401, m("status", "FAIL", "error", "用户名或密码错误"));
				}
				String t = token();
				tokens.put(t, u);
				return ok(m("token", t, "user", m("id", u.id, "account", u.account),
						"student", m("headIconPath", u.headIconPath, "name", u.name.isEmpty() ? null : u.name, "address", u.address)));
			}
			case "/user": {
				String acc = s(b, "account");
				if (users.containsKey(acc)) {
					return fail("该手机号已被注册");
				}
				if (!acc.matches("1\\d{10}") || s(b, "password").isEmpty() || !s(b, "sms").equals(smsCodes.get(acc))) {
					return fail("验证码错误");
				}
				smsCodes.remove(acc);
				verified.remove(acc);
				User u = new User();
				u.id = ++seq;
				u.account = acc;
				u.password = s(b, "password");
				users.put(acc, u);
				return ok(m("id", u.id, "account", acc));
			}
			case "/user/register/sms/":
			case "/user/forget/sms/": {
				boolean reg = key.contains("register");
				String text;
				try {
					text = new String(Base64.getMimeDecoder().decode(a.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
					text = "";
				}
				String prefix = reg ? "studentexample:" : "studentsampleapp:", phone = text.startsWith(prefix) ? text.substring(prefix.length()).trim() : "";
				if (!phone.matches("1\\d{10}")) {
					return failData("错误码:1001 错误信息:手机号格式错误");
				}
				if (reg == users.containsKey(phone)) {
					return failData(reg ? "该手机号已被注册" : "该手机号尚未注册");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(phone, code);
				verified.remove(phone);
				System.out.println("[sms] " + phone + " <- " + code);
				return ok("发送成功");
			}
			case "/user/register/sms/check/": {
				String[] pc = a.split("/");
				if (pc.length != 2 || !pc[1].equals(smsCodes.get(pc[0]))) {
					return failData("验证码错误");
				}
				verified.put(pc[0], System.currentTimeMillis());
				return ok("验证成功");
			}
			case "/user/passwd": {
				User u = users.get(s(b, "account"));
				Long at = u == null ? null : verified.remove(u.account);
				if (u == null || s(b, "password").isEmpty() || !s(b, "sms").equals(smsCodes.get(u.account))
						|| (me != u && (at == null || at < System.currentTimeMillis() - HOUR))) {
					return fail("修改失败");
				}
				u.password = s(b, "password");
				smsCodes.remove(u.account);
				return ok(null);
			}
			case "/user/{id}/student": {
				if (!a.equals(String.valueOf(me.id))) {
					return fail("无权访问");
				}
				if ("GET".equals(r.method)) {
					return ok(m("isNew", me.isNew, "changeNameNum", me.changeNameNum, "changeGradeNum", me.changeGradeNum,
							"headIconPath", me.headIconPath, "name", me.name, "gender", me.gender, "phone", me.account,
							"address", me.address, "gradeId", me.gradeId, "birthDate", me.birthDate, "schoolName", me.schoolName));
				}
				boolean rename = b.has("name") && !s(b, "name").equals(me.name), regrade = b.has("gradeId") && (int) num(s(b, "gradeId")) != me.gradeId;
				if (me.isNew == 0 && ((rename && me.changeNameNum > 0) || (regrade && me.changeGradeNum > 0))) {
					return fail("姓名和年级只能修改一次");
				}
				me.headIconPath = b.has("headIconPath") ? s(b, "headIconPath") : me.headIconPath;
				me.address = b.has("address") ? s(b, "address") : me.address;
				me.birthDate = b.has("birthDate") ? s(b, "birthDate") : me.birthDate;
				me.schoolName = b.has("schoolName") ? s(b, "schoolName") : me.schoolName;
				me.gender = b.has("gender") ? String.valueOf("1".equals(s(b, "gender"))) : me.gender;
				if (rename) {
					me.name = s(b, "name");
					me.changeNameNum++;
				}
				if (regrade) {
					me.gradeId = (int) num(s(b, "gradeId"));
					me.changeGradeNum++;
				}
				return ok(null);
			}
			case "/user/upload_token": {
				String policy = gson.toJson(m("scope", "avatars", "deadline", System.currentTimeMillis() / 1000 + 3600));
				Base64.Encoder enc = Base64.getUrlEncoder();
				// Qiniu upload tokens join the access key, the URL-safe Base64 HMAC-SHA1 signature
				// of the encoded put policy, and that encoded policy with colons. Here the middle
				// part encodes random hex rather than a signature, so Qiniu would refuse this
				// token. Only a host that ignores the token, as qiniuUpload below does, accepts
				// it.
				return ok("stubak:" + enc.encodeToString(token().getBytes()) + ":" + enc.encodeToString(policy.getBytes(StandardCharsets.UTF_8)));
			}
			case "/user/studentResidualClasshour/": {
				int left = 0;
				boolean paid = false;
				for (Order o : orders.values()) {
					if (o.user == me && !o.lessons.isEmpty()) {
						paid = true;
						for (Lesson l : o.lessons) {
							left += l.past ? 0 : 1;
						}
					}
				}
				return ok(m("show", paid, "isShow", paid, "classHour", String.valueOf(left), "additionalAmount", "0"));
			}
			case "/info/banner/getBannerlist": {
				List<Object> r2 = new ArrayList<>();
				for (JsonObject o : list("banners")) {
					if (s(o, "type").equals(s(b, "type"))) {
						r2.add(m("name", s(o, "name"), "picPath", s(o, "picPath"), "link", s(o, "link")));
					}
				}
				return ok(r2);
			}
			case "/course/getRecommendCourseListForMainPageCity": {
				List<Object> r2 = new ArrayList<>();
				for (JsonObject c : list("courses")) {
					if (s(c, "city").equals(r.q.getOrDefault("city", "110200"))) {
						r2.add(courseItem(c, me));
					}
				}
				return ok(r2);
			}
			case "/course/searchCourse":
				return search(r, me, false);
			case "/teacher/searchTeacher":
				return search(r, me, true);
			case "/course/getCourseDetail": {
				JsonObject c = course(r.q.get("courseId")), t = c == null ? null : teacher(s(c, "teacherId"));
				if (c == null) {
					return fail("课程不存在");
				}
				User u = me != null ? me : userById(r.q.get("userId"));
				List<Object> coupons = couponList(List.of(c), u);
				return ok(m("courseId", s(c, "courseId"), "name", s(c, "name"), "courselUrl", s(c, "courselUrl"), "fitCrowd", s(c, "fitCrowd"),
						"whoCanBuyStr", s(c, "whoCanBuyStr"), "numLimit", s(c, "numLimit"), "courseNum", s(c, "courseNum"),
						"minPrice", s(c, "price"), "teachingTarget", s(c, "teachingTarget"), "introductions", introductions(c),
						"couponList", coupons, "hasCoupon", coupons.isEmpty() ? "0" : "1",
						"isFavourite", u != null && u.favCourses.contains(s(c, "courseId")) ? "1" : "0", "teacherId", s(t, "teacherId"),
						"teacherName", s(t, "name"), "teacherPicUrl", s(t, "picUrl"), "teacherGender", s(t, "gender"),
						"teacherFitCrowd", s(t, "fitCrowd"), "teacherSelfStatement", s(t, "selfStatement"), "teacherLevel", s(t, "level"),
						"teachingYear", s(t, "teachingYear"), "teacherSchoolName", s(t, "schoolName")));
			}
			case "/teacher/getTeacherDetail": {
				JsonObject t = teacher(r.q.get("teacherId"));
				if (t == null) {
					return fail("教师不存在");
				}
				User u = me != null ? me : userById(r.q.get("userId"));
				JsonObject d = t.deepCopy();
				List<Object> specials = new ArrayList<>(), hourly = new ArrayList<>();
				for (JsonObject c : list("oneToOne")) {
					if (s(c, "teacherId").equals(s(t, "teacherId"))) {
						hourly.add(m("id", s(c, "courseId"), "courseId", s(c, "omsCourseId"), "name", s(c, "name"), "numLimit", s(c, "numLimit"),
								"price", s(c, "price")));
					}
				}
				for (JsonObject c : coursesOf(s(t, "teacherId"))) {
					specials.add(m("id", s(c, "courseId"), "courseId", s(c, "omsCourseId"), "name", s(c, "name"), "content", s(c, "content"),
							"fitCrowd", s(c, "fitCrowd"), "courseNum", s(c, "courseNum"), "courseImagePath", s(c, "courselUrl"),
							"price", s(c, "price"), "numLimit", s(c, "numLimit"), "couponList", couponList(List.of(c), u)));
				}
				double score = 0;
				for (String k : new String[] {"estimateDress", "estimateTime", "estimateContent", "estimateEffec", "estimateHomework"}) {
					score += num(s(t, k)) / 5;
				}
				d.addProperty("teacherName", s(t, "name"));
				d.addProperty("isFavourite", u != null && u.favTeachers.contains(s(t, "teacherId")) ? "1" : "0");
				d.addProperty("hasCoupon", couponList(coursesOf(s(t, "teacherId")), u).isEmpty() ? "0" : "1");
				d.addProperty("totalEstimateNum", String.valueOf(t.getAsJsonArray("estimateStudent").size()));
				d.addProperty("totalEstimateScore", String.format("%.1f", score));
				d.add("list", t.get("estimateStudent"));
				d.add("OneToOneCourse", gson.toJsonTree(hourly));
				d.add("SpecialCourse", gson.toJsonTree(specials));
				return ok(d);
			}
			case "/teacher/getTeacherDetailEstimateStudent": {
				JsonObject t = teacher(r.q.get("teacherId"));
				if (t == null) {
					return fail("教师不存在");
				}
				List<JsonElement> all = new ArrayList<>();
				for (JsonElement e : t.getAsJsonArray("estimateStudent")) {
					all.add(e);
				}
				int n = Math.max(arg(r, "number", 20), 1);
				return ok(m("list", page(all, arg(r, "start", 0), n), "pages", (all.size() + n - 1) / n, "total", all.size()));
			}
			case "/favourite/addFavouriteCourse":
			case "/favourite/addFavouriteTeacher": {
				boolean isCourse = key.endsWith("Course");
				String id = s(b, isCourse ? "courseId" : "teacherId");
				if ((isCourse ? course(id) : teacher(id)) == null) {
					return failData(isCourse ? "课程不存在" : "教师不存在");
				}
				Set<String> set = isCourse ? me.favCourses : me.favTeachers;
				if (set.remove(id)) {
					return ok("取消收藏成功");
				}
				set.add(id);
				return ok("收藏成功");
			}
			case "/favourite/getUserFavouriteTeachers":
			case "/favourite/getUserFavouriteCourses": {
				boolean isCourse = key.endsWith("Courses");
				List<Object> all = new ArrayList<>();
				for (String id : isCourse ? me.favCourses : me.favTeachers) {
					JsonObject c = isCourse ? course(id) : null, t = teacher(isCourse ? s(c, "teacherId") : id);
					all.add(0, isCourse ? m("courseId", id, "courseName", s(c, "name"), "NAME", s(t, "name"), "path", s(c, "courselUrl"), "flag", "0")
							: m("teacherId", id, "NAME", s(t, "name"), "fitCrowd", s(t, "fitCrowd"), "path", s(t, "picUrl"), "gender", s(t, "gender"), "flag", "0"));
				}
				int n = Math.max(arg(r, "number", 20), 1);
				return ok(m("list", page(all, arg(r, "start", 0) * n, n), "lastPage", (all.size() + n - 1) / n, "total", all.size()));
			}
			case "/coupon/courseAvaliableCouponListv1v6":
			case "/coupon/teacherAvaliableCouponListv1v6": {
				JsonObject c = course(r.q.get("courseId"));
				return ok(m("list", couponList(c != null ? List.of(c) : coursesOf(r.q.get("teacherId")), me)));
			}
			case "/coupon/acquireCouponv1v6": {
				JsonObject cp = find("coupons", "id", s(b, "couponId"));
				if (cp == null || expired(cp)) {
					return fail("优惠券已失效");
				}
				if ("1".equals(s(cp, "isAmountLimit")) && acquired(me, s(cp, "id")) >= num(s(cp, "amountPerPerson"))) {
					return fail("已达到领取上限");
				}
				UserCoupon uc = new UserCoupon();
				uc.id = String.valueOf(++seq);
				uc.user = me;
				uc.coupon = cp;
				userCoupons.add(uc);
				return ok(null);
			}
			case "/coupon/myCouponListv1v6": {
				List<Object> r2 = new ArrayList<>();
				for (UserCoupon uc : userCoupons) {
					if (uc.user == me && (r.q.getOrDefault("status", "").isEmpty() || r.q.get("status").equals(status(uc)))) {
						r2.add(couponJson(uc.coupon, me, uc.id, status(uc)));
					}
				}
				return ok(m("list", r2));
			}
			case "/order/courseAvaliablePurchaseAcquiredCouponv1v6": {
				JsonObject c = course(r.q.get("courseId"));
				List<Object> r2 = new ArrayList<>();
				for (UserCoupon uc : userCoupons) {
					if (c != null && uc.user == me && "1".equals(status(uc)) && applies(uc.coupon, c)
							&& discount(uc.coupon, decimal(r.q.getOrDefault("totalMoney", "0"))) != null) {
						r2.add(couponJson(uc.coupon, me, uc.id, "1"));
					}
				}
				return ok(r2);
			}
			case "/order/teacherCourseClassStyle": {
				JsonObject c = course(r.q.get("courseId"));
				if (c == null) {
					return fail("课程不存在");
				}
				List<Object> styles = new ArrayList<>();
				for (String type : classTypes(c)) {
					styles.add(m("classType", type, "name", "1".equals(type) ? "教师上门" : "校区上课"));
				}
				// a course with no campus is taught at the student's own address
				return ok(m("list", styles, "address", s(c, "address").isEmpty() ? me.address : s(c, "address")));
			}
			case "/order/confirmQualification": {
				JsonObject c = course("omsCourseId", s(b, "omsCourseId"));
				return c == null ? fail("课程不存在") : ok(qualify(me, c));
			}
			case "/order/confirmSpecialOrder":
			case "/order/placeSpecialOrderv1v6":
			case "/order/confirmOneToOneOrder":
			case "/order/placeOneToOneOrderv1v6": {
				JsonObject c = course(s(b, "courseId"));
				boolean hourly = key.contains("OneToOne");
				if (c == null || hourly != oneToOne(c)) {
					return fail("课程不存在");
				}
				// a one-to-one course is bought by the hour, a special course whole
				int hours = (int) num(s(hourly ? b : c, "courseNum"));
				if (hours <= 0) {
					return fail("请选择课时");
				}
				String q = qualify(me, c);
				if (!"1".equals(q)) {
					return fail("2".equals(q) ? "该产品每人最多可购买" + s(c, "numLimit") + "单" : "3".equals(q) ? "该产品仅限老学员购买" : "该产品仅限新学员购买");
				}
				BigDecimal total = decimal(s(c, "price")).multiply(BigDecimal.valueOf(hourly ? hours : 1)), off = BigDecimal.ZERO;
				UserCoupon uc = null;
				if (!s(b, "couponId").isEmpty()) {
					for (UserCoupon x : userCoupons) {
						uc = x.user == me && x.id.equals(s(b, "couponId")) && "1".equals(status(x)) && applies(x.coupon, c) ? x : uc;
					}
					off = uc == null ? null : discount(uc.coupon, total);
					if (off == null) {
						return fail("优惠券不可用");
					}
				}
				Order o = new Order();
				o.total = total;
				o.privilege = off;
				o.pay = total.subtract(off);
				o.flag = "1";
				if (key.startsWith("/order/place")) {
					o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
					o.orderCourseId = String.valueOf(++seq);
					o.status = o.pay.signum() == 0 ? "2" : "1";
					o.user = me;
					o.course = c;
					o.hours = hours;
					o.classType = classTypes(c).contains(s(b, "classType")) ? s(b, "classType") : classTypes(c).get(0);
					o.address = s(b, "address").isEmpty() ? s(c, "address") : s(b, "address");
					o.coupon = uc;
					if (uc != null) {
						uc.used = true;
					}
					orders.put(o.no, o);
				}
				// reply flag "3": nothing to pay, staff will call; the order then waits (status 2) and may still be cancelled
				return ok(m("orderNo", o.no, "orderCourseId", o.orderCourseId, "flag", o.pay.signum() == 0 ? "3" : o.flag, "courseNum", String.valueOf(hours),
						"realTotalAmount", money(total), "privilegeAmount", money(off), "realPayAmount", money(o.pay)));
			}
			case "/order/orderAvailablePay": {
				Order o = orders.get(r.q.get("orderNo"));
				return ok(m("orderAvailablePay", String.valueOf(o != null && o.user == me && "1".equals(o.status))));
			}
			case "/pay/get_charge": {
				Order o = orders.get(s(b, "orderNo"));
				if (o == null || o.user != me || !"1".equals(o.status)) {
					return fail("当前订单不可支付");
				}
				o.chargeId = "ch_" + token().substring(0, 24);
				long now = System.currentTimeMillis() / 1000, amount = b.has("amount") ? (long) b.get("amount").getAsDouble() : 0;
				return ok(m("id", o.chargeId, "object", "charge", "created", now, "livemode", false, "paid", false, "refunded", false,
						"app", "app_tutoring", "channel", s(b, "channel"), "order_no", o.no, "client_ip", "127.0.0.1", "amount", amount,
						"amount_settle", amount, "currency", "cny", "subject", s(b, "subject"), "body", s(b, "body"), "time_expire", now + 3600,
						"credential", m("object", "credential", s(b, "channel"), m()), "extra", m(), "metadata", m()));
			}
			case "/order/generateOrderCreditRecord": {
				int points = (int) num(s(b, "realPayAmount"));
				if (points <= 0) {
					return fail("已无数据");
				}
				addCredit(me, points, "购买课程");
				return ok(null);
			}
			case "/payack/order": {
				Order o = orders.get(r.q.get("orderId"));
				if (o == null || o.user != me || o.chargeId == null || !o.chargeId.equals(r.q.get("chargeId"))) {
					return fail("支付信息有误");
				}
				if ("1".equals(o.status)) {
					o.status = "3";
					o.tradeAt = System.currentTimeMillis();
					o.needActivation = "1";
					// the first lesson is under way now (kept within today), the others follow weekly
					long base = Math.max(o.tradeAt / 60000 * 60000 - 30 * 60000L,
							LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
					for (int i = 0; i < o.hours; i++) {
						Lesson l = new Lesson();
						l.id = String.valueOf(++seq);
						l.order = o;
						l.start = base + i * 7 * DAY;
						l.end = l.start + (oneToOne(o.course) ? HOUR : 2 * HOUR);
						o.lessons.add(l);
						lessons.put(l.id, l);
					}
				}
				return ok(null);
			}
			case "/order/myOrderListv1v3v1": {
				List<Object> r2 = new ArrayList<>();
				for (Order o : orders.values()) {
					if (o.user == me) {
						r2.add(0, m("orderNo", o.no, "orderStatus", o.status, "orderCategory", "1", "totalMoney", money(o.total),
								"realPayAmount", money(o.pay), "isNeedActivation", o.needActivation, "crmStudentId", String.valueOf(me.id),
								"tradeAt", String.valueOf(o.tradeAt), "courseList", List.of(m("courseName", s(o.course, "name"),
								"orderCourseId", o.orderCourseId, "flag", o.flag, "courseId", s(o.course, "courseId")))));
					}
				}
				return ok(m("list", r2));
			}
			case "/order/orderDetail":
			case "/order/orderDetailv1v3v1": {
				Order o = orders.get(r.q.get("orderNo"));
				if (o == null || o.user != me) {
					return fail("订单不存在");
				}
				Map<String, Object> d = orderDetail(o);
				if (key.endsWith("orderDetail")) {
					// the older screen's codes: 1 to pay, 2 waiting, 3 closed, 4 completed (paid)
					d.put("orderStatus", "12".equals(o.status) ? "3" : "3".equals(o.status) || "8".equals(o.status) ? "4" : o.status);
				}
				return ok(d);
			}
			case "/order/cancelOrder": {
				Order o = orders.get(r.q.get("orderNo"));
				if (o == null || o.user != me || !("1".equals(o.status) || "2".equals(o.status))) {
					return fail("当前订单不能取消");
				}
				o.status = "12";
				o.reason = r.q.get("reason");
				if (o.coupon != null) {
					o.coupon.used = false;
				}
				return ok(null);
			}
			case "/order/activition": {
				Order o = orders.get(s(b, "order_no"));
				if (o == null || o.user != me || !"1".equals(o.needActivation)) {
					return fail("该订单无需激活");
				}
				o.needActivation = "0";
				return ok(null);
			}
			case "/student/getSignCreditRuleStatus": {
				List<Object> r2 = new ArrayList<>();
				for (String g : new String[] {"2", "3", "4"}) {
					r2.add(m("ruleGroupId", Integer.parseInt(g), "ruleState", ruleState(me, g), "isOrderActivation", 1));
				}
				return ok(r2);
			}
			case "/credit": {
				if ("GET".equals(r.method)) {
					return ok(String.valueOf(me.credits));
				}
				String type = s(b, "eventType");
				if (ruleState(me, type) == 0) {
					return fail("该积分已领取");
				}
				me.profileDone |= type.equals("2");
				me.signDay = type.equals("3") ? today() : me.signDay;
				me.shareDay = type.equals("4") ? today() : me.shareDay;
				addCredit(me, type.equals("2") ? 20 : type.equals("3") ? 5 : 10, s(b, "eventDetail"));
				return ok(null);
			}
			case "/credit/record":
				return ok(me.creditLog);
			case "/credit/duiba/nologin":
				return ok(API + "/mobile/credits.html?uid=" + (me == null ? "not_login" : me.id + "&credits=" + me.credits));
			case "/invitation/checkExperienceCourseAvalible/": {
				User u = users.get(a);
				boolean any = false;
				for (Order o : orders.values()) {
					any |= o.user == u;
				}
				return u != null && !any ? ok("1") : fail("不可领取体验课");
			}
			case "/invitation/getInvitationCount": {
				int n = 0;
				for (Map.Entry<String, String> e : invites.entrySet()) {
					n += e.getValue().equals(me.account) && users.containsKey(e.getKey()) ? 1 : 0;
				}
				return n > 0 ? ok(String.valueOf(n)) : fail("暂未邀请到好友");
			}
			case "/classHour/student/month/":
			case "/classHour/student/date/": {
				Set<String> days = new TreeSet<>();
				List<Object> r2 = new ArrayList<>();
				for (Lesson l : lessonsOf(me)) {
					if (key.endsWith("month/") && day(l.start).startsWith(a + "-") && days.add(day(l.start))) {
						r2.add(m("day", day(l.start)));
					} else if (key.endsWith("date/") && day(l.start).equals(a)) {
						r2.add(lessonJson(l));
					}
				}
				return ok(r2);
			}
			case "/student/classhours": {
				List<Object> all = new ArrayList<>();
				for (Lesson l : lessonsOf(me)) {
					all.add(lessonJson(l));
				}
				return ok(m("coursesAll", all));
			}
			case "/classHour/{id}": {
				Lesson l = lessons.get(a);
				if (l == null || l.order.user != me) {
					return fail("课时不存在");
				}
				List<Object> pack = new ArrayList<>();
				for (JsonElement e : l.order.course.getAsJsonArray("studyPack")) {
					JsonObject x = e.getAsJsonObject();
					pack.add(m("sutdypackId", s(x, "url"), "courseplanId", l.id, "classhourTitle", s(x, "title"), "sutdypackTitle", s(x, "title"),
							"sutdypackType", s(x, "type"), "sutdypackUrl", s(x, "url"), "sutdypackViedoUrl", s(x, "video"),
							"isConvertToPdf", x.has("pdf") && x.get("pdf").getAsBoolean()));
				}
				Map<String, Object> d = lessonJson(l);
				d.put("studyPackDetail", pack);
				return ok(d);
			}
			case "/classHour/confirmClassHour": {
				Lesson l = lessons.get(s(b, "omsCoursePlanId"));
				if (l == null || l.order.user != me || !l.order.no.equals(s(b, "orderId"))) {
					return fail("课时不存在");
				}
				if (!s(b, "state").matches("-1|[0-3]")) {
					return fail("课时状态有误");
				}
				l.statusNew = s(b, "state");
				return ok(null);
			}
			case "/evaluation/create": {
				Lesson l = lessons.get(s(b, "course_plan_id"));
				if (l == null || l.order.user != me) {
					return fail("课时不存在");
				}
				if (!l.past) {
					return fail("该课时暂不能评价");
				}
				evaluate(l, s(b, "lesson_preparation_grade"), s(b, "recommendation"));
				return ok(null);
			}
			case "/classHour/getStudentClassHourUnCommented":
			case "/classHour/getStudentClassHourCommented": {
				List<Object> all = new ArrayList<>();
				for (Lesson l : lessonsOf(me)) {
					if (l.past && key.endsWith("UnCommented") != "1".equals(l.consumed)) {
						JsonObject c = l.order.course;
						all.add(m("coursePlanId", l.id, "subjectName", s(c, "subjectName"), "teacherName", s(teacher(s(c, "teacherId")), "name"),
								"startTime", l.start, "endTime", l.end));
					}
				}
				return ok(m("list", page(all, arg(r, "start", 0), arg(r, "number", 10))));
			}
			case "/classHour/appPastCourse": {
				Lesson l = lessons.get(s(b, "omsCoursePlanId"));
				long now = System.currentTimeMillis();
				if (l == null || l.order.user != me) {
					return fail("课时不存在");
				}
				if (l.past || now < l.start - HOUR || now > l.end + DAY) {
					return fail(l.past ? "已经到课" : "不在到课时间内");
				}
				l.past = true;
				l.statusNew = "0";
				l.consumed = "0";
				boolean done = true;
				for (Lesson x : l.order.lessons) {
					done &= x.past;
				}
				l.order.status = done ? "8" : l.order.status;
				return ok(null);
			}
			default:
				return json(404, m("status", "FAIL", "error", "接口不存在"));
		}
	}

	// ---- pages, voice and uploads

	private Reply page(Req r) {
		String body;
		if (r.path.equals("/evaph.html")) {
			Lesson l = lessons.get(r.q.getOrDefault("course_plan_id", ""));
			if (l == null || !l.past) {
				body = "<p>该课时暂不能评价</p>";
			} else if (r.q.containsKey("grade")) {
				evaluate(l, r.q.get("grade"), r.q.getOrDefault("comment", ""));
				body = "<p>评价成功</p>";
			} else {
				body = "<form action=\"/evaph.html\"><input type=\"hidden\" name=\"course_plan_id\" value=\"" + l.id + "\">"
						+ "评分(1-5)<input name=\"grade\" value=\"5\"><br><textarea name=\"comment\"></textarea><br><button>提交评价</button></form>";
			}
			return new Reply(200, "text/html; charset=UTF-8", Media.html("服务评价", body));
		}
		if (r.path.equals("/mobile/index.jsp")) {
			String inviter = r.q.getOrDefault("account", ""), phone = r.q.getOrDefault("phone", "");
			if (phone.matches("1\\d{10}") && users.containsKey(inviter) && !users.containsKey(phone)) {
				invites.put(phone, inviter);
				body = "<p>已接受邀请,请下载应用用本手机号注册</p>";
			} else {
				body = "<form action=\"/mobile/index.jsp\"><input type=\"hidden\" name=\"account\" value=\"" + inviter + "\">"
						+ "手机号<input name=\"phone\"><button>接受邀请</button></form>";
			}
			return new Reply(200, "text/html; charset=UTF-8", Media.html("邀请好友", body));
		}
		if (r.path.equals("/mobile/credits.html")) {
			return new Reply(200, "text/html; charset=UTF-8", Media.html("积分商城", "<p>可用积分:" + r.q.getOrDefault("credits", "0") + "</p>"));
		}
		if (r.path.equals("/mobile/freeclasshour.jsp")) {
			return new Reply(200, "text/html; charset=UTF-8", Media.html("领取体验课", "<p>新学员可免费领取一次数学体验课,请在课程中选择“数学体验课”。</p>"));
		}
		return new Reply(200, "text/html; charset=UTF-8", Media.html(r.path, "<p>" + r.host + r.path + "</p>"));
	}

	/** Qiniu avinfo of a lesson recording, or the recording; a lesson is recorded once attended. */
	private Reply voice(Req r) {
		Lesson l = lessons.get(r.path.substring(1));
		boolean recorded = l != null && l.past;
		// Qiniu's avinfo describes the stored media file itself. Here the reply is fixed, and it
		// depends only on whether the lesson named by the path has been attended.
		if (r.q.containsKey("avinfo")) {
			return json(200, m("streams", recorded ? List.of(m("index", 0, "codec_type", "audio", "codec_name", "pcm_u8", "sample_rate", "8000",
					"channels", 1, "duration", "0.500000")) : List.of(), "format", m("nb_streams", recorded ? 1 : 0, "format_name", "wav",
					"duration", recorded ? "0.500000" : "0", "size", String.valueOf(Media.wav().length))));
		}
		return recorded ? new Reply(200, "audio/x-wav", Media.wav()) : json(404, m("error", "no such file"));
	}

	/** Qiniu form upload (multipart with token, key and file): the file is then served by the images host. */
	private Reply qiniuUpload(Req r) {
		// Qiniu's form upload checks the token field against its put policy and signature and
		// refuses a bad one. This handler never reads the token part. It serves every multipart
		// POST to a host that route does not match, and keeps whatever file arrives under the key
		// part.
		String ct = r.contentType, all = new String(r.raw, StandardCharsets.ISO_8859_1), key = null;
		byte[] file = null;
		int bi = ct.indexOf("boundary=");
		for (String part : bi < 0 ? new String[0] : all.split(Pattern.quote("--" + ct.substring(bi + 9).replace("\"", "")))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || part.length() < h + 6) {
				continue;
			}
			String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
			if (head.contains("name=\"key\"")) {
				key = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			} else if (head.contains("name=\"file\"")) {
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		if (key == null || file == null) {
			return json(400, m("error", "incorrect multipart"));
		}
		uploads.put(key, file);
		// Qiniu returns the file's etag, derived from SHA-1 digests of the content, as the hash.
		// Here it is a fixed prefix plus the hex of Arrays.hashCode, which will not equal an etag
		// computed from the same bytes.
		return json(200, m("key", key, "hash", "Fh" + Integer.toHexString(Arrays.hashCode(file))));
	}
}
