// Stand-in for the prayer-time server and the status server that HomeFragment reaches through msia() and statusLed().
// It answers from the request: the day rows of a zone or city from the asked date to the end of that month, computed with the
// app's SolatTimes at JAKIM's angles (Fajr 20, Isha 18) for the place's coordinates and time zone; and the menu flags it holds.
package server;

import com.google.gson.Gson;
import com.oblatra.waktusolatmalaysia.fragment.SolatTimes;
import com.oblatra.waktusolatmalaysia.other.Hijri;
import com.oblatra.waktusolatmalaysia.other.SplitWaktu;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrayerTimeServer {
    public static final int DEFAULT_PORT = 8089;

    // code -> latitude, longitude, UTC offset in hours
    private static final Map<String, double[]> ZONES = new HashMap<>();
    private static final Map<String, double[]> CITIES = new HashMap<>();

    static {
        ZONES.put("SGR01", new double[]{3.0738, 101.5183, 8});
        ZONES.put("WLY01", new double[]{3.1390, 101.6869, 8});
        ZONES.put("JHR02", new double[]{1.4927, 103.7414, 8});
        ZONES.put("SGP01", new double[]{1.2903, 103.8520, 8});
        ZONES.put("BRU01", new double[]{4.9031, 114.9398, 8});
        CITIES.put("ID01", new double[]{-6.1683, 106.7588, 7});
        CITIES.put("ID02", new double[]{-6.1865, 106.8341, 7});
        CITIES.put("ID03", new double[]{-6.1381, 106.8635, 7});
        CITIES.put("ID04", new double[]{-6.2250, 106.9004, 7});
        CITIES.put("ID05", new double[]{-6.2615, 106.8106, 7});
    }

    private final Map<String, String> menuFlags = new LinkedHashMap<>();
    private final HttpServer server;

    private PrayerTimeServer(int port) throws IOException {
        menuFlags.put("flag_iklaneka_my", "1");
        menuFlags.put("flag_community_id", "1");
        menuFlags.put("flag_overlay", "1");
        menuFlags.put("flag_wstv", "0");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static PrayerTimeServer start(int port) throws IOException {
        PrayerTimeServer prayerTimeServer = new PrayerTimeServer(port);
        prayerTimeServer.server.start();
        return prayerTimeServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Prayer-time server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("/wsmLed")) {
            answer.put("value", "1");
            answer.put("resultMenu", List.of(menuFlags));
        } else if (path.equals("/wsmview") || path.equals("/wsmindonesia")) {
            boolean indo = path.equals("/wsmindonesia");
            String kod = query.getOrDefault("kod", "");
            double[] place = (indo ? CITIES : ZONES).get(kod);
            LocalDate from = parseDate(query.get("tarikh"));
            if (place == null || from == null) {
                answer.put("value", "0");
            } else {
                answer.put("value", "1");
                answer.put(indo ? "resultIndo" : "result", days(from, place, indo ? new SplitWaktu().lokasiIndo(kod) : null));
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static LocalDate parseDate(String tarikh) {
        try {
            return tarikh == null ? null : LocalDate.parse(tarikh);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * One row a day from the date to the end of its month. For a city, city holds its name; for a
     * zone, hari holds the Hijri date.
     */
    private static List<Map<String, String>> days(LocalDate from, double[] place, String city) {
        DateTimeFormatter tarikh = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        List<Map<String, String>> rows = new ArrayList<>();
        for (LocalDate day = from; day.getMonth() == from.getMonth(); day = day.plusDays(1)) {
            SolatTimes solatTimes = new SolatTimes();
            solatTimes.setCalcMethod(solatTimes.Jakim);
            solatTimes.setAsrJuristic(solatTimes.Shafii);
            ArrayList<String> times = solatTimes.getPrayerTimes(
                    new GregorianCalendar(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth()), place[0], place[1], place[2]);
            LocalTime terbit = LocalTime.parse(times.get(1));
            String[] hijri = new Hijri().isToString(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0);

            Map<String, String> row = new LinkedHashMap<>();
            row.put("tarikh", day.format(tarikh));
            if (city != null) {
                row.put("city", city);
            } else {
                row.put("hari", hijri[0] + " " + hijri[1] + " " + hijri[3]);
            }
            row.put("imsak", new SplitWaktu().waktuImsakF(times.get(0)));
            row.put("subuh", times.get(0));
            row.put("terbit", times.get(1));
            row.put("dhuha", terbit.plusMinutes(28).format(hhmm));
            row.put("zohor", times.get(2));
            row.put("asar", times.get(3));
            row.put("maghrib", times.get(5));
            row.put("isyak", times.get(6));
            rows.add(row);
        }
        return rows;
    }
}
