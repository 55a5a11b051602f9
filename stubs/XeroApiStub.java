// A small stand-in for the Xero accounting API (the api.xro/2.0 and OAuth 1.0a endpoints), used by
// tests and tries of the driver. It keeps its records in memory: loaded from a seed file, then
// changed by requests. Run it with `java stubs/XeroApiStub.java [options]`; tests call start(...).
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.helpers.DefaultHandler;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps Xero-like accounting records in memory and answers API and OAuth 1.0a calls over plain
 * HTTP unless a keystore is given, unlike Xero, which serves only HTTPS; it also applies no call
 * limits, whereas Xero throttles calls per minute and per day.
 */
public class XeroApiStub {
    static final String API = "/api.xro/2.0/";
    static final List<String> RESOURCES = List.of("Accounts", "BankTransactions", "BankTransfers",
            "BrandingThemes", "ContactGroups", "Contacts", "CreditNotes", "Currencies", "Employees",
            "ExpenseClaims", "Invoices", "Items", "Journals", "LinkedTransactions", "ManualJournals",
            "Organisations", "Payments", "Receipts", "RepeatingInvoices", "TaxRates", "TrackingCategories", "Users");
    static final List<String> OPTIONS = List.of("port", "consumer-key", "consumer-secret", "token", "token-secret",
            "seed", "proxy-user", "delay-ms", "https-keystore", "keystore-password", "cert", "expired-token");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    static final int PAGE_SIZE = 100;
    static final long TOKEN_LIFETIME = 1800;
    static final String XML = "text/xml; charset=utf-8";

    /** One received request; uri is the raw request URI, header names are lower-case. */
    public record Request(String method, String uri, Map<String, String> headers, byte[] body) {}

    private record Token(String secret, boolean access, Instant expires, String session, String verifier) {}
    private record Attachment(String id, String fileName, String mimeType, byte[] data, boolean includeOnline) {}
    private record Reply(String type, byte[] body) {}

    /** An error answered as ApiException XML. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String type;
        ApiError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    private final Document doc = newBuilder().newDocument();   // owns every stored element
    private final Map<String, List<Element>> store = new LinkedHashMap<>();
    private final Map<String, Map<String, Attachment>> attachments = new HashMap<>();  // "Resource/id" -> by file name
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private String consumerKey, consumerSecret, proxyUser;
    private long delayMs;
    private PublicKey rsaKey;
    private boolean https;
    private HttpServer server;
    private ExecutorService pool;
    private ServerSocket tunnel;

    public static void main(String[] args) throws InterruptedException {
        XeroApiStub stub = start(args);
        System.out.println("Xero stand-in listening on " + stub.url());
        if (stub.tunnel != null) System.out.println("CONNECT proxy on 127.0.0.1:" + stub.proxyPort());
        Thread.currentThread().join();
    }

    /** Starts a stand-in with the command-line options; returns once it is listening. */
    public static XeroApiStub start(String... args) {
        Map<String, String> o = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            String name = args[i].startsWith("--") ? args[i].substring(2) : "";
            if (!OPTIONS.contains(name) || i + 1 >= args.length)
                throw new IllegalArgumentException("Unknown option or missing value: " + args[i]);
            o.put(name, args[i + 1]);
        }
        XeroApiStub stub = new XeroApiStub();
        try {
            stub.configure(o);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("Cannot start the Xero stand-in: " + e, e);
        }
        return stub;
    }

    private void configure(Map<String, String> o) throws IOException, java.security.GeneralSecurityException {
        consumerKey = o.getOrDefault("consumer-key", "stubkey");
        consumerSecret = o.getOrDefault("consumer-secret", "stubsecret");
        tokens.put(o.getOrDefault("token", "stubtoken"), new Token(o.getOrDefault("token-secret", "stubtokensecret"), true, null, null, null));
        if (o.containsKey("expired-token")) {
            String[] t = o.get("expired-token").split(":", 3);
            if (t.length != 3) throw new IllegalArgumentException("--expired-token wants TOKEN:SECRET:SESSIONHANDLE");
            tokens.put(t[0], new Token(t[1], true, Instant.EPOCH, t[2], null));
        }
        proxyUser = o.get("proxy-user");
        delayMs = Long.parseLong(o.getOrDefault("delay-ms", "0"));
        if (o.containsKey("cert")) {
            try (InputStream in = Files.newInputStream(Path.of(o.get("cert")))) {
                rsaKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
            }
        }
        for (String r : RESOURCES) store.put(r, new ArrayList<>());
        Element root = parse(Files.readAllBytes(Path.of(o.getOrDefault("seed", "stubs/xero-seed.xml")))).getDocumentElement();
        for (Element plural : children(root)) {
            String res = resource(plural.getTagName());
            if (res == null) throw new IllegalArgumentException("Unknown resource in the seed: " + plural.getTagName());
            for (Element item : children(plural)) create(res, item, false);
        }

        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(o.getOrDefault("port", "0")));
        if (o.containsKey("https-keystore")) {
            char[] password = o.getOrDefault("keystore-password", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of(o.get("https-keystore")))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer hs = HttpsServer.create(address, 0);
            hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = hs;
            https = true;
        } else {
            server = HttpServer.create(address, 0);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "xero-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        if (https && proxyUser != null) {
            tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            pool.execute(() -> {
                while (!tunnel.isClosed()) {
                    try {
                        Socket client = tunnel.accept();
                        pool.execute(() -> relay(client));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
    }

    /** The port of the CONNECT proxy that an https stand-in with --proxy-user also opens. */
    public int proxyPort() {
        return tunnel.getLocalPort();
    }

    /**
     * Answers CONNECT requests as a proxy needing the --proxy-user BASIC credentials: 407 until they
     * come, then 200 and the bytes relayed both ways to the named host and port.
     */
    private void relay(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            String expected = "Basic " + Base64.getEncoder().encodeToString(proxyUser.getBytes(UTF_8));
            while (true) {
                StringBuilder head = new StringBuilder();
                for (int c; !head.toString().endsWith("\r\n\r\n"); head.append((char) c)) {
                    if ((c = in.read()) < 0) return;
                }
                String[] lines = head.toString().split("\r\n");
                boolean authorised = Arrays.stream(lines).anyMatch(l -> l.toLowerCase(Locale.ROOT).startsWith("proxy-authorization:")
                        && l.substring(l.indexOf(':') + 1).trim().equals(expected));
                if (!authorised) {
                    client.getOutputStream().write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"stub\"\r\n"
                            + "Content-Length: 0\r\n\r\n").getBytes(UTF_8));
                    continue;
                }
                String[] target = lines[0].split(" ")[1].split(":");
                try (Socket api = new Socket(target[0], Integer.parseInt(target[1]))) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
                    pool.execute(() -> {
                        try {
                            in.transferTo(api.getOutputStream());
                        } catch (IOException e) {
                            // the client closed its side
                        }
                    });
                    api.getInputStream().transferTo(client.getOutputStream());
                }
                return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return (https ? "https" : "http") + "://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        try {
            if (tunnel != null) tunnel.close();
        } catch (IOException e) {
            // closing a listening socket changes nothing else
        }
        pool.shutdownNow();
    }

    /** Every request received so far, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Stores one more item as a create would; its ID and UpdatedDateUTC are filled in if missing. */
    public synchronized void add(String resource, String itemXml) {
        String res = resource(resource);
        if (res == null) throw new IllegalArgumentException("Unknown resource: " + resource);
        create(res, parse(itemXml.getBytes(UTF_8)).getDocumentElement(), false);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            URI uri = ex.getRequestURI();
            Map<String, String> headers = new TreeMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), String.join(",", v)));
            requests.add(new Request(ex.getRequestMethod(), uri.toString(), Collections.unmodifiableMap(headers), body));
            Reply reply;
            try {
                if (delayMs > 0) Thread.sleep(delayMs);
                if (uri.isAbsolute() && proxyUser != null
                        && !("Basic " + Base64.getEncoder().encodeToString(proxyUser.getBytes(UTF_8))).equals(headers.get("proxy-authorization"))) {
                    ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"stub\"");
                    throw new ApiError(407, "ProxyAuthenticationRequired", "Proxy authentication required");
                }
                reply = route(ex.getRequestMethod().toUpperCase(Locale.ROOT), uri, ex.getRequestHeaders(), body);
            } catch (ApiError e) {
                send(ex, e.status, XML, errorXml(e).getBytes(UTF_8));
                return;
            } catch (IllegalArgumentException e) {
                send(ex, 400, XML, errorXml(bad(String.valueOf(e.getMessage()))).getBytes(UTF_8));
                return;
            } catch (Exception e) {
                send(ex, 500, XML, errorXml(new ApiError(500, "InternalError", e.toString())).getBytes(UTF_8));
                return;
            }
            send(ex, 200, reply.type(), reply.body());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private Reply route(String method, URI uri, Headers headers, byte[] body) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<String[]> query = queryPairs(uri.getRawQuery());
        Map<String, String> q = new HashMap<>();
        for (String[] kv : query) q.putIfAbsent(kv[0].toLowerCase(Locale.ROOT), kv[1]);
        String base = baseUrl(uri, headers);
        String signed = base + (uri.getRawPath() == null ? "" : uri.getRawPath());
        String auth = headers.getFirst("Authorization");

        if (path.regionMatches(true, 0, "/oauth/", 0, 7))
            return oauth(path.substring(7).toLowerCase(Locale.ROOT), method, signed, query, q, auth);
        if (!path.startsWith(API)) throw new ApiError(404, "NotFoundException", "No such endpoint: " + path);

        Map<String, String> p = verify(method, signed, query, auth, true);
        Token token = tokens.get(p.get("oauth_token"));
        if (!token.access()) throw unauthorised("token_rejected", "The token is not an access token");
        if (token.expires() != null && token.expires().isBefore(Instant.now()))
            throw unauthorised("token_expired", "The access token has expired");

        String[] seg = path.substring(API.length()).split("/", 4);
        String res = resource(seg[0]);
        if (res == null) throw new ApiError(404, "NotFoundException", "The resource " + seg[0] + " does not exist");
        String id = seg.length > 1 && !seg[1].isEmpty() ? seg[1] : null;
        synchronized (this) {
            if (seg.length > 2) {
                if (!seg[2].equalsIgnoreCase("Attachments") || id == null)
                    throw new ApiError(404, "NotFoundException", "No such endpoint: " + path);
                String type = headers.getFirst("Content-Type");
                return attachments(method, res, id, seg.length > 3 ? seg[3] : "", body, type, q, base);
            }
            // Replies are always XML here, whatever the Accept header asks for, unlike Xero, which
            // answers JSON when the request accepts application/json.
            if (method.equals("GET"))
                return xml(response(res, id == null ? list(res, q, headers) : List.of(found(res, id))));
            // Every resource takes PUT and POST in this stub, Journals and Users included, which
            // Xero serves read-only.
            if (method.equals("PUT") || method.equals("POST")) return xml(save(res, id, body));
            throw new ApiError(405, "MethodNotAllowed", "Method " + method + " is not allowed here");
        }
    }

    private static Reply xml(String text) {
        return new Reply(XML, text.getBytes(UTF_8));
    }

    private String baseUrl(URI uri, Headers headers) {
        String scheme = https ? "https" : "http";
        String host = headers.getFirst("Host") != null ? headers.getFirst("Host") : "127.0.0.1:" + port();
        if (uri.isAbsolute()) {
            scheme = uri.getScheme();
            host = uri.getRawAuthority();
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        host = host.toLowerCase(Locale.ROOT);
        String defaultPort = scheme.equals("https") ? ":443" : ":80";
        if (host.endsWith(defaultPort)) host = host.substring(0, host.length() - defaultPort.length());
        return scheme + "://" + host;
    }

    // ---- reading ----

    private List<Element> list(String res, Map<String, String> q, Headers headers) {
        // Only includeArchived, where, order, page and offset are read here, and the
        // If-Modified-Since header; Xero also filters Invoices by query parameters such as IDs,
        // ContactIDs or Statuses, which this stub ignores, so such a request returns every
        // invoice.
        List<Element> items = new ArrayList<>(store.get(res));
        if (res.equals("Contacts") && !"true".equalsIgnoreCase(q.get("includearchived")))
            items.removeIf(e -> "ARCHIVED".equalsIgnoreCase(value(e, "ContactStatus")));
        String since = headers.getFirst("If-Modified-Since");
        if (since != null && !since.isBlank()) {
            LocalDateTime after = date(since);
            if (after == null) throw bad("If-Modified-Since is not a date: " + since);
            items.removeIf(e -> {
                LocalDateTime updated = date(value(e, "UpdatedDateUTC"));
                return updated == null || !updated.isAfter(after);
            });
        }
        String where = q.get("where");
        if (where != null && !where.isBlank()) items.removeIf(new Where(where).parse().negate());
        String order = q.get("order");
        if (order != null && !order.isBlank()) items.sort(order(order));
        if (res.equals("Journals")) {
            BigDecimal offset = number(q.getOrDefault("offset", "0"));
            if (offset == null) throw bad("offset must be a number");
            Function<Element, BigDecimal> nr = e -> Objects.requireNonNullElse(number(value(e, "JournalNumber")), BigDecimal.ZERO);
            items.removeIf(e -> nr.apply(e).compareTo(offset) <= 0);
            items.sort(Comparator.comparing(nr));
            items = items.subList(0, Math.min(PAGE_SIZE, items.size()));
        }
        if (q.containsKey("page")) {
            int page = Integer.parseInt(q.get("page").trim());
            if (page < 1) throw bad("page must be 1 or more");
            int from = (int) Math.min((long) (page - 1) * PAGE_SIZE, items.size());
            items = items.subList(from, Math.min(from + PAGE_SIZE, items.size()));
        }
        return items;
    }

    private static Comparator<Element> order(String spec) {
        Comparator<Element> all = null;
        for (String part : spec.split(",")) {
            String[] w = part.trim().split("\\s+");
            if (w[0].isEmpty() || w.length > 2 || (w.length == 2 && !w[1].matches("(?i)ASC|DESC")))
                throw bad("Invalid order: " + spec);
            Comparator<Element> c = (a, b) -> compareValues(value(a, w[0]), value(b, w[0]));
            if (w.length == 2 && w[1].equalsIgnoreCase("DESC")) c = c.reversed();
            all = all == null ? c : all.thenComparing(c);
        }
        return all;
    }

    /** Nulls first, numbers by value, everything else as case-insensitive text. */
    static int compareValues(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        BigDecimal x = number(a), y = number(b);
        return x != null && y != null ? x.compareTo(y) : a.compareToIgnoreCase(b);
    }

    /**
     * The where expression the driver writes: ( ), AND, OR, comparisons of a dotted field path with
     * a literal ("text", number, true, false, null, DateTime(y, m, d[, h, mi, s])) and the calls
     * .contains("x"), .startsWith("x"), .endsWith("x"), which ignore case like string comparisons.
     */
    static final class Where {
        final String s;
        int i;

        Where(String s) {
            this.s = s;
        }

        Predicate<Element> parse() {
            Predicate<Element> p = or();
            if (ws() < s.length()) throw error();
            return p;
        }

        Predicate<Element> or() {
            Predicate<Element> p = and();
            while (word("OR") || sym("||")) p = p.or(and());
            return p;
        }

        Predicate<Element> and() {
            Predicate<Element> p = term();
            while (word("AND") || sym("&&")) p = p.and(term());
            return p;
        }

        Predicate<Element> term() {
            if (sym("(")) {
                Predicate<Element> p = or();
                expect(")");
                return p;
            }
            int start = ws();
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_.[]#".indexOf(s.charAt(i)) >= 0)) i++;
            String path = s.substring(start, i);
            if (path.isEmpty()) throw error();
            int dot = path.lastIndexOf('.');
            if (sym("(")) {
                if (dot <= 0) throw error();
                String field = path.substring(0, dot), method = path.substring(dot + 1).toLowerCase(Locale.ROOT);
                String arg = string().toLowerCase(Locale.ROOT);
                expect(")");
                Predicate<String> test = switch (method) {
                    case "contains" -> v -> v.toLowerCase(Locale.ROOT).contains(arg);
                    case "startswith" -> v -> v.toLowerCase(Locale.ROOT).startsWith(arg);
                    case "endswith" -> v -> v.toLowerCase(Locale.ROOT).endsWith(arg);
                    default -> throw new IllegalArgumentException("Unknown method in where: " + method);
                };
                return e -> {
                    String v = value(e, field);
                    return v != null && test.test(v);
                };
            }
            String op = null;
            for (String o : List.of("==", "!=", "<=", ">=", "<", ">")) if (op == null && sym(o)) op = o;
            if (op == null) throw error();
            Object literal = literal();
            String operator = op;
            return e -> compare(value(e, path), operator, literal);
        }

        /**
         * No Guid("...") literal is read, so an ID comparison written that way fails here with a
         * 400, unlike Xero, whose where filter accepts it.
         */
        Object literal() {
            if (ws() < s.length() && s.charAt(i) == '"') return string();
            if (word("null")) return null;
            if (word("true")) return "true";
            if (word("false")) return "false";
            if (sym("DateTime(")) {
                List<Integer> n = new ArrayList<>();
                do {
                    int start = ws();
                    while (i < s.length() && Character.isDigit(s.charAt(i))) i++;
                    if (start == i) throw error();
                    n.add(Integer.parseInt(s.substring(start, i)));
                } while (sym(","));
                expect(")");
                if (n.size() != 3 && n.size() != 6) throw error();
                while (n.size() < 6) n.add(0);
                try {
                    return LocalDateTime.of(n.get(0), n.get(1), n.get(2), n.get(3), n.get(4), n.get(5));
                } catch (DateTimeException e) {
                    throw error();
                }
            }
            Matcher m = Pattern.compile("[-+]?\\d+(\\.\\d+)?").matcher(s).region(ws(), s.length());
            if (!m.lookingAt()) throw error();
            i = m.end();
            return new BigDecimal(m.group());
        }

        String string() {
            expect("\"");
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != '"') {
                if (s.charAt(i) == '\\' && i + 1 < s.length()) i++;
                b.append(s.charAt(i++));
            }
            expect("\"");
            return b.toString();
        }

        static boolean compare(String v, String op, Object literal) {
            if (v == null || literal == null) {
                boolean same = v == null && literal == null;
                return op.equals("==") ? same : op.equals("!=") && !same;
            }
            Integer c;
            if (literal instanceof LocalDateTime d) {
                LocalDateTime x = date(v);
                c = x == null ? null : x.compareTo(d);
            } else {
                c = compareValues(v, literal instanceof BigDecimal n ? n.toPlainString() : literal.toString());
            }
            if (c == null) return op.equals("!=");
            return switch (op) {
                case "==" -> c == 0;
                case "!=" -> c != 0;
                case "<" -> c < 0;
                case ">" -> c > 0;
                case "<=" -> c <= 0;
                default -> c >= 0;
            };
        }

        int ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        boolean sym(String t) {
            if (!s.startsWith(t, ws())) return false;
            i += t.length();
            return true;
        }

        boolean word(String w) {
            int end = ws() + w.length();
            if (!s.regionMatches(true, i, w, 0, w.length())) return false;
            if (end < s.length() && (Character.isLetterOrDigit(s.charAt(end)) || s.charAt(end) == '_')) return false;
            i = end;
            return true;
        }

        void expect(String t) {
            if (!sym(t)) throw error();
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("Invalid where expression at position " + i + ": " + s);
        }
    }

    // ---- writing ----

    private String save(String res, String id, byte[] body) {
        Element root = parse(xmlBody(body)).getDocumentElement();
        String item = singular(res), idName = idName(res);
        List<Element> given;
        if (root.getTagName().equalsIgnoreCase(res)) given = children(root);
        else if (root.getTagName().equalsIgnoreCase(item)) given = List.of(root);
        else throw bad("Expected <" + res + "> or <" + item + "> but got <" + root.getTagName() + ">");
        if (given.isEmpty()) throw bad("No " + item + " was given");
        List<Element> out = new ArrayList<>();
        for (Element g : given) {
            if (!g.getTagName().equalsIgnoreCase(item)) throw bad("Unexpected element <" + g.getTagName() + "> in <" + res + ">");
            String gid = id != null ? id : value(g, idName);
            Element rec = gid == null ? null : find(res, gid);
            if (rec == null && id != null) throw notFound(res, id);
            if (rec == null) {
                out.add(create(res, g, true));
                continue;
            }
            Element givenId = child(g, idName);
            if (givenId != null) g.removeChild(givenId);
            merge(rec, g);
            fillLineItemIds(rec);
            set(rec, "UpdatedDateUTC", now());
            if (res.equals("Payments") && "DELETED".equalsIgnoreCase(value(rec, "Status"))) store.get(res).remove(rec);
            out.add(rec);
        }
        return response(res, out);
    }

    /** Stores a copy of the item: a new ID when it has none, LineItemIDs, UpdatedDateUTC (always when touch). */
    private Element create(String res, Element item, boolean touch) {
        Element e = (Element) doc.renameNode(doc.importNode(item, true), null, singular(res));
        if (value(e, idName(res)) == null) set(e, idName(res), UUID.randomUUID().toString());
        fillLineItemIds(e);
        if (touch || value(e, "UpdatedDateUTC") == null) set(e, "UpdatedDateUTC", now());
        store.get(res).add(e);
        return e;
    }

    private void fillLineItemIds(Element record) {
        Element lines = child(record, "LineItems");
        if (lines == null) return;
        for (Element line : children(lines))
            if (line.getTagName().equals("LineItem") && value(line, "LineItemID") == null) {
                Element id = doc.createElement("LineItemID");
                id.setTextContent(UUID.randomUUID().toString());
                line.insertBefore(id, line.getFirstChild());
            }
    }

    /**
     * Copies the given child elements into the stored ones. A repeated child (e.g. a LineItem) is
     * matched on its own ID element (LineItemID) when it carries one, else by position; children
     * not given stay as they are, unmatched ones are appended.
     */
    private void merge(Element target, Element source) {
        Map<String, Integer> seen = new HashMap<>();
        for (Element s : children(source)) {
            String name = s.getTagName();
            int k = seen.merge(name, 1, Integer::sum) - 1, n = 0;
            String key = value(s, name + "ID");
            Element t = null;
            for (Element c : children(target)) {
                if (!c.getTagName().equals(name)) continue;
                if (key != null ? key.equalsIgnoreCase(value(c, name + "ID")) : n++ == k) {
                    t = c;
                    break;
                }
            }
            if (t == null) target.appendChild(doc.importNode(s, true));
            else if (!children(s).isEmpty()) merge(t, s);
            else if (children(t).isEmpty() || !s.getTextContent().isEmpty()) t.setTextContent(s.getTextContent());
        }
    }

    private static byte[] xmlBody(byte[] body) {
        String text = new String(body, UTF_8).trim();
        if (text.isEmpty()) throw bad("The request body is empty");
        if (!text.startsWith("<")) throw bad("The request body is not XML");
        return text.getBytes(UTF_8);
    }

    // ---- attachments ----

    private Reply attachments(String method, String res, String id, String fileName, byte[] body, String type,
                              Map<String, String> q, String base) {
        Element rec = found(res, id);
        String recId = value(rec, idName(res));
        Map<String, Attachment> files = attachments.computeIfAbsent(res + "/" + recId, k -> new LinkedHashMap<>());
        String prefix = base + API + res + "/" + recId + "/Attachments/";
        if (fileName.isEmpty()) {
            if (!method.equals("GET")) throw new ApiError(405, "MethodNotAllowed", "Method " + method + " is not allowed here");
            return xml(attachmentResponse(files.values(), prefix));
        }
        if (method.equals("GET")) {
            Attachment a = files.get(fileName);
            if (a == null) throw new ApiError(404, "NotFoundException", "No attachment named " + fileName);
            return new Reply(a.mimeType(), a.data());
        }
        if (!method.equals("PUT") && !method.equals("POST"))
            throw new ApiError(405, "MethodNotAllowed", "Method " + method + " is not allowed here");
        Attachment a = new Attachment(UUID.randomUUID().toString(), fileName,
                type == null || type.isBlank() ? "application/octet-stream" : type, body,
                "true".equalsIgnoreCase(q.get("includeonline")));
        files.put(fileName, a);
        return xml(attachmentResponse(List.of(a), prefix));
    }

    private static String attachmentResponse(Collection<Attachment> list, String prefix) {
        StringBuilder b = new StringBuilder();
        for (Attachment a : list)
            b.append("<Attachment><AttachmentID>").append(a.id()).append("</AttachmentID><FileName>").append(esc(a.fileName()))
                    .append("</FileName><Url>").append(esc(prefix + enc(a.fileName())))
                    .append("</Url><MimeType>").append(esc(a.mimeType())).append("</MimeType><ContentLength>").append(a.data().length)
                    .append("</ContentLength><IncludeOnline>").append(a.includeOnline()).append("</IncludeOnline></Attachment>");
        return envelope("Attachments", b.toString());
    }

    // ---- OAuth 1.0a ----

    private Reply oauth(String endpoint, String method, String signed, List<String[]> query, Map<String, String> q, String auth) {
        switch (endpoint) {
            case "requesttoken" -> {
                verify(method, signed, query, auth, false);
                String token = randomText(30), secret = randomText(30);
                tokens.put(token, new Token(secret, false, null, null, null));
                return text("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            }
            // The verifier is handed back at once as plain text, with no user login, no choice of
            // organisation and no redirect to the callback, unlike Xero, whose authorise step is a
            // web page that ends by sending the verifier to the callback URL.
            case "authorize" -> {
                String token = q.get("oauth_token");
                Token t = token == null ? null : tokens.get(token);
                if (t == null || t.access()) throw unauthorised("token_rejected", "Unknown request token");
                String verifier = randomText(10);
                tokens.put(token, new Token(t.secret(), false, null, null, verifier));
                return text("oauth_token=" + enc(token) + "&oauth_verifier=" + verifier);
            }
            case "accesstoken" -> {
                Map<String, String> p = verify(method, signed, query, auth, true);
                Token t = tokens.get(p.get("oauth_token"));
                String session;
                if (!t.access()) {
                    if (t.verifier() == null || !t.verifier().equals(p.getOrDefault("oauth_verifier", q.get("oauth_verifier"))))
                        throw unauthorised("permission_denied", "The request token is not authorised or the verifier is wrong");
                    session = randomText(30);
                } else {
                    session = p.getOrDefault("oauth_session_handle", q.get("oauth_session_handle"));
                    if (session == null || !session.equals(t.session()))
                        throw unauthorised("permission_denied", "The session handle does not belong to this token");
                }
                tokens.remove(p.get("oauth_token"));
                String token = randomText(30), secret = randomText(30);
                tokens.put(token, new Token(secret, true, Instant.now().plusSeconds(TOKEN_LIFETIME), session, null));
                return text("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_expires_in=" + TOKEN_LIFETIME
                        + "&oauth_session_handle=" + session + "&oauth_authorization_expires_in=31536000");
            }
            default -> throw new ApiError(404, "NotFoundException", "No such endpoint: /oauth/" + endpoint);
        }
    }

    private static Reply text(String s) {
        return new Reply("text/plain; charset=utf-8", s.getBytes(UTF_8));
    }

    /**
     * Checks the Authorization header's OAuth signature (RFC 5849 3.4) over the method, the base URL
     * and the oauth_* and query parameters; returns the header's parameters.
     */
    private Map<String, String> verify(String method, String url, List<String[]> query, String header, boolean needToken) {
        // oauth_nonce and oauth_timestamp only need to be present here; neither is checked, so a
        // request sent twice with the same nonce passes, which Xero refuses.
        if (header == null || !header.regionMatches(true, 0, "OAuth ", 0, 6))
            throw unauthorised("parameter_absent", "No OAuth Authorization header");
        Map<String, String> p = new TreeMap<>();
        Matcher m = Pattern.compile("([\\w.~%-]+)\\s*=\\s*\"([^\"]*)\"").matcher(header.substring(6));
        while (m.find()) p.put(URLDecoder.decode(m.group(1), UTF_8), URLDecoder.decode(m.group(2).replace("+", "%2B"), UTF_8));
        for (String k : List.of("oauth_consumer_key", "oauth_signature_method", "oauth_signature", "oauth_timestamp", "oauth_nonce"))
            if (!p.containsKey(k)) throw unauthorised("parameter_absent", "oauth_parameters_absent=" + k);
        if (p.containsKey("oauth_version") && !p.get("oauth_version").equals("1.0"))
            throw unauthorised("version_rejected", "oauth_version must be 1.0");
        if (!p.get("oauth_consumer_key").equals(consumerKey)) throw unauthorised("consumer_key_unknown", "Unknown consumer key");
        String tokenName = p.getOrDefault("oauth_token", "");
        Token token = tokens.get(tokenName);
        if ((needToken || !tokenName.isEmpty()) && token == null) throw unauthorised("token_rejected", "Unknown token");

        List<String[]> params = new ArrayList<>();
        p.forEach((k, v) -> {
            if (!k.equals("oauth_signature") && !k.equals("realm")) params.add(new String[] {enc(k), enc(v)});
        });
        for (String[] kv : query) params.add(new String[] {enc(kv[0]), enc(kv[1])});
        params.sort(Comparator.<String[], String>comparing(a -> a[0]).thenComparing(a -> a[1]));
        StringJoiner joined = new StringJoiner("&");
        for (String[] kv : params) joined.add(kv[0] + "=" + kv[1]);
        String baseString = method + "&" + enc(url) + "&" + enc(joined.toString());

        String signature = p.get("oauth_signature");
        boolean ok;
        try {
            switch (p.get("oauth_signature_method").toUpperCase(Locale.ROOT)) {
                case "HMAC-SHA1" -> {
                    Mac mac = Mac.getInstance("HmacSHA1");
                    String key = enc(consumerSecret) + "&" + enc(token == null ? "" : token.secret());
                    mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
                    ok = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(UTF_8))).equals(signature);
                }
                case "RSA-SHA1" -> {
                    if (rsaKey == null) throw unauthorised("signature_method_rejected", "No certificate is registered for RSA-SHA1");
                    Signature rsa = Signature.getInstance("SHA1withRSA");
                    rsa.initVerify(rsaKey);
                    rsa.update(baseString.getBytes(UTF_8));
                    ok = rsa.verify(Base64.getDecoder().decode(signature));
                }
                default -> throw unauthorised("signature_method_rejected", "Unsupported signature method");
            }
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            ok = false;
        }
        if (!ok) throw unauthorised("signature_invalid", "Failed to validate signature; expected base string: " + baseString);
        return p;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static List<String[]> queryPairs(String rawQuery) {
        List<String[]> pairs = new ArrayList<>();
        if (rawQuery == null || rawQuery.isEmpty()) return pairs;
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            pairs.add(new String[] {URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8)});
        }
        return pairs;
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    // ---- records and XML ----

    static String resource(String name) {
        for (String r : RESOURCES) if (r.equalsIgnoreCase(name)) return r;
        return null;
    }

    static String singular(String res) {
        return res.endsWith("ies") ? res.substring(0, res.length() - 3) + "y" : res.substring(0, res.length() - 1);
    }

    /** The element holding a record's ID: e.g. InvoiceID, but Code, TaxType and ShortCode for three. */
    static String idName(String res) {
        return switch (res) {
            case "Currencies" -> "Code";
            case "TaxRates" -> "TaxType";
            case "Organisations" -> "ShortCode";
            default -> singular(res) + "ID";
        };
    }

    private Element find(String res, String id) {
        for (Element e : store.get(res)) if (id.equalsIgnoreCase(value(e, idName(res)))) return e;
        return null;
    }

    private Element found(String res, String id) {
        Element e = find(res, id);
        if (e == null) throw notFound(res, id);
        return e;
    }

    private static String response(String res, List<Element> items) {
        StringBuilder b = new StringBuilder();
        for (Element e : items) write(e, b);
        return envelope(res, b.toString());
    }

    private static String envelope(String plural, String inner) {
        return "<Response><Id>" + UUID.randomUUID() + "</Id><Status>OK</Status><ProviderName>stand-in</ProviderName><DateTimeUTC>"
                + now() + "</DateTimeUTC><" + plural + ">" + inner + "</" + plural + "></Response>";
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(STAMP);
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element el) list.add(el);
        return list;
    }

    static Element child(Element e, String name) {
        for (Element c : children(e)) if (c.getTagName().equalsIgnoreCase(name)) return c;
        return null;
    }

    private void set(Element e, String name, String value) {
        Element c = child(e, name);
        if (c == null) c = (Element) e.appendChild(doc.createElement(name));
        c.setTextContent(value);
    }

    /** The text at a dotted path (Contact.Name, Addresses.Address[1].City); null when missing or blank. */
    static String value(Element e, String path) {
        for (String seg : path.split("\\.")) {
            int k = 0, b = seg.indexOf('[');
            String name = seg;
            if (b > 0 && seg.endsWith("]")) {
                k = Integer.parseInt(seg.substring(b + 1, seg.length() - 1));
                name = seg.substring(0, b);
            }
            Element next = null;
            for (Element c : children(e)) if (c.getTagName().equalsIgnoreCase(name) && k-- == 0) {
                next = c;
                break;
            }
            if ((e = next) == null) return null;
        }
        String t = e.getTextContent().trim();
        return t.isEmpty() ? null : t;
    }

    static BigDecimal number(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Reads ISO dates with or without time, fraction or offset, and RFC 1123 dates; as UTC. */
    static LocalDateTime date(String s) {
        if (s == null) return null;
        String t = s.trim(), iso = t.replace(' ', 'T');
        List<Function<String, LocalDateTime>> parsers = List.of(
                x -> LocalDateTime.parse(iso),
                x -> OffsetDateTime.parse(iso).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime(),
                x -> LocalDate.parse(x).atStartOfDay(),
                x -> ZonedDateTime.parse(x, DateTimeFormatter.RFC_1123_DATE_TIME).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime());
        for (Function<String, LocalDateTime> f : parsers) {
            try {
                return f.apply(t);
            } catch (DateTimeException e) {
                // try the next form
            }
        }
        return null;
    }

    private static DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());
            return b;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses XML, dropping comments and the blank text between elements. */
    static Document parse(byte[] xml) {
        Document d;
        try {
            d = newBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw bad("The XML is not well formed: " + e.getMessage());
        }
        strip(d.getDocumentElement());
        return d;
    }

    private static void strip(Node n) {
        for (Node c = n.getFirstChild(), next; c != null; c = next) {
            next = c.getNextSibling();
            if (c instanceof Element) strip(c);
            else if (!(c instanceof Text t) || t.getData().isBlank()) n.removeChild(c);
        }
    }

    static void write(Node n, StringBuilder b) {
        if (n instanceof Text t) {
            b.append(esc(t.getData()));
        } else if (n instanceof Element e) {
            b.append('<').append(e.getTagName());
            if (!e.hasChildNodes()) {
                b.append(" />");
                return;
            }
            b.append('>');
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) write(c, b);
            b.append("</").append(e.getTagName()).append('>');
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- errors ----

    static ApiError bad(String detail) {
        return new ApiError(400, "ValidationException", detail);
    }

    static ApiError notFound(String res, String id) {
        return new ApiError(404, "NotFoundException", "No " + singular(res) + " with ID " + id);
    }

    static ApiError unauthorised(String problem, String advice) {
        return new ApiError(401, "UnauthorisedException", "oauth_problem=" + problem + "&oauth_problem_advice=" + enc(advice));
    }

    static String errorXml(ApiError e) {
        if (e.status == 400)
            return "<ApiException><ErrorNumber>10</ErrorNumber><Type>ValidationException</Type><Message>A validation exception occurred</Message>"
                    + "<Elements><DataContractBase><ValidationErrors><ValidationError><Message>" + esc(e.getMessage())
                    + "</Message></ValidationError></ValidationErrors></DataContractBase></Elements></ApiException>";
        return "<ApiException><ErrorNumber>" + e.status + "</ErrorNumber><Type>" + e.type + "</Type><Message>"
                + esc(e.getMessage()) + "</Message></ApiException>";
    }
}
