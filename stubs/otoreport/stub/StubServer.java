// Stand-in for the app's server (the D0001 form-POST API behind setting.serverUrl): sldr2, jdwl, 1001j, 1001s.
package otoreport.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's server. It reads its members, products, banners, the
 * minimum app version and the default key from a plain data file (stubs/data.txt, or the file
 * named by the system property stub.data) and keeps schedules in memory. It speaks the app's
 * protocol: form POSTs with the command in D0001, texts encrypted as the app's StringCrypto does
 * (AES/GCM/NoPadding, key = SHA-256 of the key text, random 12-byte IV in front, Base64), JSON replies.
 * Paths under /img/ answer with a small generated PNG, for the banner pictures.
 *
 * Run from the project folder: java stubs/otoreport/stub/StubServer.java [port]
 * In a test: HttpServer server = StubServer.start(port); ... server.stop(0);
 */
public final class StubServer {
    static final int PAGE_SIZE = 20;
    static final String[] USER_FIELDS = {"saldo", "level", "komisi", "poin", "nama", "flashnews"};
    /** The app's date form, e.g. "5 Mar 2030". */
    static final DateTimeFormatter DATE_FORMAT =
            DateTimeFormatter.ofPattern("d MMM uuuu", Locale.US).withResolverStyle(ResolverStyle.STRICT);
    static final String[] DAY_NAMES = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private final Map<String, String> settings = new HashMap<>();
    /** idmem to the member's fields (idmem, kunci, level, saldo, komisi, poin, nama, flashnews, pengirim). */
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    /** product code to {name, provider}. */
    private final Map<String, String[]> products = new LinkedHashMap<>();
    /** category to its banners, each {gambar, jenis, linkweb}. */
    private final Map<String, List<String[]>> banners = new HashMap<>();
    /** schedule id to the schedule, kept in the fields of a jdwl entry; kode_reseller is the owner. */
    private final Map<String, Map<String, String>> schedules = new LinkedHashMap<>();
    private int nextScheduleId = 1;
    private String baseUrl = "";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(load(dataFile()).settings.getOrDefault("port", "8642"));
        HttpServer server = start(port);
        System.out.println("StubServer on http://localhost:" + server.getAddress().getPort() + "/ with " + dataFile());
    }

    /** The data file: the system property stub.data when set, read at each start. */
    static String dataFile() {
        return System.getProperty("stub.data", "stubs/data.txt");
    }

    /**
     * Starts a server on port (0 picks a free one) with the data file read fresh and no schedules.
     * Stop it with stop(0) on the returned server.
     */
    public static HttpServer start(int port) throws IOException {
        StubServer stub = load(dataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        stub.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    /**
     * Lines "key=value"; '#' starts a comment. Keys: port, minversion, defaultkey (single), and
     * member=idmem|kunci|level|saldo|komisi|poin|nama|flashnews|pengirim, product=code|name|provider,
     * banner=category|gambar|jenis|linkweb (repeated). "[base]" in gambar becomes the server's URL.
     */
    static StubServer load(String file) throws IOException {
        StubServer stub = new StubServer();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String[] v = line.substring(eq + 1).trim().split("\\|", -1);
            if (key.equals("member") && v.length == 9) {
                Map<String, String> m = new LinkedHashMap<>();
                String[] names = {"idmem", "kunci", "level", "saldo", "komisi", "poin", "nama", "flashnews", "pengirim"};
                for (int i = 0; i < names.length; i++) {
                    m.put(names[i], v[i]);
                }
                stub.members.put(v[0], m);
            } else if (key.equals("product") && v.length == 3) {
                stub.products.put(v[0], new String[]{v[1], v[2]});
            } else if (key.equals("banner") && v.length == 4) {
                stub.banners.computeIfAbsent(v[0], k -> new ArrayList<>()).add(new String[]{v[1], v[2], v[3]});
            } else {
                stub.settings.put(key, line.substring(eq + 1).trim());
            }
        }
        return stub;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, "image/png", png(path));
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String reply;
            synchronized (this) {
                reply = toJson(answer(form));
            }
            send(exchange, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The reply to one request, checked in order: app version, member, member key, command. */
    Map<String, Object> answer(Map<String, String> form) throws Exception {
        if (versionTooOld(form)) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("0101", enc("Pembaruan Tersedia"));
            r.put("0102", enc("Versi aplikasi ini tidak didukung lagi. Perbarui ke versi "
                    + settings.getOrDefault("minversion", "0.0.0") + " atau yang lebih baru."));
            r.put("0103", enc("Perbarui"));
            return r;
        }
        String command = form.getOrDefault("D0001", "");
        String idmem = decryptOrNull(form.get("1001"), "");
        Map<String, String> member = idmem == null ? null : members.get(idmem);
        if (member == null) {
            return sessionEnded("Akun tidak dikenal. Silakan keluar lalu masuk kembali.");
        }
        if (command.equals("1001j") || command.equals("1001s")) {
            if (!idmem.equals(decryptOrNull(form.get("1011"), member.get("kunci")))) {
                return sessionEnded("Kunci akun tidak cocok. Silakan keluar lalu masuk kembali.");
            }
        }
        switch (command) {
            case "sldr2":
                return bannerList(form.getOrDefault("0103", ""));
            case "jdwl":
                return scheduleList(member, form.getOrDefault("0101", ""), form.getOrDefault("0102", ""));
            case "1001j":
                return saveSchedule(member, form);
            case "1001s":
                return scheduleAction(member, form);
            default:
                return failure(member, "Perintah tidak dikenal: " + command);
        }
    }

    private boolean versionTooOld(Map<String, String> form) {
        String[] min = settings.getOrDefault("minversion", "0.0.0").split("\\.");
        String[] sent = {form.get("V1001"), form.get("V1002"), form.get("V1003")};
        for (int i = 0; i < 3; i++) {
            int have = toInt(sent[i], 0);
            int need = i < min.length ? toInt(min[i], 0) : 0;
            if (have != need) {
                return have < need;
            }
        }
        return false;
    }

    private Map<String, Object> sessionEnded(String message) throws Exception {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("0001", "04");
        r.put("0101", enc("Sesi Berakhir"));
        r.put("0102", enc(message));
        return r;
    }

    private Map<String, Object> bannerList(String category) {
        List<Object> list = new ArrayList<>();
        for (String[] b : banners.getOrDefault(category, new ArrayList<>())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gambar", b[0].replace("[base]", baseUrl));
            item.put("jenis", b[1]);
            item.put("linkweb", b[2]);
            list.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("0001", "00");
        r.put("0101", list);
        r.put("1001", list.size());
        return r;
    }

    /** The member's schedules, newest first, that match filter ("field=text", text found in field). */
    private Map<String, Object> scheduleList(Map<String, String> member, String offsetText, String filter) {
        String field = "tujuan";
        String text = filter;
        int eq = filter.indexOf('=');
        if (eq >= 0) {
            field = filter.substring(0, eq);
            text = filter.substring(eq + 1);
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> s : schedules.values()) {
            String value = s.get(field);
            if (s.get("kode_reseller").equals(member.get("idmem")) && value != null && value.contains(text)) {
                found.add(0, s);
            }
        }
        int total = found.size();
        int from = Math.min(Math.max(toInt(offsetText, 0), 0), total);
        int to = Math.min(from + PAGE_SIZE, total);
        Map<String, Object> r = userReply(member, "00");
        r.put("0101", new ArrayList<Object>(found.subList(from, to)));
        r.put("1001", total);
        r.put("0110", to);
        r.put("0111", total == 0 ? "Belum ada jadwal transaksi."
                : "Jadwal " + (from + 1) + "-" + to + " dari " + total);
        return r;
    }

    /** 1001j: "B" adds a schedule, "E" changes schedule k001, after checking what its type needs. */
    private Map<String, Object> saveSchedule(Map<String, String> member, Map<String, String> form) throws Exception {
        String key = member.get("kunci");
        String mode = form.getOrDefault("j101", "");
        Map<String, String> s = new LinkedHashMap<>();
        String id = "";
        if (mode.equals("E")) {
            id = decryptOrNull(form.getOrDefault("k001", ""), key);
            Map<String, String> old = id == null ? null : schedules.get(id);
            if (old == null || !old.get("kode_reseller").equals(member.get("idmem"))) {
                return failure(member, "Jadwal yang diubah tidak ditemukan.");
            }
            s.putAll(old);
        } else if (!mode.equals("B")) {
            return failure(member, "Mode simpan jadwal tidak dikenal.");
        }
        // Form key to schedule field; a field sent empty keeps the value it had (or "").
        String[][] fields = {{"1101", "kodeproduk"}, {"0101", "tujuan"}, {"1010", "enduser"}, {"0100", "qty"},
                {"4001", "descnotujuan"}, {"4010", "textnoenduser"}, {"4110", "textqty"}};
        for (String[] f : fields) {
            String value = decryptOrNull(form.getOrDefault(f[0], ""), key);
            if (value == null) {
                return failure(member, "Data jadwal tidak dapat dibaca.");
            }
            if (!value.isEmpty() || !s.containsKey(f[1])) {
                s.put(f[1], value);
            }
        }
        String type = form.getOrDefault("3010", "");
        String date = decryptOrNull(form.getOrDefault("3110", ""), key);
        String frequency = decryptOrNull(form.getOrDefault("3101", ""), key);
        String time = decryptOrNull(form.getOrDefault("3011", ""), key);
        String weekDay = decryptOrNull(form.getOrDefault("3001", ""), key);
        String monthDay = decryptOrNull(form.getOrDefault("3111", ""), key);
        if (date == null || frequency == null || time == null || weekDay == null || monthDay == null) {
            return failure(member, "Data jadwal tidak dapat dibaca.");
        }

        String[] product = products.get(s.get("kodeproduk"));
        if (s.get("kodeproduk").isEmpty()) {
            return failure(member, "Produk belum dipilih.");
        }
        if (product == null) {
            return failure(member, "Produk " + s.get("kodeproduk") + " tidak tersedia.");
        }
        if (s.get("tujuan").isEmpty()) {
            return failure(member, "Nomor tujuan belum diisi.");
        }
        if (!s.get("qty").isEmpty() && toInt(s.get("qty"), 0) <= 0) {
            return failure(member, "Jumlah tidak valid.");
        }
        LocalTime at = parseTime(time);
        if (at == null) {
            return failure(member, "Jam jadwal belum diisi atau tidak valid.");
        }
        String clock = String.format(Locale.US, "%02d:%02d", at.getHour(), at.getMinute());
        LocalDateTime when;
        String tgl = "";
        String hari = "";
        String jenistxt;
        String infowaktu;
        if (type.equals("1")) {
            LocalDate day = parseDate(date);
            if (day == null) {
                return failure(member, "Tanggal jadwal belum diisi atau tidak valid.");
            }
            when = day.atTime(at);
            frequency = "";
            jenistxt = "Sekali";
            infowaktu = day.format(DATE_FORMAT) + " " + clock;
        } else if (type.equals("2")) {
            LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
            if (frequency.equals("1")) {
                int d = toInt(monthDay, 0);
                if (d < 1 || d > 28) {
                    return failure(member, "Tanggal bulanan harus 1 sampai 28.");
                }
                tgl = String.valueOf(d);
                when = now.withDayOfMonth(d).with(at);
                if (!when.isAfter(now)) {
                    when = when.plusMonths(1);
                }
                jenistxt = "Berulang - Bulanan";
                infowaktu = "Tiap tanggal " + d + ", " + clock;
            } else if (frequency.equals("2")) {
                int d = toInt(weekDay, 0);
                if (d < 1 || d > 7) {
                    return failure(member, "Hari jadwal tidak valid.");
                }
                hari = String.valueOf(d);
                when = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(d))).with(at);
                if (!when.isAfter(now)) {
                    when = when.plusWeeks(1);
                }
                jenistxt = "Berulang - Mingguan";
                infowaktu = "Tiap hari " + DAY_NAMES[d - 1] + ", " + clock;
            } else if (frequency.equals("3")) {
                when = now.with(at);
                if (!when.isAfter(now)) {
                    when = when.plusDays(1);
                }
                jenistxt = "Berulang - Harian";
                infowaktu = "Tiap hari, " + clock;
            } else {
                return failure(member, "Frekuensi jadwal belum dipilih.");
            }
        } else {
            return failure(member, "Jenis jadwal tidak dikenal.");
        }

        if (mode.equals("B")) {
            id = String.valueOf(nextScheduleId++);
            s.put("status", "1");
        }
        String info = s.get("kodeproduk") + "." + s.get("tujuan")
                + (s.get("qty").isEmpty() ? "" : "." + s.get("qty"))
                + (s.get("enduser").isEmpty() ? "" : "." + s.get("enduser"));
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("id", id);
        entry.put("kode_reseller", member.get("idmem"));
        entry.put("infotujuan", info);
        entry.put("jenistxt", jenistxt);
        entry.put("infowaktu", infowaktu);
        entry.put("jenis", type);
        entry.put("frekuensi", frequency);
        entry.put("tanggal", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        entry.put("tgl", tgl);
        entry.put("hari", hari);
        entry.put("status", s.get("status"));
        entry.put("kodeproduk", s.get("kodeproduk"));
        entry.put("tujuan", s.get("tujuan"));
        entry.put("qty", s.get("qty"));
        entry.put("enduser", s.get("enduser"));
        entry.put("namaproduk", product[0]);
        entry.put("namaprovider", product[1]);
        entry.put("descnotujuan", s.get("descnotujuan"));
        entry.put("textnoenduser", s.get("textnoenduser"));
        entry.put("textqty", s.get("textqty"));
        schedules.put(id, entry);
        return success(member, "Jadwal Tersimpan",
                "Jadwal " + info + " (" + infowaktu + ") " + (mode.equals("B") ? "ditambahkan." : "diubah."));
    }

    /** 1001s: action A (status "1"), N (status "9") or D (delete) on schedule k001. */
    private Map<String, Object> scheduleAction(Map<String, String> member, Map<String, String> form) throws Exception {
        String key = member.get("kunci");
        String action = decryptOrNull(form.getOrDefault("0101", ""), key);
        String id = decryptOrNull(form.getOrDefault("k001", ""), key);
        Map<String, String> s = id == null ? null : schedules.get(id);
        if (s == null || !s.get("kode_reseller").equals(member.get("idmem"))) {
            return failure(member, "Jadwal tidak ditemukan.");
        }
        if ("A".equals(action)) {
            s.put("status", "1");
            return success(member, "Jadwal Aktif", "Jadwal " + s.get("infotujuan") + " diaktifkan.");
        } else if ("N".equals(action)) {
            s.put("status", "9");
            return success(member, "Jadwal Nonaktif", "Jadwal " + s.get("infotujuan") + " dinonaktifkan.");
        } else if ("D".equals(action)) {
            schedules.remove(id);
            return success(member, "Jadwal Dihapus", "Jadwal " + s.get("infotujuan") + " dihapus.");
        }
        return failure(member, "Aksi jadwal tidak dikenal.");
    }

    private Map<String, Object> userReply(Map<String, String> member, String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("0001", code);
        for (String f : USER_FIELDS) {
            r.put(f, member.get(f));
        }
        return r;
    }

    private Map<String, Object> success(Map<String, String> member, String title, String message) throws Exception {
        Map<String, Object> r = userReply(member, "00");
        r.put("0101", enc(message));
        r.put("1001", enc(title));
        return r;
    }

    private Map<String, Object> failure(Map<String, String> member, String reason) throws Exception {
        Map<String, Object> r = userReply(member, "01");
        r.put("0101", enc(reason));
        return r;
    }

    // ---- crypto, the same scheme as the app's StringCrypto ----

    private String enc(String text) throws Exception {
        return encrypt(text, "", settings.getOrDefault("defaultkey", ""));
    }

    /** Decrypts a text form with key ("" = the default key); "" stays ""; null when it fails. */
    private String decryptOrNull(String textForm, String key) {
        if (textForm == null) {
            return null;
        }
        if (textForm.isEmpty()) {
            return "";
        }
        try {
            return decrypt(textForm, key, settings.getOrDefault("defaultkey", ""));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String text, String key, String defaultKey) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key, defaultKey), new GCMParameterSpec(128, iv));
        byte[] body = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 12 + body.length);
        System.arraycopy(body, 0, out, 12, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String textForm, String key, String defaultKey) throws Exception {
        byte[] data = Base64.getDecoder().decode(textForm);
        if (data.length <= 12) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key, defaultKey), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec(String key, String defaultKey) throws Exception {
        String keyText = (key == null || key.isEmpty()) ? defaultKey : key;
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    // ---- small helpers ----

    private static LocalTime parseTime(String text) {
        String[] parts = text.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        int h = toInt(parts[0], -1);
        int m = toInt(parts[1], -1);
        return (h < 0 || h > 23 || m < 0 || m > 59) ? null : LocalTime.of(h, m);
    }

    private static LocalDate parseDate(String text) {
        try {
            return LocalDate.parse(text.trim(), DATE_FORMAT);
        } catch (Exception e) {
            return null;
        }
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(name, value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 320x160 PNG of one colour taken from the path, so that each banner looks different. */
    private static byte[] png(String path) throws IOException {
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
