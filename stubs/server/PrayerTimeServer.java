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
        ZONES.put("JHR01", new double[]{2.4500, 104.5167, 8});
        ZONES.put("PHG02", new double[]{3.8077, 103.3260, 8});
        ZONES.put("PHG03", new double[]{3.4500, 102.4176, 8});
        ZONES.put("PHG04", new double[]{3.5223, 101.9087, 8});
        ZONES.put("KDH01", new double[]{6.1248, 100.3678, 8});
        ZONES.put("KDH02", new double[]{5.6470, 100.4877, 8});
        ZONES.put("KDH03", new double[]{5.8158, 100.7375, 8});
        ZONES.put("KDH04", new double[]{5.6766, 100.9166, 8});
        ZONES.put("KDH05", new double[]{5.3650, 100.5617, 8});
        ZONES.put("KDH06", new double[]{6.3250, 99.8432, 8});
        ZONES.put("KDH07", new double[]{5.7889, 100.4336, 8});
        ZONES.put("KTN01", new double[]{6.1254, 102.2381, 8});
        ZONES.put("KTN03", new double[]{5.7000, 101.8431, 8});
        ZONES.put("MLK01", new double[]{2.1896, 102.2501, 8});
        ZONES.put("NGS01", new double[]{2.4703, 102.2302, 8});
        ZONES.put("NGS02", new double[]{2.7389, 102.2487, 8});
        ZONES.put("NGS03", new double[]{2.7258, 101.9424, 8});
        ZONES.put("PHG01", new double[]{2.8167, 104.1600, 8});
        ZONES.put("PHG05", new double[]{3.3270, 101.8590, 8});
        ZONES.put("PHG06", new double[]{4.4720, 101.3801, 8});
        ZONES.put("PLS01", new double[]{6.4414, 100.1986, 8});
        ZONES.put("PNG01", new double[]{5.4141, 100.3288, 8});
        ZONES.put("PRK01", new double[]{4.1983, 101.2600, 8});
        ZONES.put("PRK02", new double[]{4.5975, 101.0901, 8});
        ZONES.put("PRK04", new double[]{5.5500, 101.3400, 8});
        ZONES.put("PRK03", new double[]{5.4190, 101.1260, 8});
        ZONES.put("PRK05", new double[]{4.0259, 101.0213, 8});
        ZONES.put("PRK06", new double[]{4.8500, 100.7333, 8});
        ZONES.put("PRK07", new double[]{4.8620, 100.7930, 8});
        ZONES.put("SBH01", new double[]{5.8402, 118.1179, 8});
        ZONES.put("SBH02", new double[]{5.8925, 117.5589, 8});
        ZONES.put("SBH03", new double[]{5.0268, 118.3270, 8});
        ZONES.put("SBH04", new double[]{4.2447, 117.8912, 8});
        ZONES.put("SBH05", new double[]{6.8837, 116.8477, 8});
        ZONES.put("SBH06", new double[]{6.0750, 116.5583, 8});
        ZONES.put("SBH07", new double[]{5.9804, 116.0735, 8});
        ZONES.put("SBH08", new double[]{5.3378, 116.1602, 8});
        ZONES.put("SBH09", new double[]{5.3473, 115.7455, 8});
        ZONES.put("SGR01", new double[]{3.0738, 101.5183, 8});
        ZONES.put("SGR02", new double[]{3.3386, 101.2500, 8});
        ZONES.put("SGR021", new double[]{3.0449, 101.4456, 8});
        ZONES.put("SGR03", new double[]{3.1390, 101.6869, 8});
        ZONES.put("SGR04", new double[]{2.9264, 101.6964, 8});
        ZONES.put("SWK01", new double[]{4.7548, 115.0089, 8});
        ZONES.put("SWK02", new double[]{4.3995, 113.9914, 8});
        ZONES.put("SWK03", new double[]{3.1700, 113.0300, 8});
        ZONES.put("SWK04", new double[]{2.2870, 111.8305, 8});
        ZONES.put("SWK05", new double[]{2.1271, 111.5182, 8});
        ZONES.put("SWK06", new double[]{1.2376, 111.4621, 8});
        ZONES.put("SWK07", new double[]{1.4590, 110.4883, 8});
        ZONES.put("SWK08", new double[]{1.5535, 110.3593, 8});
        ZONES.put("SWK09", new double[]{1.8300, 109.6500, 8});
        ZONES.put("TRG01", new double[]{5.3302, 103.1408, 8});
        ZONES.put("TRG02", new double[]{5.7363, 102.4893, 8});
        ZONES.put("TRG03", new double[]{5.0750, 103.0167, 8});
        ZONES.put("TRG04", new double[]{4.2333, 103.4167, 8});
        ZONES.put("BRU01", new double[]{4.9031, 114.9398, 8});
        ZONES.put("BRU02", new double[]{4.5836, 114.2312, 8});
        ZONES.put("BRU03", new double[]{4.8028, 114.6500, 8});
        ZONES.put("JHR02", new double[]{1.4927, 103.7414, 8});
        ZONES.put("JHR03", new double[]{2.0305, 103.3185, 8});
        ZONES.put("JHR04", new double[]{1.8548, 102.9325, 8});
        ZONES.put("WLY02", new double[]{5.2831, 115.2308, 8});
        ZONES.put("SGP01", new double[]{1.2903, 103.8520, 8});
        CITIES.put("ID01", new double[]{-6.1683, 106.7588, 7});
        CITIES.put("ID02", new double[]{-6.1865, 106.8341, 7});
        CITIES.put("ID03", new double[]{-6.1381, 106.8635, 7});
        CITIES.put("ID04", new double[]{-6.2250, 106.9004, 7});
        CITIES.put("ID05", new double[]{-6.2615, 106.8106, 7});
        CITIES.put("ID06", new double[]{-7.2575, 112.7521, 7});
        CITIES.put("ID07", new double[]{-7.0251, 107.5197, 7});
        CITIES.put("ID08", new double[]{-6.8500, 107.4833, 7});
        CITIES.put("ID09", new double[]{-6.9175, 107.6191, 7});
        CITIES.put("ID010", new double[]{-6.2383, 106.9756, 7});
        CITIES.put("ID011", new double[]{3.5952, 98.6722, 7});
        CITIES.put("ID012", new double[]{-6.2597, 106.4778, 7});
        CITIES.put("ID013", new double[]{-6.1783, 106.6319, 7});
        CITIES.put("ID014", new double[]{-6.2886, 106.7179, 7});
        CITIES.put("ID015", new double[]{-6.4025, 106.7942, 7});
        CITIES.put("ID016", new double[]{-7.1386, 110.4050, 7});
        CITIES.put("ID017", new double[]{-6.9667, 110.4167, 7});
        CITIES.put("ID018", new double[]{-2.9761, 104.7754, 7});
        CITIES.put("ID019", new double[]{-5.1477, 119.4327, 8});
        CITIES.put("ID020", new double[]{-6.4817, 106.8540, 7});
        CITIES.put("ID021", new double[]{-6.5971, 106.8060, 7});
        CITIES.put("ID022", new double[]{1.0456, 104.0305, 7});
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
