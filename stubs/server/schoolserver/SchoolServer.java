// Stand-in for the school's web service, which can't be had here. It keeps the users, students, messages,
// attendance and events of stubs/server/data.json in memory, answers each call of
// /Temas-mobile-secure-ws/json/mobile/ from that state and the query, and keeps what a call changes while it runs.
// Start it alone with: mvn -q test-compile exec:java -Dexec.mainClass=schoolserver.SchoolServer -Dexec.classpathScope=test [-Dexec.args=PORT]
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SchoolServer {

    private static final String PATH = "/Temas-mobile-secure-ws/json/mobile/";
    private static final List<String> OPEN_CALLS = Arrays.asList("login", "hasValidSession", "logout", "resetPasswordRequest");
    private static final String[] KINDS = {"haberList", "duyuruList", "mesajList", "bugunRaporuList", "odevList"};
    private static final Locale TR = new Locale("tr");

    private final File folder;
    private final HttpServer http;
    private JSONObject data;
    private final Set<Long> sessions = new HashSet<>();

    public SchoolServer(File folder, int port) throws IOException, JSONException {
        this.folder = folder;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8191;
        new SchoolServer(new File("stubs/server"), port);
        System.out.println("School server on http://127.0.0.1:" + port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Loads the data file again and closes every session. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(folder, "data.json").toPath()), StandardCharsets.UTF_8));
        sessions.clear();
    }

    public synchronized JSONObject getData() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            synchronized (this) {
                JSONObject user = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null && !OPEN_CALLS.contains(call)) {
                    status = 401;
                    body = "Unauthorized";
                } else {
                    body = answer(call, q, user);
                    if (body == null) {
                        status = 404;
                        body = "Not found";
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, Map<String, String> q, JSONObject user) throws JSONException, IOException {
        switch (call) {
            case "login":
                return login(q.get("username"), q.get("password")).toString();
            case "hasValidSession":
                if (user == null) {
                    return "denied";
                }
                JSONObject named = userNamed(q.get("username"));
                boolean open = named != null && sessions.contains(named.getLong("id"));
                return new JSONObject().put("resultId", open ? 1 : 99).toString();
            case "logout":
                sessions.remove(Long.parseLong(q.get("kullaniciId")));
                return "success";
            case "getUnreadCount":
                return unreadCount(user, q.get("ogrenciId")).toString();
            case "getInfoWithSelectedRole": {
                JSONObject lists = new JSONObject();
                for (String kind : KINDS) {
                    JSONArray list = new JSONArray();
                    for (JSONObject m : messages(user, q.get("ogrenciId"))) {
                        if (m.getString("tip").equals(kind)) {
                            list.put(listShape(m));
                        }
                    }
                    lists.put(kind, list);
                }
                return lists.toString();
            }
            case "getIletisimDetay": {
                JSONObject m = message(user, q.get("iletisimKisiId"));
                return m == null ? null : detailShape(m).toString();
            }
            case "updateReadStatus": {
                JSONObject m = message(user, q.get("iletisimKisiId"));
                if (m == null) {
                    return null;
                }
                m.put("okunmaDurumTipiId", Integer.parseInt(q.get("status")));
                return new JSONObject().put("resultStatus", true).toString();
            }
            case "deleteKullaniciIleti": {
                JSONArray all = data.getJSONArray("iletisim");
                for (String id : q.get("iletisimKisiIdList").split(",")) {
                    JSONObject m = message(user, id.trim());
                    for (int i = 0; m != null && i < all.length(); i++) {
                        if (all.getJSONObject(i) == m) {
                            all.remove(i);
                        }
                    }
                }
                return new JSONObject().put("resultStatus", true).toString();
            }
            case "searchKullaniciIleti": {
                String key = q.get("searchKey").toLowerCase(TR);
                JSONArray found = new JSONArray();
                for (JSONObject m : messages(user, null)) {
                    if (m.getString("konu").toLowerCase(TR).contains(key) || m.getString("icerik").toLowerCase(TR).contains(key)) {
                        found.put(detailShape(m));
                    }
                }
                return found.toString();
            }
            case "getOgrenciList": {
                JSONArray list = new JSONArray();
                for (JSONObject o : students(user)) {
                    list.put(studentShape(o));
                }
                return list.toString();
            }
            case "getOgrenciDevamDurumu": {
                JSONArray list = new JSONArray();
                for (JSONObject d : each(data.getJSONArray("devam"))) {
                    if (d.getString("ogrenciId").equals(q.get("ogrenciId"))) {
                        list.put(new JSONObject().put("devamDurumTipiId", d.getInt("devamDurumTipiId"))
                                .put("gonderimTarihi", d.getString("gonderimTarihi")).put("aciklama", d.getString("aciklama")));
                    }
                }
                return list.toString();
            }
            case "listEtkinlik": {
                JSONArray list = new JSONArray();
                for (JSONObject e : each(data.getJSONArray("etkinlikler"))) {
                    if (e.getString("sinifId").equals(q.get("sinifId"))) {
                        list.put(new JSONObject().put("id", e.getInt("id")).put("etkinlikAdi", e.getString("etkinlikAdi"))
                                .put("etkinlikYeri", e.getString("etkinlikYeri")).put("etkinlikTarihi", e.getLong("etkinlikTarihi")));
                    }
                }
                return list.toString();
            }
            case "listEtkinlikFotograf": {
                JSONArray list = new JSONArray();
                int start = Integer.parseInt(q.get("startIndex"));
                int count = Integer.parseInt(q.get("numberOfFoto"));
                for (JSONObject e : each(data.getJSONArray("etkinlikler"))) {
                    if (e.getString("id").equals(q.get("etkinlikId"))) {
                        JSONArray photos = e.getJSONArray("fotograflar");
                        for (int i = start - 1; i < photos.length() && list.length() < count; i++) {
                            list.put(new JSONObject().put("foto", file(photos.getString(i))));
                        }
                    }
                }
                return list.toString();
            }
            case "resetPasswordRequest": {
                JSONObject u = userNamed(q.get("kullaniciAdi"));
                int resultId = u == null ? 0 : u.getString("eposta").isEmpty() ? 2 : 1;
                return new JSONObject().put("resultId", resultId).toString();
            }
            case "changePassword": {
                boolean changed = q.get("kullaniciId").equals(user.getString("id")) && user.getString("sifre").equals(q.get("oldPass"));
                if (changed) {
                    user.put("sifre", q.get("newPass"));
                }
                return new JSONObject().put("resultStatus", changed)
                        .put("message", changed ? "Şifre değiştirildi" : "Eski şifre yanlış").toString();
            }
            default:
                return null;
        }
    }

    private JSONObject login(String username, String password) throws JSONException, IOException {
        JSONObject user = userNamed(username);
        if (user == null || !user.getString("sifre").equals(password)) {
            return new JSONObject().put("sessionInfo", new JSONObject().put("status", "FAILURE"));
        }
        sessions.add(user.getLong("id"));
        JSONArray students = new JSONArray();
        for (JSONObject o : students(user)) {
            students.put(studentShape(o));
        }
        return new JSONObject()
                .put("sessionInfo", new JSONObject().put("status", "SUCCESS"))
                .put("adUser", new JSONObject().put("id", user.getLong("id")).put("kullaniciAdi", user.getString("kullaniciAdi"))
                        .put("sifre", user.getString("sifre")).put("kisiId", user.getLong("kisiId")))
                .put("kullaniciRolList", new JSONArray().put(new JSONObject().put("kullaniciRolId", user.getLong("id") * 10)
                        .put("rolId", user.getInt("rolId")).put("kullaniciId", user.getLong("id")).put("rolAdi", user.getString("rolAdi"))))
                .put("kullaniciOgrenciList", students)
                .put("kisi", new JSONObject().put("adi", user.getString("adi")).put("soyadi", user.getString("soyadi"))
                        .put("eposta", user.getString("eposta")).put("tcKimlikNo", user.getString("tcKimlikNo")))
                .put("fotograf", user.isNull("foto") ? JSONObject.NULL : new JSONObject().put("foto", file(user.getString("foto"))));
    }

    private JSONObject unreadCount(JSONObject user, String ogrenciId) throws JSONException {
        JSONObject answer = new JSONObject();
        List<String> menu = new ArrayList<>(Arrays.asList("Haberler", "Duyurular", "Mesajlar", "Bugün Raporu", "Ödevler"));
        if (user.getInt("rolId") == 2) {
            menu.add("Devamsızlık");
            menu.add("Galeri");
            if (user.getJSONArray("ogrenciler").length() > 1) {
                menu.add("Öğrenci Değiştir");
            }
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < menu.size(); i++) {
            items.put(new JSONObject().put("id", i + 1).put("menuAdi", menu.get(i)).put("ustMenuItemId", JSONObject.NULL));
        }
        answer.put("menuTreeList", new JSONObject().put("menuItemList", items));
        for (String kind : KINDS) {
            int unread = 0;
            for (JSONObject m : messages(user, ogrenciId)) {
                if (m.getString("tip").equals(kind) && m.getInt("okunmaDurumTipiId") == 0) {
                    unread++;
                }
            }
            answer.put(kind, unread);
        }
        return answer;
    }

    /** The user's messages, newest first; with a student, only those for that student or for no one student. */
    private List<JSONObject> messages(JSONObject user, String ogrenciId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : each(data.getJSONArray("iletisim"))) {
            if (m.getLong("kisiId") == user.getLong("kisiId")
                    && (ogrenciId == null || m.isNull("ogrenciId") || m.getString("ogrenciId").equals(ogrenciId))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("gonderimTarihi"), a.optLong("gonderimTarihi")));
        return list;
    }

    private JSONObject message(JSONObject user, String iletisimKisiId) throws JSONException {
        for (JSONObject m : messages(user, null)) {
            if (m.getString("iletisimKisiId").equals(iletisimKisiId)) {
                return m;
            }
        }
        return null;
    }

    private JSONObject listShape(JSONObject m) throws JSONException {
        JSONArray eklenti = m.getJSONArray("eklenti");
        JSONObject shape = new JSONObject();
        for (String key : new String[]{"iletisimKisiId", "konu", "icerik", "okunmaDurumTipiId", "olusturanKullaniciAdi",
                "olusturanKullaniciId", "gonderimTarihi"}) {
            shape.put(key, m.get(key));
        }
        return shape.put("eklentiId", eklenti.length() > 0 ? eklenti.getJSONObject(0).get("id") : JSONObject.NULL);
    }

    private JSONObject detailShape(JSONObject m) throws JSONException, IOException {
        JSONArray eklenti = new JSONArray();
        for (JSONObject e : each(m.getJSONArray("eklenti"))) {
            eklenti.put(new JSONObject().put("id", e.getLong("id")).put("eklenti", file(e.getString("dosya")))
                    .put("eklentiUzanti", e.getString("eklentiUzanti")).put("eklentiAdi", e.getString("eklentiAdi")));
        }
        return listShape(m).put("eklenti", eklenti);
    }

    private List<JSONObject> students(JSONObject user) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = user.getJSONArray("ogrenciler");
        for (JSONObject o : each(data.getJSONArray("ogrenciler"))) {
            for (int i = 0; i < ids.length(); i++) {
                if (ids.getLong(i) == o.getLong("ogrenciId")) {
                    list.add(o);
                }
            }
        }
        return list;
    }

    private JSONObject studentShape(JSONObject o) throws JSONException, IOException {
        JSONObject shape = new JSONObject();
        for (String key : new String[]{"ogrenciId", "ogrenciAd", "ogrenciSoyad", "ogrenciOkulNo", "ogrenciBolumSinif",
                "ogrenciSube", "ogrenciBolum", "ogrenciOkul", "sinifId"}) {
            shape.put(key, o.get(key));
        }
        return shape.put("ogrenciFotograf", o.isNull("foto") ? JSONObject.NULL : file(o.getString("foto")));
    }

    private JSONObject userNamed(String kullaniciAdi) throws JSONException {
        for (JSONObject u : each(data.getJSONArray("users"))) {
            if (u.getString("kullaniciAdi").equals(kullaniciAdi)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose name and password the Basic header carries, or null. */
    private JSONObject authorized(String header) throws JSONException {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JSONObject user = userNamed(pair[0]);
        return user != null && pair.length == 2 && user.getString("sifre").equals(pair[1]) ? user : null;
    }

    private String file(String name) throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(new File(folder, "files/" + name).toPath()));
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }
}
