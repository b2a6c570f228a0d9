package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the Ground Mate app talks to, so that it can run on a machine without them:
 * <ul>
 *   <li>the app's backend web service, {@code https://*.example/webservice/NAME.php} (every NAME of
 *       ../shared/docs/endpoints.md; the path decides, whatever host the request names), with its rules
 *       and state in {@link Store}, in memory;</li>
 *   <li>Google's reverse geocoding ({@code https://maps.googleapis.com/maps/api/geocode/json?latlng=}) and
 *       directions ({@code https://maps.google.com/maps/api/directions/xml?origin=&destination=&units=}),
 *       answered from the coordinates (a place name made from them; the great-circle distance);</li>
 *   <li>the profile pictures it names ({@code https://appserver.example/images/profile_ID.png}, one
 *       placeholder PNG made in code).</li>
 * </ul>
 * HTTPS only, on 127.0.0.1:443, so that a request the app sends in clear text fails; {@code stubs/hosts} maps the app's host names there
 * (give the app's JVM {@code -Djdk.net.hosts.file=stubs/hosts} and trust the keystore).
 * Mail the real service would send is logged instead ({@code MAIL to <email>: verification code <code>},
 * {@code MAIL to <email>: new password <password>}) on stdout and in the log file.
 *
 * <p>Run from the project directory, after the build has made target/stub-tls.p12 and compiled stubs/:
 * <pre>
 *   java -cp target/classes backend.StandInServer
 * </pre>
 * or compile it alone: {@code javac -source 8 -target 8 -d /tmp/standin stubs/backend/*.java} and
 * {@code java -cp /tmp/standin backend.StandInServer}. Tests call {@link #start()} and {@link #stop()}.
 *
 * <p>System properties: {@code standin.keystore} (PKCS12, default target/stub-tls.p12),
 * {@code standin.keystorePassword} (changeit), {@code standin.catalogue} (stubs/backend/catalogue.tsv),
 * {@code standin.log} (target/stand-in.log), {@code standin.httpsPort} (443).
 *
 * <p>For tests, outside /webservice: {@code /standin/clock?offset_minutes=N} runs the stand-in's clock N
 * minutes ahead of the machine's, so that activities become past without waiting;
 * {@code /standin/outage?service=NAME&requests=N} makes the next N calls of webservice/NAME.php fail as a
 * broken server does, with status 503 and an HTML page.
 */
public final class StandInServer {

    static final String IMAGE_BASE = "https://appserver.example/images/";
    private static final String JSON = "application/json; charset=utf-8";

    private final Store store;
    private final File log;
    private final byte[] picture = png(96, 96, 0x8FA8C8);
    private final ExecutorService workers;
    private final HttpsServer https;
    private final Map<String, Integer> outages = new HashMap<String, Integer>();

    /** Starts the stand-in as the system properties say. */
    public static StandInServer start() throws Exception {
        return new StandInServer();
    }

    public static void main(String[] args) throws Exception {
        final StandInServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.stop();
            }
        });
        System.out.println("Stand-in backend on https://127.0.0.1:" + server.https.getAddress().getPort()
                + ", mail log " + server.log);
    }

    private StandInServer() throws Exception {
        log = new File(System.getProperty("standin.log", "target/stand-in.log"));
        store = new Store(System.getProperty("standin.catalogue", "stubs/backend/catalogue.tsv"), IMAGE_BASE,
                new Store.Mailer() {
                    public void mail(String line) {
                        writeLog(line);
                    }
                });
        SSLContext tls = tls(System.getProperty("standin.keystore", "target/stub-tls.p12"),
                System.getProperty("standin.keystorePassword", "changeit").toCharArray());
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        workers = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        };
        https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.httpsPort", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", handler);
        https.setExecutor(workers);
        https.start();
    }

    /** Stops the listener; port 443 is free afterwards. */
    public void stop() {
        https.stop(0);
        workers.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            if (path.startsWith("/webservice/") && path.endsWith(".php")) {
                String name = path.substring("/webservice/".length(), path.length() - ".php".length());
                if (failing(name)) {
                    send(ex, 503, "text/html; charset=utf-8", "<html><body>503 Service Unavailable</body></html>");
                    return;
                }
                Map<String, Object> reply = store.call(name, new Store.Params(params));
                if (reply == null) {
                    send(ex, 404, JSON, Json.write(Json.obj("success", "false", "msg", "Unknown service " + name)));
                } else {
                    send(ex, 200, JSON, Json.write(reply));
                }
            } else if (path.equals("/maps/api/geocode/json")) {
                send(ex, 200, JSON, Json.write(geocode(params.get("latlng"))));
            } else if (path.equals("/maps/api/directions/xml")) {
                send(ex, 200, "application/xml; charset=utf-8",
                        directions(params.get("origin"), params.get("destination"), params.get("units")));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", picture);
            } else if (path.startsWith("/standin/")) {
                send(ex, 200, JSON, Json.write(admin(path, params)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, JSON, Json.write(Json.obj("success", "false", "msg", "Stand-in error: " + t)));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** Query and form body merged (body wins), like PHP's $_REQUEST, for any method. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeInto(params, ex.getRequestURI().getRawQuery(), "UTF-8");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.US);
        if (body.size() > 0 && !type.contains("multipart") && !type.contains("json")) {
            String charset = "UTF-8";
            int at = type.indexOf("charset=");
            if (at >= 0) {
                charset = type.substring(at + 8).split("[;\\s]")[0].replace("\"", "");
            }
            decodeInto(params, body.toString("ISO-8859-1"), charset);
        }
        return params;
    }

    private static void decodeInto(Map<String, String> params, String form, String charset) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                params.put(decode(key, charset), decode(value, charset));
            }
        }
    }

    private static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return decode(s, "UTF-8");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> admin(String path, Map<String, String> params) {
        if (path.equals("/standin/clock")) {
            try {
                store.setClockOffset(Duration.ofMinutes(Long.parseLong(params.get("offset_minutes").trim())));
            } catch (NumberFormatException e) {
                return Json.obj("success", "false", "msg", "Minutes must be a whole number");
            }
            return Json.obj("success", "true", "msg", "Stand-in clock", "now", store.now().toString());
        }
        if (path.equals("/standin/outage")) {
            synchronized (outages) {
                outages.put(params.get("service"), Integer.valueOf(params.get("requests").trim()));
            }
            return Json.obj("success", "true", "msg", "Stand-in outage");
        }
        return Json.obj("success", "false", "msg", "Unknown stand-in command " + path);
    }

    /** Whether this call of the service is one that an outage makes fail; counts it down. */
    private boolean failing(String service) {
        synchronized (outages) {
            Integer left = outages.remove(service);
            if (left != null && left > 1) {
                outages.put(service, left - 1);
            }
            return left != null && left > 0;
        }
    }

    private synchronized void writeLog(String line) {
        System.out.println(line);
        try {
            File dir = log.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Writer out = new OutputStreamWriter(new FileOutputStream(log, true), StandardCharsets.UTF_8);
            try {
                out.write(line + "\n");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.err.println("stand-in: cannot write " + log + ": " + e);
        }
    }

    private static SSLContext tls(String keystore, char[] password) throws Exception {
        File file = new File(keystore);
        if (!file.isFile()) {
            throw new IOException("keystore not found: " + file.getAbsolutePath() + " (make it with keytool "
                    + "-genkeypair -keystore " + keystore + " -storetype PKCS12 -storepass changeit -alias stub "
                    + "-keyalg RSA -dname CN=backend.example -ext SAN=dns:backend.example,...)");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- Google

    /** "lat,lng" to two numbers in range, or null. */
    private static double[] coordinates(String latlng) {
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Reverse geocoding in the shape SetAddressOnMap reads; the place is named after the coordinates. */
    static Map<String, Object> geocode(String latlng) {
        double[] c = coordinates(latlng);
        if (c == null) {
            return Json.obj("results", new java.util.ArrayList<Object>(), "status", "ZERO_RESULTS");
        }
        String area = String.format(Locale.US, "Area %.2f,%.2f", c[0], c[1]);
        String district = String.format(Locale.US, "District %.1f,%.1f", c[0], c[1]);
        List<Object> components = Arrays.<Object>asList(
                component(area, "sublocality_level_1", "sublocality", "political"),
                component(district, "locality", "political"),
                component("Stand-in State", "administrative_area_level_1", "political"),
                component("Stand-in Country", "country", "political"));
        Map<String, Object> result = Json.obj("address_components", components,
                "formatted_address", area + ", " + district + ", Stand-in State, Stand-in Country",
                "geometry", Json.obj("location", Json.obj("lat", c[0], "lng", c[1])),
                "types", Arrays.asList("sublocality_level_1", "sublocality", "political"));
        return Json.obj("results", Arrays.<Object>asList(result), "status", "OK");
    }

    private static Map<String, Object> component(String name, String... types) {
        return Json.obj("long_name", name, "short_name", name, "types", Arrays.asList(types));
    }

    /** Directions XML whose last {@code <text>} is the great-circle distance, "12.3 mi" or "19.8 km". */
    static String directions(String origin, String destination, String units) {
        double[] from = coordinates(origin);
        double[] to = coordinates(destination);
        if (from == null || to == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>NOT_FOUND</status>\n"
                    + "</DirectionsResponse>\n";
        }
        double km = Store.km(from[0], from[1], to[0], to[1]);
        boolean miles = "miles".equalsIgnoreCase(units == null ? "" : units.trim());
        String distance = miles ? Store.oneDecimal(km / 1.609344) + " mi" : Store.oneDecimal(km) + " km";
        long minutes = Math.round(km / 40 * 60);                 // at 40 km/h
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n <status>OK</status>\n <route>\n"
                + "  <summary>Great-circle stand-in</summary>\n  <leg>\n"
                + "   <duration><value>" + minutes * 60 + "</value><text>" + minutes + " mins</text></duration>\n"
                + "   <distance><value>" + Math.round(km * 1000) + "</value><text>" + distance + "</text></distance>\n"
                + "  </leg>\n </route>\n</DirectionsResponse>\n";
    }

    // ---------------------------------------------------------------- placeholder picture

    /** A solid-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream zip = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                zip.write(0);                                    // filter: none
                for (int x = 0; x < width; x++) {
                    zip.write(rgb >> 16);
                    zip.write(rgb >> 8);
                    zip.write(rgb);
                }
            }
            zip.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});                 // 8 bits, RGB, deflate, no filter, no interlace
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream png = new DataOutputStream(out);
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.writeInt(data.length);
        png.write(name);
        png.write(data);
        png.writeInt((int) crc.getValue());
    }
}
