package com.jalvitix.iam.client.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalvitix.iam.client.IamStub;
import com.jalvitix.iam.client.filter.cas.IamCasFilter;
import com.jalvitix.iam.client.filter.security.RoleBasedAclFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IamCasFilter and RoleBasedAclFilter in embedded Jetty, in the order of a web.xml, with a browser-like
 * client signing in through the IAM stand-in.
 */
public class FiltersInJettyTest {

    /**
     * Port of the stub server that IamStub starts.
     */
    private static final String CAS = "http://localhost:18180";

    private static Server jetty;

    @BeforeClass
    public static void start() throws Exception {
        IamStub.start();
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        // Filters run in the order they are added, so the ACL filter sees the user set by the CAS
        // filter. Only REQUEST dispatches are filtered.
        context.addFilter(new FilterHolder(new IamCasFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addFilter(new FilterHolder(new RoleBasedAclFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                // ?session=new makes the servlet open a session, so the test can check that
                // sign-in replaces it.
                if (req.getParameter("session") != null) {
                    req.getSession();
                }
                // The body shows which user the filters let through and which path reached the
                // servlet.
                resp.getWriter().print("user=" + req.getRemoteUser() + " path=" + req.getRequestURI());
            }
        }), "/*");
        // Port 18080 is IamStub.WEB_APP, where the stub server sends browsers back.
        jetty = new Server(18080);
        jetty.setHandler(context);
        jetty.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
    }

    @Test
    public void signIn() throws IOException {
        Browser browser = new Browser();
        HttpURLConnection first = browser.request("GET", IamStub.WEB_APP + "/", null, false);
        assertEquals(302, first.getResponseCode());
        String authorize = first.getHeaderField("Location");
        // A page request without sign-in is redirected to the authorize URL with a state and the
        // client id.
        assertTrue(authorize, authorize.matches(CAS + "/oauth/authorize\\?state=[^&]+&clientId=demo-web"));

        // An XMLHttpRequest gets 401 with the same URL in headers, state included, instead of a
        // 302.
        HttpURLConnection ajax = browser.request("GET", IamStub.WEB_APP + "/reports", null, true);
        assertEquals(401, ajax.getResponseCode());
        assertEquals("REDIRECT", ajax.getHeaderField("REDIRECT"));
        assertEquals(authorize, ajax.getHeaderField("REDIRECT_PATH"));

        browser.body("GET", "/public/about?session=new");
        String anonymousSession = browser.sessionId();
        assertNotNull(anonymousSession);
        assertEquals("user=bob path=/", browser.signIn(authorize, "bob", "bob-pass"));
        // Sign-in gives a new session id, so a session opened before sign-in is not carried over.
        assertNotEquals(anonymousSession, browser.sessionId());
        assertEquals("user=bob path=/reports", browser.body("GET", "/reports"));

        Browser anonymous = new Browser();
        // Static suffixes and ignored URLs pass without sign-in and with no user.
        assertEquals("user=null path=/app.css", anonymous.body("GET", "/app.css"));
        assertEquals("user=null path=/public/about", anonymous.body("GET", "/public/about"));
        HttpURLConnection wrongTicket = anonymous.request("GET", IamStub.WEB_APP + "/?ticket=ST-forged", null, false);
        assertEquals(302, wrongTicket.getResponseCode());
        // An unknown ticket sends the browser back to sign-in with the error message added to the
        // URL.
        assertTrue(wrongTicket.getHeaderField("Location").startsWith(authorize + "&errMsg=ticket+is+not+valid"));

        // With the server down, validation fails but the filter still redirects with an error and
        // does not answer 500.
        IamStub.stop();
        try {
            HttpURLConnection casDown = anonymous.request("GET", IamStub.WEB_APP + "/?ticket=ST-any", null, false);
            assertEquals(302, casDown.getResponseCode());
            assertTrue(casDown.getHeaderField("Location").startsWith(authorize + "&errMsg="));
        } finally {
            // Restarted in finally so later tests still find the server.
            IamStub.start();
        }
    }

    @Test
    public void signOutAndForcedSignOut() throws IOException {
        Browser browser = new Browser();
        browser.signIn(browser.authorizeUrl(), "bob", "bob-pass");
        HttpURLConnection logout = browser.request("GET", IamStub.WEB_APP + "/logout", null, false);
        assertEquals(302, logout.getResponseCode());
        String casLogout = logout.getHeaderField("Location");
        // Local logout redirects to the server's logout with logoutStatus=1.
        assertTrue(casLogout, casLogout.matches(CAS + "/oauth2/logout\\?state=[^&]+&clientId=demo-web&logoutStatus=1"));
        assertTrue(browser.read(browser.request("GET", casLogout, null, false)).contains("bob is signed out"));
        // After logout the app asks for sign-in again.
        assertEquals(302, browser.request("GET", IamStub.WEB_APP + "/", null, false).getResponseCode());

        browser.signIn(browser.authorizeUrl(), "bob", "bob-pass");
        // Signs out at the server only, so the app's session still exists.
        browser.request("GET", CAS + "/oauth2/logout", null, false).getResponseCode();
        HttpURLConnection forced = browser.request("GET", IamStub.WEB_APP + "/reports", null, false);
        assertEquals(302, forced.getResponseCode());
        // The next request finds the sign-in closed at the server and redirects with
        // logoutStatus=3.
        assertTrue(forced.getHeaderField("Location").endsWith("&logoutStatus=3"));
    }

    @Test
    public void accessRules() throws IOException {
        Browser bob = new Browser();
        bob.signIn(bob.authorizeUrl(), "bob", "bob-pass");
        HttpURLConnection admin = bob.request("GET", IamStub.WEB_APP + "/admin/users", null, false);
        // bob lacks ADMIN, so he gets 403 with the error page as the body.
        assertEquals(403, admin.getResponseCode());
        assertEquals("user=bob path=/error.html", bob.read(admin));
        assertEquals("user=bob path=/orders/1", bob.body("GET", "/orders/1"));
        // bob may GET /orders/1 but not POST to it.
        assertEquals(403, bob.request("POST", IamStub.WEB_APP + "/orders/1", "", false).getResponseCode());
        // Static suffixes skip both filters even under /admin, so no user is set.
        assertEquals("user=null path=/admin/app.css", bob.body("GET", "/admin/app.css"));

        Browser alice = new Browser();
        alice.signIn(alice.authorizeUrl(), "alice", "alice-pass");
        assertEquals("user=alice path=/admin/users", alice.body("GET", "/admin/users"));
        assertEquals("user=alice path=/orders/1", alice.body("POST", "/orders/1"));
    }

    /** A browser: its own cookies, redirects seen one by one. */
    private static class Browser {

        private final CookieManager cookies = new CookieManager();

        HttpURLConnection request(String method, String url, String form, boolean ajax) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so every 302 and its Location can be checked.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            // Sends the cookies stored for this URL, as a browser would.
            Map<String, List<String>> cookie = cookies.get(URI.create(url), Collections.<String, List<String>>emptyMap());
            for (Map.Entry<String, List<String>> header : cookie.entrySet()) {
                for (String value : header.getValue()) {
                    conn.addRequestProperty(header.getKey(), value);
                }
            }
            if (ajax) {
                conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            }
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Forces the exchange so the response cookies are stored before returning.
            conn.getResponseCode();
            cookies.put(URI.create(url), conn.getHeaderFields());
            return conn;
        }

        String read(HttpURLConnection conn) throws IOException {
            // getInputStream throws for codes of 400 and up, so those bodies come from the error
            // stream.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            return bytes.toString("UTF-8");
        }

        String body(String method, String path) throws IOException {
            // A POST gets an empty form body so that it carries a body.
            HttpURLConnection conn = request(method, IamStub.WEB_APP + path, "POST".equals(method) ? "" : null, false);
            assertEquals(200, conn.getResponseCode());
            return read(conn);
        }

        String sessionId() {
            for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
                // JSESSIONID is Jetty's session cookie.
                if ("JSESSIONID".equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
            return null;
        }

        String authorizeUrl() throws IOException {
            // Only works while not signed in, because a signed-in request gets no Location.
            return request("GET", IamStub.WEB_APP + "/", null, false).getHeaderField("Location");
        }

        /** Opens the sign-in form, posts it, and follows the redirect back with the ticket. */
        String signIn(String authorizeUrl, String user, String password) throws IOException {
            String page = read(request("GET", authorizeUrl, null, false));
            // The state comes from the hidden field of the sign-in form and is posted back
            // unchanged.
            Matcher state = Pattern.compile("name=\"state\" value=\"([^\"]*)\"").matcher(page);
            assertTrue(page, state.find());
            // peopleType=1 is staff on the sign-in form. User and password are sent unencoded, so
            // they must not hold &, =, + or %.
            HttpURLConnection posted = request("POST", CAS + "/oauth/authorize", "clientId=demo-web&state="
                    + URLEncoder.encode(state.group(1), "UTF-8") + "&peopleType=1&username=" + user + "&password="
                    + password, false);
            assertEquals(302, posted.getResponseCode());
            String back = posted.getHeaderField("Location");
            assertNotNull(back);
            assertTrue(back, back.startsWith(IamStub.WEB_APP + "/?ticket=ST-"));
            // Following the ticket back to the app completes sign-in and returns the app's page.
            return read(request("GET", back, null, false));
        }
    }
}
