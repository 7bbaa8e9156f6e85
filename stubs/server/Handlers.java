// Route engine of the stand-in server. A route (seed.json "routes"; a key may list several paths) names
// a table of "data", the request parameters that filter it ("param" or "param=field"; a trailing "!" makes
// it required: 0 filters too, and a missing, empty or "null" value matches no row; rows without the field
// pass), "where" (fixed conditions), "page" (page/page_size
// or offset/limit), "join", an "op" (list by default; insert, update, delete, or a special handler below)
// and answer templates: "out", and "empty"/"fail"/... for the other outcomes; an insert refuses ("fail") a
// request whose "required" parameters are missing or blank. A template is JSON or text
// with "@list", "@row", "@count", "@page", "@now", "@newid", "@user" (the requesting user), "@p.name"
// (request parameter), "@num.p.name", "@time.p.name" ("@time." before any template: its seconds as
// "yyyy-MM-dd HH:mm"), "@row.field", "@user.field", "@table.name", "@pick.field=value",
// "@first.field=value.other", "@rows.table" and "@merge".
// In data, {"@from": table, field: value} stands for the matching rows (a value "@p.name" takes the
// request's parameter, any when empty), {"@size": field} for how many rows that field of the same row holds.
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

class Handlers {
    static Map<String, String> request = new HashMap<>(); // parameters of the request being answered (answers run one at a time)

    static Object answer(String path, Map<String, String> p, Map<String, byte[]> files) throws java.io.IOException {
        request = p;
        Map<String, Object> r = Json.obj(StubServer.routes.get(path));
        if (r == null && path.startsWith("/files/")) return fileBytes(path);
        if (r == null) return null;
        Ctx c = new Ctx(r, p, files);
        String op = str(r.get("op"), "list");
        switch (op) {
            case "login": return login(c);
            case "register": return register(c);
            case "password": return password(c);
            case "account": return c.out(userByAccount(dec(c.param("user_tel", "user_account", "account", "phone", "user_phone"))) != null ? "exist" : "none");
            case "sign": return sign(c);
            case "score": return score(c);
            case "mark": return mark(c);
            case "upload": return upload(c);
            case "exchange": return exchange(c);
            case "sig": return sig(c);
            case "wechat": return wechat(c);
            case "comment": return comment(c);
            case "paper": { // 3 collected, 4 wrong questions; a paper carries the user's answers of its result
                if (c.param("exam_type").matches("[34]")) return wrongPaper(c);
                Object out = list(c);
                if (out instanceof Map) userAnswers(Json.obj(out), c);
                return out;
            }
            case "apply_save": return applySave(c);
            case "slot_check": return slotCheck(c);
            case "face": return face(c);
            case "insert": return c.out(insert(c));
            case "update": return c.out(update(c));
            case "delete": return delete(c);
            default: return list(c);
        }
    }

    // ---- request context ----
    static class Ctx {
        Map<String, Object> route;
        Map<String, String> p;
        Map<String, byte[]> files;
        List<Object> rows = new ArrayList<>();
        int total;
        Map<String, Object> row;

        Ctx(Map<String, Object> route, Map<String, String> p, Map<String, byte[]> files) {
            this.route = route; this.p = p; this.files = files;
        }

        String param(String... names) {
            for (String n : names) if (p.get(n) != null && !p.get(n).isEmpty()) return p.get(n);
            return "";
        }

        // answers the route's template named by key ("out" by default)
        Object out(String key) {
            Object t = route.get(key);
            if (t == null) t = key.equals("out") ? "@list" : route.get("out");
            return fill(Json.copy(t), this);
        }

        Object out(Map<String, Object> newRow) {
            if (newRow != null) row = newRow;
            return out(newRow == null ? "fail" : "out");
        }
    }

    static Object fill(Object t, Ctx c) {
        if (t instanceof Map) {
            Map<String, Object> m = Json.obj(t);
            for (Map.Entry<String, Object> e : m.entrySet()) e.setValue(fill(e.getValue(), c));
            Object merge = m.remove("@merge"); // "@merge": "@row" puts the row's fields beside the others
            if (merge instanceof Map) {
                Map<String, Object> all = Json.obj(merge);
                all.putAll(m);
                return all;
            }
            return m;
        }
        if (t instanceof List) {
            List<Object> l = Json.arr(t);
            for (int i = 0; i < l.size(); i++) l.set(i, fill(l.get(i), c));
            return l;
        }
        if (!(t instanceof String) || !((String) t).startsWith("@")) return t;
        String s = (String) t;
        switch (s) {
            case "@list": return Json.copy(c.rows);
            case "@row": return c.row == null ? new LinkedHashMap<>() : Json.copy(c.row);
            case "@count": return (long) c.total;
            case "@page": return (long) num(c.p.get("page"), 1);
            case "@now": return System.currentTimeMillis() / 1000;
            case "@newid": return String.valueOf(StubServer.newId());
            case "@user": return userOut(currentUser(c));
        }
        if (s.startsWith("@p.")) return c.p.getOrDefault(s.substring(3), "");
        if (s.startsWith("@num.")) return (long) num(text(fill("@" + s.substring(5), c)), 0); // a number, 0 when absent
        if (s.startsWith("@time.")) { // seconds shown as the app shows a date and time
            String v = text(fill("@" + s.substring(6), c));
            return v.matches("\\d+") ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(v) * 1000)) : v;
        }
        if (s.startsWith("@row.")) return c.row == null ? "" : Json.copy(c.row.get(s.substring(5)));
        if (s.startsWith("@user.")) {
            Map<String, Object> u = currentUser(c);
            return u == null ? "" : Json.copy(u.get(s.substring(6)));
        }
        if (s.startsWith("@table.")) return expand(StubServer.table(s.substring(7)), 0);
        if (s.startsWith("@pick.")) { // answered rows whose field has the value: "@pick.state=1"
            String[] fv = s.substring(6).split("=", 2);
            List<Object> l = new ArrayList<>();
            for (Object o : c.rows) if (text(Json.obj(o).get(fv[0])).equals(fv[1])) l.add(Json.copy(o));
            return l;
        }
        if (s.startsWith("@first.")) { // "@first.is_watch=1.ccs_id": that field of the first answered row whose field has the value
            String[] a = s.substring(7).split("[=.]", 3);
            for (Object o : c.rows) if (text(Json.obj(o).get(a[0])).equals(a[1])) return Json.copy(Json.obj(o).get(a[2]));
            return 0L;
        }
        if (s.startsWith("@rows.")) { // rows of another table that the request's filter selects
            List<Object> l = new ArrayList<>();
            Object w = c.route.remove("where");
            for (Object o : StubServer.table(s.substring(6))) if (matches(Json.obj(o), c)) l.add(expand(o, 0));
            if (w != null) c.route.put("where", w);
            return l;
        }
        return s;
    }

    // ---- reads ----
    static Object list(Ctx c) {
        String tname = str(c.route.get("table"), null);
        List<Object> all = tname == null ? new ArrayList<>() : StubServer.table(tname);
        List<Object> hits = new ArrayList<>();
        for (Object o : all) if (matches(Json.obj(o), c)) hits.add(o);
        c.total = hits.size();
        if (Boolean.TRUE.equals(c.route.get("page"))) {
            int size = num(c.p.get("page_size"), num(c.p.get("limit"), 10));
            int from = c.p.containsKey("offset") ? num(c.p.get("offset"), 0) : (Math.max(1, num(c.p.get("page"), 1)) - 1) * size;
            hits = hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()));
        }
        c.rows = new ArrayList<>();
        for (Object h : hits) c.rows.add(join(Json.obj(expand(h, 0)), c));
        c.row = c.rows.isEmpty() ? null : Json.obj(c.rows.get(0));
        if (hits.isEmpty() && c.route.containsKey("empty")) return c.out("empty");
        return c.out("out");
    }

    // a copy in which every {"@from": table, field: value...} (or "@one") becomes the rows of that table with
    // those values (e.g. a paper's module lists its questions by module_id)
    static Object expand(Object o, int depth) {
        if (o instanceof Map) {
            Map<String, Object> m = Json.obj(o);
            String from = m.containsKey("@from") ? "@from" : m.containsKey("@one") ? "@one" : null;
            if (from != null && depth < 6) { // "@one": the first such row itself
                List<Object> l = new ArrayList<>();
                for (Object r : StubServer.table(text(m.get(from)))) {
                    boolean ok = true;
                    for (Map.Entry<String, Object> e : m.entrySet()) {
                        String want = text(e.getValue()); // "@p.name": the request's parameter, any value when empty
                        if (want.startsWith("@p.")) want = request.getOrDefault(want.substring(3), "");
                        if (!e.getKey().equals(from) && !want.isEmpty() && !want.equals(text(Json.obj(r).get(e.getKey())))) ok = false;
                    }
                    if (ok) l.add(expand(r, depth + 1));
                }
                return from.equals("@from") ? l : l.isEmpty() ? null : l.get(0);
            }
            Map<String, Object> c = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) c.put(e.getKey(), expand(e.getValue(), depth));
            for (Map.Entry<String, Object> e : c.entrySet()) // {"@size": "field"}: how many rows that field of the same row holds
                if (e.getValue() instanceof Map && Json.obj(e.getValue()).containsKey("@size"))
                    e.setValue((long) Json.arr(c.get(text(Json.obj(e.getValue()).get("@size")))).size());
            return c;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object v : Json.arr(o)) l.add(expand(v, depth));
            return l;
        }
        return o;
    }

    // "join": {"table", "on", "fields" {to: from}}: copies the fields of the caller's latest
    // matching row of another table (e.g. the user's result of a paper) into an answered row
    static Map<String, Object> join(Map<String, Object> row, Ctx c) {
        Object j = c.route.get("join");
        if (j == null) return row;
        Map<String, Object> spec = Json.obj(j);
        String[] on = text(spec.get("on")).split("="); // "field" of both, or "rowField=otherField"
        String uid = dec(c.param("user_id"));
        for (Object o : StubServer.table(text(spec.get("table")))) {
            Map<String, Object> other = Json.obj(o);
            if (!text(other.get(on[on.length - 1])).equals(text(row.get(on[0])))) continue;
            if (other.containsKey("user_id") && !text(other.get("user_id")).equals(uid)) continue;
            for (Map.Entry<String, Object> e : Json.obj(spec.get("fields")).entrySet()) row.put(e.getKey(), other.get(text(e.getValue())));
            break;
        }
        return row;
    }

    static boolean matches(Map<String, Object> row, Ctx c) {
        Object w = c.route.get("where"); // fixed conditions of the route
        if (w != null) for (Map.Entry<String, Object> e : Json.obj(w).entrySet())
            if (!text(e.getValue()).equals(text(row.get(e.getKey())))) return false;
        Object f = c.route.get("filter");
        if (f == null) return true;
        for (Object o : Json.arr(f)) {
            String spec = (String) o;
            boolean strict = spec.endsWith("!");
            if (strict) spec = spec.substring(0, spec.length() - 1);
            String param = spec, field = spec;
            int eq = spec.indexOf('=');
            if (eq > 0) { param = spec.substring(0, eq); field = spec.substring(eq + 1); }
            String v = c.p.get(param.replace("@weekday", ""));
            if (strict && (v == null || v.isEmpty() || v.equals("null"))) return false;
            if (v == null || v.isEmpty() || v.equals("null") || (!strict && v.equals("0"))) continue;
            if (param.equals("ID_card") || param.equals("identityCard") || param.equals("user_id")) v = dec(v);
            if (param.endsWith("@weekday")) { // a date "yyyy-M-d" matched by its day of the week (1 = Monday)
                String[] d = v.split("\\D+");
                if (d.length < 3) continue;
                v = String.valueOf(java.time.LocalDate.of(num(d[0], 2000), num(d[1], 1), num(d[2], 1)).getDayOfWeek().getValue());
            }
            Object have = row.get(field);
            if (have instanceof List) {
                boolean any = false;
                for (Object h : Json.arr(have)) any |= text(h).equals(v);
                if (!any) return false;
            } else if (have != null && !text(have).equals(v)) return false;
        }
        return true;
    }

    // ---- writes ----
    static Map<String, Object> insert(Ctx c) {
        for (Object n : Json.arr(c.route.getOrDefault("required", new ArrayList<>())))
            if (c.param(text(n)).trim().isEmpty()) return null;
        Map<String, Object> row = new LinkedHashMap<>();
        Object set = c.route.get("set");
        for (Map.Entry<String, String> e : c.p.entrySet()) if (!e.getValue().isEmpty()) row.put(e.getKey(), value(e.getValue()));
        if (set != null) for (Map.Entry<String, Object> e : Json.obj(set).entrySet()) row.put(e.getKey(), fill(Json.copy(e.getValue()), c));
        String id = str(c.route.get("id"), null);
        if (id != null) row.put(id, StubServer.newId());
        if (!row.containsKey("create_time")) row.put("create_time", System.currentTimeMillis() / 1000);
        String t = str(c.route.get("table"), "misc");
        if (Boolean.TRUE.equals(c.route.get("first"))) StubServer.table(t).add(0, row);
        else StubServer.table(t).add(row);
        c.rows = new ArrayList<>(Collections.singletonList(row));
        c.total = 1;
        return row;
    }

    // updates the rows the filter selects with the request's parameters (only fields the rows have, or "set")
    // (a "set" value that comes out empty is skipped); a request naming none of the filter's parameters
    // changes nothing
    static Map<String, Object> update(Ctx c) {
        Map<String, Object> last = null;
        Object set = c.route.get("set");
        boolean keyed = false;
        for (Object o : Json.arr(c.route.getOrDefault("filter", new ArrayList<>())))
            keyed |= !c.param(((String) o).replace("!", "").split("=")[0]).isEmpty();
        for (Object o : StubServer.table(str(c.route.get("table"), "misc"))) {
            Map<String, Object> row = Json.obj(o);
            if (!keyed || !matches(row, c)) continue;
            for (Map.Entry<String, String> e : c.p.entrySet())
                if (row.containsKey(e.getKey()) && !isKey(c, e.getKey())) row.put(e.getKey(), value(e.getValue()));
            if (set != null) for (Map.Entry<String, Object> e : Json.obj(set).entrySet()) {
                Object v = fill(Json.copy(e.getValue()), c);
                if (!"".equals(v)) row.put(e.getKey(), v);
            }
            // "codes": {field: [names]} stores a 1-based code parameter as its name
            if (c.route.get("codes") != null) for (Map.Entry<String, Object> e : Json.obj(c.route.get("codes")).entrySet()) {
                int i = num(c.p.get(e.getKey()), 0);
                if (i > 0 && i <= Json.arr(e.getValue()).size()) row.put(e.getKey(), Json.arr(e.getValue()).get(i - 1));
            }
            // "rows": {field: [names]} stores a parameter "a,b,c;d,e,f" as rows with those names
            if (c.route.get("rows") != null) for (Map.Entry<String, Object> e : Json.obj(c.route.get("rows")).entrySet()) {
                if (c.p.get(e.getKey()) == null) continue;
                List<Object> l = new ArrayList<>();
                for (String part : c.p.get(e.getKey()).split(";")) {
                    String[] v = part.split(",", -1);
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (int i = 0; i < Json.arr(e.getValue()).size(); i++) m.put(text(Json.arr(e.getValue()).get(i)), i < v.length ? v[i] : "");
                    l.add(m);
                }
                row.put(e.getKey(), l);
            }
            // "into": [field] stores the parameters in that nested object of the row too (only keys it has)
            for (Object f : Json.arr(c.route.getOrDefault("into", new ArrayList<>()))) {
                Map<String, Object> in = Json.obj(row.get(text(f)));
                for (Map.Entry<String, String> e : c.p.entrySet())
                    if (in.containsKey(e.getKey()) && !isKey(c, e.getKey())) in.put(e.getKey(), value(e.getValue()));
            }
            // "numbered": {field: [names]} stores parameters name1, name2 ... as rows of that field, id = the number
            if (c.route.get("numbered") != null) for (Map.Entry<String, Object> e : Json.obj(c.route.get("numbered")).entrySet()) {
                List<Object> l = new ArrayList<>();
                for (int i = 1; c.p.containsKey(text(Json.arr(e.getValue()).get(0)) + i); i++) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(i));
                    for (Object n : Json.arr(e.getValue())) m.put(text(n), c.p.getOrDefault(text(n) + i, ""));
                    l.add(m);
                }
                row.put(e.getKey(), l);
            }
            last = row;
        }
        if (last == null && Boolean.TRUE.equals(c.route.get("upsert"))) return insert(c);
        return last;
    }

    static boolean isKey(Ctx c, String param) {
        Object f = c.route.get("filter");
        if (f == null) return false;
        for (Object o : Json.arr(f)) if (((String) o).replace("!", "").split("=")[0].equals(param)) return true;
        return false;
    }

    static Object delete(Ctx c) {
        Iterator<Object> it = StubServer.table(str(c.route.get("table"), "misc")).iterator();
        int n = 0;
        while (it.hasNext()) if (matches(Json.obj(it.next()), c)) { it.remove(); n++; }
        c.total = n;
        return c.out(n > 0 ? "out" : "fail");
    }

    // ---- users ----
    static Map<String, Object> userByAccount(String account) {
        if (account.isEmpty()) return null;
        for (Object o : StubServer.table("users")) {
            Map<String, Object> u = Json.obj(o);
            if (account.equals(text(u.get("user_account"))) || account.equals(text(u.get("user_phone")))
                    || account.equals(text(u.get("user_id_card")))) return u;
        }
        return null;
    }

    static Map<String, Object> currentUser(Ctx c) {
        String id = c.param("user_id", "bj_user_id");
        for (Object o : StubServer.table("users")) {
            Map<String, Object> u = Json.obj(o);
            if (!id.isEmpty() && dec(id).equals(text(u.get("user_id")))) return u;
        }
        String card = c.param("ID_card", "identityCard", "student_id_card");
        Map<String, Object> u = userByAccount(dec(card));
        if (u != null) return u;
        return userByAccount(dec(c.param("user_account", "account")));
    }

    // the user as the app reads it: account, phone, e-mail and ID card travel encrypted, no password
    static Map<String, Object> userOut(Map<String, Object> u) {
        if (u == null) return null;
        Map<String, Object> m = Json.obj(Json.copy(u));
        m.remove("user_password");
        for (Object k : Json.arr(StubServer.db.getOrDefault("encrypted_fields", new ArrayList<>())))
            if (m.get(k) != null) m.put((String) k, enc(text(m.get(k))));
        return m;
    }

    static Object login(Ctx c) {
        Map<String, Object> u = userByAccount(dec(c.param("user_account", "account", "user_phone", "phone", "ID_card")));
        String pw = dec(c.param("user_password", "password"));
        // a request with only the ID card (no password) re-reads the logged-in student
        boolean byCard = pw.isEmpty() && !c.param("ID_card").isEmpty() && c.route.containsKey("by_card");
        if (u == null || (!byCard && !pw.equals(text(u.get("user_password"))))) {
            c.row = null;
            return c.out(u == null ? "no_user" : "fail");
        }
        c.row = u;
        c.p.put("user_id", text(u.get("user_id")));
        return c.out("out");
    }

    static Object register(Ctx c) {
        String account = dec(c.param("user_account", "account", "user_phone", "phone", "user_tel"));
        if (account.isEmpty() || userByAccount(account) != null) return c.out("fail");
        Map<String, Object> tmpl = Json.obj(Json.copy(StubServer.db.get("new_user")));
        tmpl.put("user_id", StubServer.newId());
        tmpl.put("user_account", account);
        tmpl.put("user_phone", account);
        tmpl.put("user_password", dec(c.param("user_password", "password")));
        tmpl.put("user_reg_time", System.currentTimeMillis() / 1000);
        StubServer.table("users").add(tmpl);
        c.row = tmpl;
        c.p.put("user_id", text(tmpl.get("user_id")));
        return c.out("out");
    }

    static Object password(Ctx c) {
        Map<String, Object> u = currentUser(c);
        if (u == null) u = userByAccount(dec(c.param("user_account", "account", "user_phone")));
        String old = dec(c.param("old_password"));
        String pw = dec(c.param("user_password", "new_password", "password"));
        if (u == null || pw.isEmpty() || (!old.isEmpty() && !old.equals(text(u.get("user_password"))))) return c.out("fail");
        u.put("user_password", pw);
        u.put("is_set_password", 1L);
        c.row = u;
        return c.out("out");
    }

    // one sign-in a day; the user's points grow by the route's "points"
    static Object sign(Ctx c) {
        Map<String, Object> u = currentUser(c);
        if (u == null) return c.out("fail");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Object o : StubServer.table("signs")) {
            Map<String, Object> s = Json.obj(o);
            if (text(s.get("user_id")).equals(text(u.get("user_id"))) && day.equals(s.get("sign_day"))) {
                c.row = s;
                return c.out("signed");
            }
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("user_id", u.get("user_id"));
        s.put("sign_day", day);
        s.put("sign_time", System.currentTimeMillis() / 1000);
        u.put("user_last_sign_time", String.valueOf(s.get("sign_time")));
        StubServer.table("signs").add(s);
        long add = num(text(c.route.getOrDefault("points", 1L)), 1);
        u.put("user_integral", num(text(u.get("user_integral")), 0) + add);
        pointsLog(u, "签到", "+" + add);
        c.row = s;
        return c.out("out");
    }

    static void pointsLog(Map<String, Object> u, String explain, String quota) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("user_id", u.get("user_id"));
        log.put("explain", explain);
        log.put("quota", quota);
        log.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        log.put("type", quota.startsWith("-") ? 2L : 1L);
        StubServer.table("integral_log").add(0, log);
    }

    // exchanging points for a goods item: the points are taken and the exchange is recorded
    static Object exchange(Ctx c) {
        Map<String, Object> u = currentUser(c), g = null;
        for (Object o : StubServer.table("goods")) {
            Map<String, Object> x = Json.obj(o);
            if (text(x.get("object_id")).equals(c.param("object_id")) && (c.param("object_type").isEmpty() || text(x.get("object_type")).equals(c.param("object_type")))) g = x;
        }
        if (u == null || g == null) return c.out("none");
        int price = num(text(g.get("object_score_price")), 0), have = num(text(u.get("user_integral")), 0);
        if (have < price) return c.out("fail");
        u.put("user_integral", (long) (have - price));
        Map<String, Object> rec = Json.obj(Json.copy(g));
        rec.put("user_id", u.get("user_id"));
        rec.put("user_phone", c.param("user_phone"));
        rec.put("object_pay_status", 1L);
        rec.put("object_pay_time", String.valueOf(System.currentTimeMillis() / 1000));
        StubServer.table("exchange_records").add(0, rec);
        pointsLog(u, "兑换 " + text(g.get("object_title")), "-" + price);
        c.row = rec;
        return c.out("out");
    }

    // binding ("0" no account, "2" account has another WeChat, "3" WeChat bound elsewhere) or
    // unbinding (untying_user_id_card) a WeChat union id
    static Object wechat(Ctx c) {
        Map<String, Object> u = userByAccount(dec(c.param("ID_card")));
        String union = c.param("unionid");
        if (u == null) return "0";
        if (!c.param("untying_user_id_card").isEmpty()) {
            if (text(u.get("unionid")).isEmpty()) return "0";
            u.put("unionid", "");
            u.put("wx_name", "");
            return "1";
        }
        if (union.isEmpty()) return "error:缺少微信信息";
        if (!text(u.get("unionid")).isEmpty() && !text(u.get("unionid")).equals(union)) return "2";
        for (Object o : StubServer.table("users"))
            if (o != u && union.equals(text(Json.obj(o).get("unionid")))) return "3";
        u.put("unionid", union);
        u.put("wx_name", c.param("wx_name"));
        return "1";
    }

    // face comparison: the uploaded picture (ifacepic, one of ours) against the user's registered face photo
    // face comparison: the captured picture (ifacepic, an upload) against the registered photo (the user's
    // user_face_image, else user_image): the same face when their mean colours are as close as the user's
    // face_check_scale asks. itype 0 asks a token for the real-person check, given only with a registered photo.
    static Object face(Ctx c) {
        Map<String, Object> u = currentUser(c), m = new LinkedHashMap<>();
        String reg = u == null ? "" : text(u.get("user_face_image")).isEmpty() ? text(u.get("user_image")) : text(u.get("user_face_image"));
        double[] want = meanColour(reg), have = meanColour(c.param("ifacepic"));
        if (c.param("itype").equals("0")) {
            m.put("code", want == null ? 0L : 1L);
            m.put("token", want == null ? "" : Integer.toHexString((text(u.get("user_id")) + ":" + c.param("ticketid")).hashCode()));
            return m;
        }
        double same = want == null || have == null ? 0 : 1 - Math.sqrt(Math.pow(want[0] - have[0], 2) + Math.pow(want[1] - have[1], 2) + Math.pow(want[2] - have[2], 2)) / 441.7;
        boolean ok = same >= Double.parseDouble(text(u == null ? 1 : u.getOrDefault("face_check_scale", 0.8)));
        m.put("code", ok ? 1L : 0L);
        m.put("score", Math.round(same * 100));
        m.put("msg", u == null ? "用户不存在" : want == null ? "未登记人脸照片" : have == null ? "照片不存在" : ok ? "比对成功" : "人脸比对失败");
        return m;
    }

    // mean red, green and blue of a stored picture (upload or served file), null when it is no picture
    static double[] meanColour(String url) {
        try {
            Object b = fileBytes(url.replaceAll("^https?://[^/]+", ""));
            java.awt.image.BufferedImage img = b instanceof byte[] ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream((byte[]) b)) : null;
            if (img == null) return null;
            double[] sum = new double[3];
            for (int x = 0; x < img.getWidth(); x++)
                for (int y = 0; y < img.getHeight(); y++) {
                    int rgb = img.getRGB(x, y);
                    sum[0] += rgb >> 16 & 255; sum[1] += rgb >> 8 & 255; sum[2] += rgb & 255;
                }
            for (int i = 0; i < 3; i++) sum[i] /= img.getWidth() * img.getHeight();
            return sum;
        } catch (Exception e) {
            return null;
        }
    }

    // exam registration: the courses named in "kc" (';'-separated names or codes; or km1.. "code,name,...")
    // become registered ("ybk", not yet reviewed) in their time slots, the previous choice is replaced:
    // the entries of courses turned off are withdrawn
    static Object applySave(Ctx c) {
        Set<String> chosen = new HashSet<>(Arrays.asList(c.param("kc").split(";")));
        for (Map.Entry<String, String> e : c.p.entrySet())
            if (e.getKey().matches("km\\d+")) chosen.addAll(Arrays.asList(e.getValue().split(",")).subList(0, Math.min(2, e.getValue().split(",").length)));
        chosen.remove("");
        for (Object o : StubServer.table("apply_slots"))
            for (Object x : Json.arr(Json.obj(o).get("subject"))) {
                Map<String, Object> sub = Json.obj(x);
                boolean on = chosen.contains(text(sub.get("curName"))) || chosen.contains(text(sub.get("curCode")));
                if (!on || !"ybk".equals(sub.get("status"))) sub.put("ischeck", 0L); // a new entry waits for review
                sub.put("status", on ? "ybk" : "wbk");
                // it shows in the registration query, once per student, course and exam date
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(text(Json.obj(o).get("ksDate")))));
                Map<String, Object> entry = null;
                for (Iterator<Object> it = StubServer.table("exam_entries").iterator(); it.hasNext(); ) {
                    Map<String, Object> e = Json.obj(it.next());
                    if (!text(e.get("exam_id")).equals(c.param("examId")) || !text(e.get("curCode")).equals(text(sub.get("curCode"))) || !day.equals(e.get("ksDate"))) continue;
                    if (on) entry = e;
                    else it.remove();
                }
                if (on) {
                    if (entry == null) StubServer.table("exam_entries").add(entry = new LinkedHashMap<>());
                    entry.put("exam_id", value(c.param("examId")));
                    entry.put("subject_id", value(c.param("subjectId").isEmpty() ? text(Json.obj(o).get("subjectId")) : c.param("subjectId")));
                    entry.put("curName", sub.get("curName"));
                    entry.put("curCode", sub.get("curCode"));
                    entry.put("ksDate", day);
                    entry.put("kdName", c.p.getOrDefault("address", ",海口考点").replaceAll("^[^,]*,", ""));
                    entry.put("status", "已报考");
                }
            }
        insert(c);
        return c.out("out");
    }

    // "0" when the course may be taken: no other course of the same time slot is registered
    static Object slotCheck(Ctx c) {
        for (Object o : StubServer.table("apply_slots")) {
            Map<String, Object> slot = Json.obj(o);
            if (!text(slot.get("ksTime")).equals(c.param("ksTimes"))) continue;
            for (Object x : Json.arr(slot.get("subject"))) {
                Map<String, Object> sub = Json.obj(x);
                if ("ybk".equals(sub.get("status")) && !text(sub.get("curCode")).equals(c.param("curCode"))) return "1";
            }
        }
        return "0";
    }

    // puts the user's answers of the paper's result (exam_result_id, else the latest) into its questions
    static void userAnswers(Map<String, Object> paper, Ctx c) {
        String rid = c.param("exam_result_id");
        Map<String, String> given = new HashMap<>();
        for (Object o : StubServer.table("exam_results")) {
            Map<String, Object> r = Json.obj(o);
            if (!text(r.get("user_id")).equals(dec(c.param("user_id")))) continue;
            if (num(rid, 0) != 0 ? !text(r.get("exam_result_id")).equals(rid) : !text(r.get("exam_id")).equals(text(paper.get("exam_id")))) continue;
            for (Object a : Json.arr(r.getOrDefault("answer_list", new ArrayList<>())))
                given.put(text(Json.obj(a).get("question_id")), text(Json.obj(a).get("user_answer")));
            break;
        }
        for (Object m : Json.arr(paper.getOrDefault("list", new ArrayList<>())))
            for (Object q : Json.arr(Json.obj(m).getOrDefault("question", new ArrayList<>()))) {
                List<Object> all = new ArrayList<>(Collections.singletonList(q));
                if (Json.obj(q).get("child_question") instanceof List) all.addAll(Json.arr(Json.obj(q).get("child_question")));
                for (Object x : all) {
                    String id = text(Json.obj(x).get("question_id"));
                    if (given.containsKey(id)) Json.obj(x).put("user_answer", given.get(id));
                }
            }
    }

    // a practice paper of the questions the user answered wrongly in the subject (or in one paper:
    // exam_id), or with exam_type 3 of the questions the user collected in the subject
    static Object wrongPaper(Ctx c) {
        Set<String> ids = new LinkedHashSet<>();
        String subject = c.param("subject_id", "course_id"), exam = c.param("exam_id");
        boolean collected = c.param("exam_type").equals("3");
        for (Object o : StubServer.table(collected ? "collections" : "exam_results")) {
            Map<String, Object> r = Json.obj(o);
            if (!text(r.get("user_id")).equals(dec(c.param("user_id"))) || !text(r.get("subject_id")).equals(subject)) continue;
            if (collected) ids.add(text(r.get("question_id")));
            if (collected || (num(exam, 0) != 0 && !text(r.get("exam_id")).equals(exam))) continue;
            for (Object a : Json.arr(r.getOrDefault("answer_list", new ArrayList<>())))
                if (num(text(Json.obj(a).get("is_right")), 1) == 0) ids.add(text(Json.obj(a).get("question_id")));
        }
        List<Object> qs = new ArrayList<>();
        for (Object o : StubServer.table("questions")) if (ids.contains(text(Json.obj(o).get("question_id")))) {
            Map<String, Object> q = Json.obj(expand(o, 0));
            if (collected) q.put("is_collect", 1L);
            qs.add(q);
        }
        if (qs.isEmpty()) return c.out("empty");
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("module_id", 0L);
        module.put("module_title", collected ? "收藏" : "错题");
        module.put("question", qs);
        c.rows = new ArrayList<>(Collections.singletonList(module));
        c.total = qs.size();
        c.row = new LinkedHashMap<>(); // as a paper (exam_question.php answers "@row")
        c.row.put("exam_id", (long) num(exam, 0));
        c.row.put("exam_title", collected ? "我的收藏" : "错题练习");
        c.row.put("question_num", (long) qs.size());
        c.row.put("list", c.rows);
        return c.out("out");
    }

    // a comment on a course; with top_id it is a reply kept in the child list of that comment; one
    // without text is refused ("blank")
    static Object comment(Ctx c) {
        Map<String, Object> u = currentUser(c);
        if (u == null) return c.out("fail");
        if (c.param("content").trim().isEmpty()) return c.out("blank");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comment_id", StubServer.newId());
        m.put("course_id", (long) num(c.param("course_id"), 0));
        m.put("user_id", u.get("user_id"));
        m.put("user_name", u.get("user_true_name"));
        m.put("user_photo", u.get("user_image"));
        m.put("user_type", 1L);
        m.put("comment_content", c.param("content"));
        m.put("comment_addtime", System.currentTimeMillis() / 1000);
        m.put("isInsert", Boolean.FALSE);
        int top = num(c.param("top_id"), 0);
        if (top > 0) {
            m.put("top_id", (long) top);
            m.put("parent_id", (long) num(c.param("parent_id"), top));
            m.put("parent_user_name", c.param("parent_user_name"));
            m.put("reply_level", 2L);
            for (Object o : StubServer.table("comments")) {
                Map<String, Object> t = Json.obj(o);
                if (text(t.get("comment_id")).equals(String.valueOf(top))) {
                    Json.arr(t.get("child")).add(m);
                    c.row = m;
                    return c.out("out");
                }
            }
            return c.out("fail");
        }
        m.put("top_id", 0L);
        m.put("reply_level", 1L);
        m.put("child", new ArrayList<>());
        StubServer.table("comments").add(0, m);
        c.row = m;
        return c.out("out");
    }

    // a real-time video signature, derived from the app id, user and room the request names
    static Object sig(Ctx c) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            String in = c.param("sdkAppId") + ":" + dec(c.param("user_id")) + ":" + c.param("room_id");
            String h = Base64.getEncoder().encodeToString(md.digest(in.getBytes(StandardCharsets.UTF_8)));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userSig", h);
            m.put("privateMapKey", h.substring(0, 16));
            m.put("sdkAppId", c.param("sdkAppId"));
            return m;
        } catch (Exception e) {
            return "0";
        }
    }

    // a submitted paper: the "answer" JSON (question id -> given answer) is scored against the stored
    // questions; the result is stored in exam_results and answered with its id and score
    static Object score(Ctx c) {
        String given = c.param("answer", "user_answer", "answers", "content");
        Map<String, Object> answers = new LinkedHashMap<>();
        if (given.startsWith("{")) answers = Json.obj(Json.parse(given));
        else if (given.startsWith("[")) for (Object o : Json.arr(Json.parse(given))) {
            Map<String, Object> a = Json.obj(o);
            answers.put(text(a.getOrDefault("question_id", a.get("id"))), a.getOrDefault("answer", a.get("user_answer")));
        }
        // answers may also come one per parameter: "<question_id>=<answer>" or "answer[<question_id>]=<answer>"
        for (Map.Entry<String, String> e : c.p.entrySet()) {
            String k = e.getKey().replaceAll("^answer\\[(\\d+)\\]$", "$1");
            if (k.matches("\\d+")) answers.put(k, e.getValue());
        }
        double score = 0, full = 0;
        int right = 0, wrong = 0;
        List<Object> detail = new ArrayList<>();
        for (Object o : StubServer.table("questions")) {
            Map<String, Object> q = Json.obj(o);
            if (!c.param("subject_id").isEmpty() && !c.param("subject_id").equals(text(q.get("subject_id")))) continue;
            String qid = text(q.get("question_id"));
            if (!answers.containsKey(qid)) continue;
            double qs = Double.parseDouble(text(q.getOrDefault("question_score", 1L)));
            full += qs;
            if (num(text(q.get("question_type")), 0) == 4) { // an essay waits for its (self-)marking
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("question_id", q.get("question_id"));
                d.put("user_answer", text(answers.get(qid)));
                d.put("is_right", 2L);
                detail.add(d);
                continue;
            }
            boolean ok = text(q.get("question_answer")).equalsIgnoreCase(text(answers.get(qid)).replace(",", ""));
            if (ok) { score += qs; right++; } else wrong++;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("question_id", q.get("question_id"));
            d.put("user_answer", text(answers.get(qid)));
            d.put("is_right", ok ? 1L : 0L);
            detail.add(d);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("exam_result_id", StubServer.newId());
        res.put("user_id", (long) num(dec(c.param("user_id")), 0));
        res.put("subject_id", (long) num(c.param("subject_id"), 0));
        res.put("exam_id", (long) num(c.param("exam_id", "object_id"), 0));
        res.put("type", (long) num(c.param("type"), 0));
        res.put("exam_title", c.param("exam_title", "title"));
        for (Object o : StubServer.table("papers")) {
            Map<String, Object> paper = Json.obj(o);
            if (text(paper.get("exam_id")).equals(text(res.get("exam_id")))) {
                res.put("exam_title", paper.get("exam_title"));
                res.put("object_type", paper.get("object_type"));
                if (num(text(res.get("type")), 0) == 0) res.put("type", paper.get("object_type"));
                res.put("exam2_id", paper.get("exam2_id"));
                res.put("exam3_id", paper.get("exam3_id"));
                res.put("object_id", paper.get("object_id"));
            }
        }
        res.put("score", score == Math.rint(score) ? (Object) (long) score : score);
        res.put("total_score", full == Math.rint(full) ? (Object) (long) full : full);
        res.put("right_num", (long) right);
        res.put("wrong_num", (long) wrong);
        res.put("answer_list", detail);
        res.put("create_time", System.currentTimeMillis() / 1000);
        StubServer.table("exam_results").add(0, res);
        for (Object o : StubServer.table("online_exams")) { // an online exam's hand-in: taken, one attempt fewer, the best score kept
            Map<String, Object> e = Json.obj(o);
            if (!text(e.get("user_id")).equals(text(res.get("user_id"))) || !text(e.get("subject_id")).equals(text(res.get("subject_id")))
                    || !text(e.get("exam_id")).equals(text(res.get("exam_id")))) continue;
            e.put("is_finish_exam", 1L);
            e.put("group_surplus_more", (long) Math.max(0, num(text(e.get("group_surplus_more")), 0) - 1));
            if (score > Double.parseDouble(text(e.get("big_score")))) e.put("big_score", text(res.get("score")));
        }
        if (wrong > 0) { // the paper's wrong answers join the user's wrong-question list
            Map<String, Object> w = new LinkedHashMap<>();
            for (String k : new String[]{"user_id", "subject_id", "exam_id", "exam2_id", "exam3_id", "exam_title", "object_id", "object_type", "exam_result_id"}) w.put(k, res.get(k));
            w.put("type", 4L);
            w.put("question_num", (long) wrong);
            StubServer.table("wrong_questions").add(0, w);
        }
        c.row = res;
        return c.out("out");
    }

    // a self-marked score of one question (user_score) is added to the user's result
    static Object mark(Ctx c) {
        double add;
        try { add = Double.parseDouble(c.param("user_score")); } catch (NumberFormatException e) { return c.out("fail"); }
        for (Object o : StubServer.table("exam_results")) {
            Map<String, Object> r = Json.obj(o);
            if (!text(r.get("exam_result_id")).equals(c.param("exam_result_id")) || !text(r.get("user_id")).equals(dec(c.param("user_id")))) continue;
            double score = Double.parseDouble(text(r.get("score"))) + add;
            r.put("score", score == Math.rint(score) ? (Object) (long) score : score);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("question_id", (long) num(c.param("question_id"), 0));
            d.put("user_score", add);
            d.put("is_right", add > 0 ? 1L : 0L);
            Json.arr(r.computeIfAbsent("marks", k -> new ArrayList<>())).add(d);
            c.row = r;
            return c.out("out");
        }
        return c.out("fail");
    }

    // stores an uploaded file; it is served back under /files/upload/<id>_<name>
    static Object upload(Ctx c) {
        if (c.files.isEmpty() && !c.param("base64").isEmpty()) // a picture sent as Base64 text
            c.files.put("face.jpg", Base64.getMimeDecoder().decode(c.param("base64").replaceFirst("^data:[^,]*,", "")));
        if (c.files.isEmpty()) return c.out("fail");
        Map.Entry<String, byte[]> f = c.files.entrySet().iterator().next();
        String name = StubServer.newId() + "_" + c.p.getOrDefault(f.getKey() + ".filename", "file").replaceAll("[^A-Za-z0-9._-]", "_");
        Uploads.put("/files/upload/" + name, f.getValue());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("url", "https://www.learnapp.example/files/upload/" + name);
        row.put("name", name);
        c.row = row;
        return c.out("out");
    }

    static final Map<String, byte[]> Uploads = new HashMap<>();

    // files the data names under "files" (text content), uploads, or a generated body for others
    static Object fileBytes(String path) throws java.io.IOException {
        if (Uploads.containsKey(path)) return Uploads.get(path);
        if (path.endsWith(".png")) { // images: a plain grey square
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0xCCCCCC);
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", b);
            return b.toByteArray();
        }
        Map<String, Object> f = Json.obj(StubServer.db.getOrDefault("files", new LinkedHashMap<>()));
        Object v = f.get(path.substring("/files/".length()));
        if (v == null) return null;
        if (text(v).startsWith("@bytes ")) { // a long file of that many bytes (a-z repeated), e.g. a lecture video
            byte[] big = new byte[num(text(v).substring(7), 0)];
            for (int i = 0; i < big.length; i++) big[i] = (byte) ('a' + i % 26);
            return big;
        }
        byte[] b = text(v).getBytes(StandardCharsets.UTF_8);
        return b;
    }

    // ---- AES, as the app's AESUtils does it (data "aes": key and transformation) ----
    static String enc(String s) {
        Map<String, Object> a = Json.obj(StubServer.db.get("aes"));
        if (a == null || s.isEmpty()) return s;
        try {
            Cipher ci = Cipher.getInstance(text(a.get("transformation")));
            ci.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(text(a.get("key")).getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(ci.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return s;
        }
    }

    // a value that is not our cipher text is taken as plain ('+' of Base64 may arrive as ' ')
    static String dec(String s) {
        String d = dec1(s);
        return d.equals(s) && s.contains(" ") ? dec1(s.replace(' ', '+')) : d;
    }

    static String dec1(String s) {
        Map<String, Object> a = Json.obj(StubServer.db.get("aes"));
        if (a == null || s.isEmpty()) return s;
        try {
            Cipher ci = Cipher.getInstance(text(a.get("transformation")));
            ci.init(Cipher.DECRYPT_MODE, new SecretKeySpec(text(a.get("key")).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(ci.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    // ---- small helpers ----
    static String text(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static String str(Object o, String def) { return o == null ? def : String.valueOf(o); }

    static int num(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    static Object value(String v) {
        return v.matches("-?[1-9]\\d{0,8}|0") ? (Object) Long.parseLong(v) : v;
    }
}
