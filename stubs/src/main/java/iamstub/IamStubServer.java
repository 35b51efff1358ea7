/*
 * Stand-in for the IAM API server, the IAM console and the CAS sign-in server, for trying and
 * testing iam-client on one machine. It is not those servers: it keeps the data of
 * stubs/iam-data.json in memory and computes each answer from that data and from the request.
 */
package iamstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * Stand-in for the IAM API, console and CAS servers on the JDK's HTTP server.
 * Start: {@code mvn -B -q -f stubs/pom.xml compile exec:java} ({@code -Dport=N}, {@code -Dlogin.url=URL}).
 */
public class IamStubServer implements HttpHandler {

    private static final Logger LOG = Logger.getLogger(IamStubServer.class.getName());

    private static final int SUCCESS = 101200;
    private static final int OTP_AUTH_ERROR = 101300;
    private static final int PASSWORD_AUTH_ERROR = 101301;
    private static final int USER_NOT_FOUND_AUTH_ERROR = 101302;
    private static final int ACCOUNT_EXIST_AUTH_ERROR = 101303;
    private static final int PARAM_IS_INVALID = 101402;
    private static final int SYSTEM_RESPONSE_TIPS = 101505;
    private static final String EXT = "7";
    private static final String SESSION_COOKIE = "IAMSTUB_SESSION";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final HttpServer server;
    /** OTP codes by mobile and business id */
    private final Map<String, String> otps = new HashMap<String, String>();
    /** sign-in sessions of browsers, by session cookie */
    private final Map<String, SignIn> signIns = new HashMap<String, SignIn>();
    /** one-time tickets, by ticket */
    private final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
    /** sign-in session of each access code given at serviceValidate */
    private final Map<String, SignIn> accessCodes = new HashMap<String, SignIn>();
    /** subject backups by people type and user, then by timestamp */
    private final Map<String, Map<String, JsonObject>> backups = new HashMap<String, Map<String, JsonObject>>();

    /** The stand-in's data, as in iam-data.json. */
    static class Data {
        Unit unit;
        List<User> users = new ArrayList<User>();
    }

    static class Unit {
        String companyCode;
        String unitCode;
        String unitId;
        String unitName;
        String clientId;
        String loginUrl;
        List<String> ignoreUris = new ArrayList<String>();
        List<String> roles = new ArrayList<String>();
        JsonArray menus = new JsonArray();
        List<AclRule> acl = new ArrayList<AclRule>();
    }

    static class AclRule {
        String path;
        String method;
        String role;
    }

    static class User {
        String peopleType;
        String uid;
        String cn;
        String password;
        String mobile;
        String mail;
        boolean active = true;
        List<String> roles = new ArrayList<String>();
    }

    static class SignIn {
        String account;
        boolean open = true;
    }

    static class Ticket {
        SignIn signIn;
        String clientId;
        String state;
    }

    /**
     * Reads the data and starts serving on the port.
     *
     * @param port the port on localhost
     * @param dataFile path of iam-data.json
     * @throws IOException when the data can't be read or the port can't be had
     */
    public IamStubServer(int port, String dataFile) throws IOException {
        Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
        try {
            data = gson.fromJson(reader, Data.class);
        } finally {
            reader.close();
        }
        String loginUrl = System.getProperty("login.url");
        if (loginUrl != null) {
            data.unit.loginUrl = loginUrl;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        LOG.info("IAM stand-in serving API, console and CAS on http://localhost:" + port);
    }

    public static void main(String[] args) throws IOException {
        new IamStubServer(Integer.getInteger("port", 8180), args.length > 0 ? args[0] : "stubs/iam-data.json");
    }

    /** Stops serving. */
    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String[] p = path.replaceAll("^/+|/+$", "").split("/");
            synchronized (this) {
                if ("GET".equals(method)) {
                    get(ex, path, p);
                } else if (path.startsWith("/oauth/authorize")) {
                    signIn(ex);
                } else {
                    post(ex, path, gson.fromJson(readBody(ex), JsonObject.class));
                }
            }
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, String[] p) throws IOException {
        if (path.startsWith("/api/subject/") && (p.length == 4 || p.length == 6)) {
            User user = user(p[2], p[3]);
            if (user == null || p.length == 6 && !isUnit(p[4], p[5])) {
                notFound(ex);
            } else {
                json(ex, subject(user));
            }
        } else if (path.startsWith("/api/v2/user/") && p.length >= 5) {
            boolean includeInvalid = "includeInvalid".equals(p[3]);
            User user = user(p[p.length - 2], p[p.length - 1]);
            json(ex, user != null && (user.active || includeInvalid) ? userInfo(user) : null);
        } else if (path.startsWith("/api/backup/subject/peopleType/") && (p.length == 6 || p.length == 7)) {
            Map<String, JsonObject> userBackups = backups.get(p[4] + "/" + p[5]);
            if (p.length == 6) {
                json(ex, userBackups == null ? new ArrayList<String>() : new ArrayList<String>(userBackups.keySet()));
            } else if (userBackups == null || !userBackups.containsKey(p[6])) {
                notFound(ex);
            } else {
                json(ex, userBackups.get(p[6]));
            }
        } else if (path.startsWith("/api/user/unitId/") && p.length == 4) {
            if (!p[3].equals(data.unit.unitId)) {
                notFound(ex);
                return;
            }
            Map<String, String> unit = new LinkedHashMap<String, String>();
            unit.put("unitId", data.unit.unitId);
            unit.put("unitName", data.unit.unitName);
            unit.put("companyCode", data.unit.companyCode);
            json(ex, unit);
        } else if (path.startsWith("/api/menu/") && p.length == 4 && isUnit(p[2], p[3])) {
            json(ex, data.unit.menus);
        } else if (path.startsWith("/api/acl/") && p.length == 4 && isUnit(p[2], p[3])) {
            StringBuilder xml = new StringBuilder("<accessControl>");
            for (AclRule rule : data.unit.acl) {
                xml.append("<rule path=\"").append(rule.path).append("\" method=\"").append(rule.method)
                        .append("\" role=\"").append(rule.role).append("\"/>");
            }
            send(ex, 200, "application/xml", xml.append("</accessControl>").toString());
        } else if (path.startsWith("/api/attr/") && p.length == 5 && "role".equals(p[4]) && isUnit(p[2], p[3])) {
            List<Map<String, String>> attrs = new ArrayList<Map<String, String>>();
            for (String role : data.unit.roles) {
                Map<String, String> attr = new LinkedHashMap<String, String>();
                attr.put("attrType", "ROLE");
                attr.put("attrValue", role);
                attr.put("applicationCode", data.unit.unitCode);
                attrs.add(attr);
            }
            json(ex, attrs);
        } else if ("/api/unit/query/current/unit/extends".equals(path)) {
            json(ex, java.util.Collections.singletonMap("IGNOREURI", join(data.unit.ignoreUris)));
        } else if ("/oauth/authorize".equals(path)) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            SignIn signIn = signIns.get(cookie(ex));
            if (signIn != null && signIn.open && data.unit.clientId.equals(q.get("clientId"))) {
                redirectWithTicket(ex, signIn, q.get("state"));
            } else {
                send(ex, 200, "text/html", signInPage(q.get("clientId"), q.get("state"), q.get("errMsg")));
            }
        } else if ("/oauth2/logout".equals(path)) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            SignIn signIn = signIns.remove(cookie(ex));
            if (signIn != null) {
                signIn.open = false;
            }
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
            send(ex, 200, "text/html", "<html><body><p>" + (signIn == null ? "Not signed in" : escape(signIn.account)
                    + " is signed out") + " (logoutStatus " + escape(q.get("logoutStatus")) + ").</p><p><a href=\""
                    + "/oauth/authorize?clientId=" + enc(q.get("clientId")) + "&amp;state=" + enc(q.get("state"))
                    + "\">Sign in again</a></p></body></html>");
        } else {
            notFound(ex);
        }
    }

    private void post(HttpExchange ex, String path, JsonObject body) throws IOException {
        if ("/api/mail".equals(path)) {
            boolean sent = !blank(str(body, "to"));
            if (sent) {
                LOG.info("mail to " + str(body, "to") + ": " + str(body, "subject") + "\n" + str(body, "content"));
            }
            json(ex, sent);
        } else if ("/api/attr/add".equals(path)) {
            String role = str(body, "attrValue");
            String unitCode = str(body, "applicationCode");
            if (blank(role) || !blank(unitCode) && !unitCode.equals(data.unit.unitCode)) {
                answer(ex, false, PARAM_IS_INVALID, "attrValue is required and applicationCode must be the unit");
            } else if (data.unit.roles.contains(role)) {
                answer(ex, false, SYSTEM_RESPONSE_TIPS, "role " + role + " already exists");
            } else {
                data.unit.roles.add(role);
                answer(ex, true, SUCCESS, "role " + role + " added");
            }
        } else if ("/api/ext/add".equals(path)) {
            String uid = str(body, "uid");
            if (blank(uid) || blank(str(body, "userPassword"))) {
                answer(ex, false, PARAM_IS_INVALID, "uid and userPassword are required");
            } else if (user(EXT, uid) != null) {
                answer(ex, false, ACCOUNT_EXIST_AUTH_ERROR, "account " + uid + " exists");
            } else {
                User user = new User();
                user.peopleType = EXT;
                user.uid = uid;
                updatePartner(user, body);
                data.users.add(user);
                answer(ex, true, SUCCESS, "partner user " + uid + " created");
            }
        } else if ("/api/ext/update".equals(path)) {
            User user = user(EXT, str(body, "uid"));
            if (user == null) {
                answer(ex, false, USER_NOT_FOUND_AUTH_ERROR, "no partner user " + str(body, "uid"));
            } else {
                updatePartner(user, body);
                answer(ex, true, SUCCESS, "partner user " + user.uid + " updated");
            }
        } else if ("/api/user/password/update".equals(path)) {
            User user = user(str(body, "userSourceCode"), str(body, "userId"));
            if (!refusePassword(ex, user, str(body, "oldPassword"))) {
                setPassword(ex, user, str(body, "newPassword"));
            }
        } else if ("/api/v2/user/password/reset".equals(path)) {
            User user = user(str(body, "userSourceCode"), str(body, "userId"));
            String key = str(body, "mobile") + "/" + str(body, "businessId");
            if (user == null) {
                answer(ex, false, USER_NOT_FOUND_AUTH_ERROR, "no user " + str(body, "userId"));
            } else if (user.mobile == null || !user.mobile.equals(str(body, "mobile"))
                    || otps.get(key) == null || !otps.get(key).equals(str(body, "otp"))) {
                answer(ex, false, OTP_AUTH_ERROR, "wrong OTP");
            } else {
                otps.remove(key);
                setPassword(ex, user, str(body, "newPassword"));
            }
        } else if ("/api/admin/user/password/reset".equals(path)) {
            User user = user(str(body, "userSourceCode"), str(body, "userId"));
            if (user == null) {
                answer(ex, false, USER_NOT_FOUND_AUTH_ERROR, "no user " + str(body, "userId"));
            } else {
                setPassword(ex, user, str(body, "newPassword"));
            }
        } else if ("/api/user/attr/add".equals(path)) {
            addPrivilege(ex, body);
        } else if ("/oauth2/authenticate".equals(path) || "/oauth2/authenticate/".equals(path)) {
            authenticate(ex, user(str(body, "peopleTypeCode"), str(body, "account")), str(body, "password"));
        } else if ("/oauth2/mobileAndPassword".equals(path)) {
            User found = null;
            for (User user : data.users) {
                if (user.peopleType.equals(str(body, "userSourceCode")) && user.mobile != null
                        && user.mobile.equals(str(body, "mobileNo"))) {
                    found = user;
                }
            }
            authenticate(ex, found, str(body, "password"));
        } else if ("/otp/generater".equals(path)) {
            if (blank(str(body, "mobileNo")) || blank(str(body, "businessId"))) {
                answer(ex, false, PARAM_IS_INVALID, "mobileNo and businessId are required");
            } else {
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(str(body, "mobileNo") + "/" + str(body, "businessId"), otp);
                LOG.info("OTP for mobile " + str(body, "mobileNo") + ", business " + str(body, "businessId") + ": " + otp);
                answer(ex, true, SUCCESS, "OTP sent");
            }
        } else if ("/otp/validate".equals(path)) {
            String otp = otps.get(str(body, "mobileNo") + "/" + str(body, "businessId"));
            boolean valid = otp != null && otp.equals(str(body, "otp"));
            answer(ex, valid, valid ? SUCCESS : OTP_AUTH_ERROR, valid ? "OTP valid" : "wrong OTP");
        } else if ("/oauth2/serviceValidate".equals(path)) {
            Ticket ticket = tickets.remove(str(body, "ticket"));
            JsonObject resp = new JsonObject();
            if (ticket == null || !ticket.clientId.equals(str(body, "clientId")) || !ticket.signIn.open) {
                resp.addProperty("success", false);
                resp.addProperty("errMsg", "ticket is not valid");
            } else {
                String accessCode = UUID.randomUUID().toString();
                accessCodes.put(accessCode, ticket.signIn);
                resp.addProperty("success", true);
                resp.addProperty("account", ticket.signIn.account);
                resp.addProperty("accessCode", accessCode);
                resp.addProperty("state", ticket.state);
                resp.addProperty("heartbeats", true);
            }
            json(ex, resp);
        } else if ("/oauth2/verify".equals(path)) {
            SignIn signIn = accessCodes.get(str(body, "accessCode"));
            boolean open = signIn != null && signIn.open && signIn.account.equals(str(body, "account"))
                    && data.unit.clientId.equals(str(body, "clientId"));
            answer(ex, open, SUCCESS, open ? "signed in" : "signed out");
        } else {
            notFound(ex);
        }
    }

    /** Form post of the sign-in page: opens a sign-in session and sends the browser back with a ticket. */
    private void signIn(HttpExchange ex) throws IOException {
        Map<String, String> f = form(readBody(ex));
        String clientId = f.get("clientId");
        String state = f.get("state");
        User user = user(blank(f.get("peopleType")) ? "1" : f.get("peopleType"), f.get("username"));
        if (!data.unit.clientId.equals(clientId)) {
            send(ex, 200, "text/html", signInPage(clientId, state, "unknown clientId"));
        } else if (checkPassword(user, f.get("password")) != SUCCESS) {
            send(ex, 200, "text/html", signInPage(clientId, state, "wrong user name or password"));
        } else {
            SignIn signIn = new SignIn();
            signIn.account = user.uid;
            String session = UUID.randomUUID().toString();
            signIns.put(session, signIn);
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
            redirectWithTicket(ex, signIn, state);
        }
    }

    private void redirectWithTicket(HttpExchange ex, SignIn signIn, String state) throws IOException {
        Ticket ticket = new Ticket();
        ticket.signIn = signIn;
        ticket.clientId = data.unit.clientId;
        ticket.state = state;
        String id = "ST-" + UUID.randomUUID();
        tickets.put(id, ticket);
        String url = data.unit.loginUrl;
        ex.getResponseHeaders().add("Location", url + (url.contains("?") ? "&" : "?") + "ticket=" + id);
        send(ex, 302, "text/plain", "");
    }

    private String signInPage(String clientId, String state, String errMsg) {
        return "<html><head><title>IAM sign-in (stand-in)</title></head><body><h1>Sign in to "
                + escape(data.unit.unitName) + "</h1>"
                + (blank(errMsg) ? "" : "<p class=\"error\">" + escape(errMsg) + "</p>")
                + "<form method=\"post\" action=\"/oauth/authorize\">"
                + "<input type=\"hidden\" name=\"clientId\" value=\"" + escape(clientId) + "\"/>"
                + "<input type=\"hidden\" name=\"state\" value=\"" + escape(state) + "\"/>"
                + "<p>People type <select name=\"peopleType\"><option value=\"1\">staff</option>"
                + "<option value=\"4\">agent</option><option value=\"7\">partner</option></select></p>"
                + "<p>User <input name=\"username\"/></p><p>Password <input type=\"password\" name=\"password\"/></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form></body></html>";
    }

    /** Checks a user's password: answers SUCCESS, USER_NOT_FOUND_AUTH_ERROR or PASSWORD_AUTH_ERROR. */
    private static int checkPassword(User user, String password) {
        if (user == null || !user.active) {
            return USER_NOT_FOUND_AUTH_ERROR;
        }
        return user.password.equals(password) ? SUCCESS : PASSWORD_AUTH_ERROR;
    }

    /** Answers the error and returns true when the user is unknown or inactive, or the password is wrong. */
    private boolean refusePassword(HttpExchange ex, User user, String password) throws IOException {
        int code = checkPassword(user, password);
        if (code != SUCCESS) {
            answer(ex, false, code, code == PASSWORD_AUTH_ERROR ? "wrong password" : "user not found");
        }
        return code != SUCCESS;
    }

    private void authenticate(HttpExchange ex, User user, String password) throws IOException {
        if (!refusePassword(ex, user, password)) {
            answer(ex, true, SUCCESS, user.uid);
        }
    }

    private void setPassword(HttpExchange ex, User user, String password) throws IOException {
        if (blank(password)) {
            answer(ex, false, PARAM_IS_INVALID, "newPassword is required");
        } else {
            user.password = password;
            answer(ex, true, SUCCESS, "password of " + user.uid + " set");
        }
    }

    private void answer(HttpExchange ex, boolean success, int code, String msg) throws IOException {
        JsonObject resp = new JsonObject();
        resp.addProperty("success", success);
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        json(ex, resp);
    }

    private void addPrivilege(HttpExchange ex, JsonObject body) throws IOException {
        User user = user(str(body, "userSourceCode"), str(body, "userId"));
        List<String> roles = new ArrayList<String>();
        if (body.has("roles") && body.get("roles").isJsonArray()) {
            for (JsonElement role : body.getAsJsonArray("roles")) {
                roles.add(role.getAsString());
            }
        }
        if (user == null) {
            answer(ex, false, USER_NOT_FOUND_AUTH_ERROR, "no user " + str(body, "userId"));
        } else if (!data.unit.unitCode.equals(str(body, "unitCode")) || !data.unit.roles.containsAll(roles)) {
            answer(ex, false, PARAM_IS_INVALID, "roles " + roles + " are not roles of unit " + str(body, "unitCode"));
        } else {
            String key = user.peopleType + "/" + user.uid;
            if (!backups.containsKey(key)) {
                backups.put(key, new LinkedHashMap<String, JsonObject>());
            }
            String timestamp = String.valueOf(System.currentTimeMillis());
            while (backups.get(key).containsKey(timestamp)) {
                timestamp = String.valueOf(Long.parseLong(timestamp) + 1);
            }
            backups.get(key).put(timestamp, subject(user));
            for (String role : roles) {
                if (!user.roles.contains(role)) {
                    user.roles.add(role);
                }
            }
            answer(ex, true, SUCCESS, "roles of " + user.uid + ": " + user.roles);
        }
    }

    private void updatePartner(User user, JsonObject body) {
        if (str(body, "cn") != null) {
            user.cn = str(body, "cn");
        }
        if (str(body, "userPassword") != null) {
            user.password = str(body, "userPassword");
        }
        if (str(body, "mobile") != null) {
            user.mobile = str(body, "mobile");
        }
        if (str(body, "mail") != null) {
            user.mail = str(body, "mail");
        }
    }

    private JsonObject subject(User user) {
        JsonArray principals = new JsonArray();
        principals.add(principal("uid", java.util.Collections.singletonList(user.uid)));
        principals.add(principal("cn", java.util.Collections.singletonList(user.cn)));
        principals.add(principal("ROLE", user.roles));
        JsonObject subject = new JsonObject();
        subject.add("principals", principals);
        return subject;
    }

    private JsonObject principal(String attrType, List<String> values) {
        JsonObject principal = new JsonObject();
        principal.addProperty("attrType", attrType);
        principal.add("attrValues", gson.toJsonTree(values));
        return principal;
    }

    private Map<String, String> userInfo(User user) {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("uid", user.uid);
        info.put("cn", user.cn);
        info.put("mobile", user.mobile);
        info.put("mail", user.mail);
        info.put("qhIsActive", user.active ? "1" : "0");
        return info;
    }

    private User user(String peopleType, String uid) {
        for (User user : data.users) {
            if (user.peopleType.equals(peopleType) && user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private boolean isUnit(String companyCode, String unitCode) {
        return data.unit.companyCode.equals(companyCode) && data.unit.unitCode.equals(unitCode);
    }

    private void json(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json", gson.toJson(value));
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found: " + ex.getRequestURI());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n;
        while ((n = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && SESSION_COOKIE.equals(kv[0])) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String str(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            joined.append(joined.length() == 0 ? "" : ",").append(value);
        }
        return joined.toString();
    }

    private static String enc(String s) throws UnsupportedEncodingException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
