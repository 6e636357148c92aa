// Stand-in, on loopback, for the provider's servers (subscriber, SIP details, balance, plans,
// initiate/confirm/cancel fund, push registration), the sign-in profile service and the payment
// gateway. Accounts, balances, transactions and push devices are kept for real in static maps,
// shared by every instance and by the SIP stack stand-in (ShadowStackJni). The profile service
// answers for the tokens that the sign-in stand-in (com.google.android.gms.auth.GoogleAuthUtil)
// issued. The gateway reads the XML createTransactionRequest and declines every charge unless a
// test's own call to setGatewayApproval(true) says otherwise; confirm fund credits an approved
// charge once.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ProviderServer {

    private static final class Account {
        final String username, password, email;
        BigDecimal balance = BigDecimal.ZERO;

        Account(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
        }
    }

    private static final class Charge {
        final BigDecimal amount;
        final Map<String, String> details;
        boolean credited;

        Charge(BigDecimal amount, Map<String, String> details) {
            this.amount = amount;
            this.details = details;
        }
    }

    private static final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private static final Map<String, Account> accountsByUsername = new ConcurrentHashMap<>();
    // initiated fund id -> username
    private static final Map<String, String> pendingFunds = new ConcurrentHashMap<>();
    // gateway transId -> approved charge
    private static final Map<String, Charge> charges = new ConcurrentHashMap<>();
    // push device id -> its registration fields
    private static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    private static final AtomicInteger counter = new AtomicInteger(1000);
    private static final SecureRandom random = new SecureRandom();
    private static final String[][] PLANS = {{"1", "Top-up 5", "5"}, {"2", "Top-up 10", "10"}, {"3", "Top-up 20", "20"}};
    private static volatile boolean gatewayApproval = false;

    private final HttpServer server;

    private ProviderServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static ProviderServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "provider-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ProviderServer::handle);
        server.start();
        return new ProviderServer(server);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Declined (the default) or approved answers from the payment gateway. */
    public static void setGatewayApproval(boolean approved) {
        gatewayApproval = approved;
    }

    /** Whether this server issued the account. */
    public static boolean isIssued(String username, String password) {
        Account account = username == null ? null : accountsByUsername.get(username);
        return account != null && account.password.equals(password);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/gateway/request.api")) {
                reply(exchange, 200, "application/xml; charset=utf-8", gateway(body));
                return;
            }
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
            switch (path) {
                case "/api/subscriber":
                    json(exchange, 200, subscriber(form.get("mailId")));
                    break;
                case "/api/sipdetails":
                    json(exchange, 200, sipDetails(form, exchange.getLocalAddress().getAddress().getHostAddress()));
                    break;
                case "/api/balance": {
                    Account account = accountsByUsername.get(String.valueOf(form.get("username")));
                    if (account == null) {
                        reply(exchange, 404, "text/plain", "");
                    } else {
                        reply(exchange, 200, "text/plain", account.balance.setScale(2).toPlainString());
                    }
                    break;
                }
                case "/api/plans": {
                    JSONArray plans = new JSONArray();
                    for (String[] plan : PLANS) {
                        plans.put(new JSONObject().put("id", plan[0]).put("planname", plan[1]).put("planamount", plan[2]).put("status", "1"));
                    }
                    json(exchange, 200, new JSONObject().put("code", "200").put("data", plans));
                    break;
                }
                case "/api/initiatefund": {
                    String username = form.get("username");
                    if (username == null || !accountsByUsername.containsKey(username)) {
                        json(exchange, 200, new JSONObject().put("code", "403"));
                    } else {
                        String id = String.valueOf(counter.incrementAndGet());
                        pendingFunds.put(id, username);
                        json(exchange, 200, new JSONObject().put("code", "200").put("data", new JSONObject().put("id", id)));
                    }
                    break;
                }
                case "/api/confirmfund":
                    if (confirmFund(form)) {
                        json(exchange, 200, new JSONObject().put("code", "200"));
                    } else {
                        json(exchange, 400, new JSONObject().put("code", "400"));
                    }
                    break;
                case "/api/cancelfund": {
                    String id = String.valueOf(form.get("id"));
                    boolean cancelled = pendingFunds.remove(id, String.valueOf(form.get("username")));
                    json(exchange, 200, new JSONObject().put("code", cancelled ? "200" : "404"));
                    break;
                }
                case "/api/push/register":
                    json(exchange, 200, pushRegister(form));
                    break;
                case "/oauth2/userinfo": {
                    String account = com.google.android.gms.auth.GoogleAuthUtil.accountOf(String.valueOf(form.get("access_token")));
                    if (account == null) {
                        json(exchange, 401, new JSONObject().put("error", "invalid_token"));
                    } else {
                        String picture = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                                + exchange.getLocalAddress().getPort() + "/oauth2/picture?access_token=" + form.get("access_token");
                        // The name is the part of the address before @, not a profile name as the
                        // real profile service gives, and the picture is served by this server.
                        json(exchange, 200, new JSONObject().put("email", account).put("picture", picture)
                                .put("name", account.substring(0, account.indexOf('@') < 0 ? account.length() : account.indexOf('@'))));
                    }
                    break;
                }
                case "/oauth2/picture": {
                    // The profile picture: a plain square in a colour of the account's own.
                    String account = com.google.android.gms.auth.GoogleAuthUtil.accountOf(String.valueOf(form.get("access_token")));
                    if (account == null) {
                        reply(exchange, 401, "text/plain", "");
                        break;
                    }
                    BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                    for (int i = 0; i < 48 * 48; i++) {
                        image.setRGB(i % 48, i / 48, account.hashCode() & 0xFFFFFF);
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.size());
                    try (OutputStream out = exchange.getResponseBody()) {
                        png.writeTo(out);
                    }
                    break;
                }
                default:
                    reply(exchange, 404, "text/plain", "");
            }
        } catch (JSONException e) {
            reply(exchange, 500, "text/plain", e.toString());
        }
    }

    private static JSONObject subscriber(String mailId) throws JSONException {
        String email = mailId == null ? "" : mailId.trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new JSONObject().put("code", "400");
        }
        String code = "409";
        Account account;
        synchronized (accountsByEmail) {
            account = accountsByEmail.get(email.toLowerCase());
            if (account == null) {
                code = "200";
                account = new Account(String.valueOf(counter.incrementAndGet() + 100000), newPassword(), email);
                accountsByEmail.put(email.toLowerCase(), account);
                accountsByUsername.put(account.username, account);
            }
        }
        return new JSONObject().put("code", code).put("data", new JSONObject().put("username", account.username)
                .put("password", account.password).put("emailId", account.email).put("roleId", "1"));
    }

    private static JSONObject sipDetails(Map<String, String> form, String host) throws JSONException {
        if (!isIssued(form.get("username"), form.get("password"))) {
            return new JSONObject().put("code", "403");
        }
        return new JSONObject().put("code", "200").put("data", new JSONObject().put("username", form.get("username"))
                .put("password", form.get("password")).put("host", host).put("realm", host)
                .put("outboundHost", host).put("outbound", "false"));
    }

    private static boolean confirmFund(Map<String, String> form) {
        Account account = accountsByUsername.get(String.valueOf(form.get("username")));
        Charge charge = charges.get(String.valueOf(form.get("transaction_id")));
        if (account == null || charge == null) {
            return false;
        }
        synchronized (charge) {
            if (charge.credited) {
                return false;
            }
            charge.credited = true;
        }
        synchronized (account) {
            account.balance = account.balance.add(charge.amount);
        }
        pendingFunds.remove(String.valueOf(form.get("id")));
        return true;
    }

    private static JSONObject pushRegister(Map<String, String> form) throws JSONException {
        String token = form.get("regToken");
        if (token == null || token.isEmpty()) {
            return new JSONObject().put("code", 400);
        }
        String id = form.remove("id");
        if (id == null || !devices.containsKey(id)) {
            id = String.valueOf(counter.incrementAndGet());
        }
        devices.put(id, form);
        return new JSONObject().put("code", 200).put("data", new JSONObject().put("id", id));
    }

    /** Answers a createTransactionRequest with a createTransactionResponse. */
    private static String gateway(byte[] request) {
        String refId = "", resultCode = "Error", code = "E00027", text = "This transaction has been declined.";
        String responseCode = "2", transId = "0";
        try {
            // Merchant authentication and the transaction type in the request are not read,
            // whereas the real gateway rejects a request whose credentials fail.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(request));
            refId = tag(doc, "refId");
            BigDecimal amount = new BigDecimal(tag(doc, "amount"));
            Map<String, String> details = new HashMap<>();
            details.put("refId", refId);
            details.put("email", tag(doc, "email"));
            details.put("cardNumber", tag(doc, "cardNumber"));
            details.put("expirationDate", tag(doc, "expirationDate"));
            NodeList fields = doc.getElementsByTagName("userField");
            for (int i = 0; i < fields.getLength(); i++) {
                Element field = (Element) fields.item(i);
                details.put("userField:" + tag(field, "name"), tag(field, "value"));
            }
            if (gatewayApproval && amount.signum() > 0 && !details.get("cardNumber").isEmpty()) {
                resultCode = "Ok";
                code = "I00001";
                text = "Successful.";
                responseCode = "1";
                transId = String.valueOf(600000000L + counter.incrementAndGet());
                charges.put(transId, new Charge(amount, details));
            }
        } catch (Exception e) {
            code = "E00003";
            text = "The request could not be read: " + e.getMessage();
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><createTransactionResponse xmlns=\"AnetApi/xml/v1/schema/AnetApiSchema.xsd\">"
                + "<refId>" + escape(refId) + "</refId><messages><resultCode>" + resultCode + "</resultCode><message><code>" + code
                + "</code><text>" + escape(text) + "</text></message></messages><transactionResponse><responseCode>" + responseCode
                + "</responseCode><transId>" + transId + "</transId></transactionResponse></createTransactionResponse>";
    }

    private static String tag(Document doc, String name) {
        return tag(doc.getDocumentElement(), name);
    }

    private static String tag(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void json(HttpExchange exchange, int status, JSONObject body) throws IOException {
        reply(exchange, status, "application/json", body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
