/*
 * Guards the requests it is mapped to with a ticket-based single sign-on flow against the
 * configured CAS server. init prepares a REST client, a heartbeat cache and the ignored suffixes,
 * and doFilter then lets ignored paths through and sorts every other request by the session's
 * isLogin attribute and the login-status cookie. notLogged validates a ticket and builds a fresh
 * session plus cookies, alreadyLogged re-checks the login through the cached heartbeat, and logout
 * invalidates the session. All redirects go out either as a 302 or, for XMLHttpRequest callers, as
 * a 401 carrying REDIRECT headers.
 */
package com.jalvitix.iam.client.filter.cas;

import com.jalvitix.iam.client.api.IamServiceFactory;
import com.jalvitix.iam.client.cache.CacheLoader;
import com.jalvitix.iam.client.cache.LocalCache;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.config.IamConfigFactory;
import com.jalvitix.iam.client.emum.IamCasLogoutStatus;
import com.jalvitix.iam.client.filter.cookie.ExtendCookie;
import com.jalvitix.iam.client.util.http.ClientConfig;
import com.jalvitix.iam.client.util.http.HttpGetServletPath;
import com.jalvitix.iam.client.util.http.RestClient;
import com.jalvitix.iam.client.util.http.RestClientFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.AntPathMatcher;

/**
 * iam cas模式登录拦截器
 */
public class IamCasFilter implements Filter {
	protected static Logger log = Logger.getLogger(IamCasFilter.class.getName());
	/**
	 * Read once when the class loads and shared by all instances; every server URL, the client id
	 * and the state value come from it.
	 */
	private static IamConfig config = IamConfigFactory.getInstance().getConfig();
	//url校验地址
	private static final String SERVICE_VALIDATE_URI = "/oauth2/serviceValidate";
	//退出登录地址
	private static final String SERVICE_LOGOUT_URI = "/oauth2/logout";
	//心跳
	private static final String HEARTBEATS_URI = "/oauth2/verify";
	/**
	 * Keyed by account, separator and accessCode, so "u1" with "c9" becomes "u1``c9"; a miss makes
	 * the loader from initLocalCache call the server.
	 */
	private LocalCache<String,Boolean> heartbeatCache;
	// 缓存key中account与accessCode的分隔符
	private String separator = "``";
	/**
	 * Holds "true" after a successful login; finding it without a logged-in session is how
	 * doFilter detects an expired session.
	 */
	private String cookieName = "iam-cas-login-status";
	/**
	 * Compared with the lowercased text after the last dot of the path; entries are taken exactly
	 * as split from the config value, spaces included.
	 */
	private List<String> ignoreRquestSuffix = new ArrayList<String>();
	/**
	 * Replaced on every doFilter call; entries are either exact paths or Ant patterns.
	 */
	private List<String> ignoreRquestUrl = new ArrayList<String>();
	private AntPathMatcher pathMatcher;

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			initRestClient();
			initLocalCache();
			this.ignoreRquestSuffix = Arrays.asList(config.getIgnoreRquestSuffix().split(","));
			this.pathMatcher = new AntPathMatcher();
		} catch (Exception e) {
			log.log(Level.SEVERE, "IamCasFilter init error,", e);
			throw new ServletException("IamCasFilter init error", e);
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest hrequest = (HttpServletRequest) request;
		HttpServletResponse hresponse = (HttpServletResponse) response;
		// false keeps ignored and anonymous requests from creating a session.
		HttpSession session = hrequest.getSession(false);
		// Must be loaded before ignoreRequest reads it, so list changes apply without a restart.
		ignoreRquestUrl = IamServiceFactory.getInstance().getUnitService().getCasIgnoreUrlFromApi();
		// 过滤静态资源及忽略的地址
		if (ignoreRequest(hrequest)) {
			chain.doFilter(hrequest, hresponse);
			return;
		}
		String requestURI = HttpGetServletPath.getServletPath(hrequest);
		ExtendCookie cookie = new ExtendCookie(hrequest, hresponse);
		if (session != null && session.getAttribute("isLogin") != null) {
			alreadyLogged(hrequest, hresponse, requestURI, chain, cookie);
		} else {
			String isLogin = cookie.getValue(cookieName);
			// No cookie means a first visit or a return from the CAS server with a ticket; any
			// value other than null or "true" gets neither a chain call nor a redirect.
			if (isLogin == null) {
				notLogged(hrequest, hresponse, requestURI, chain);
			} else if ("true".equals(isLogin)) {
				// Deleting the cookie first means the next request takes the notLogged path
				// instead of repeating this logout.
				cookie.delCookie(cookieName);
				IamCasLogoutStatus logoutStatus = IamCasLogoutStatus.session_failure;
				if (requestURI.equals(config.getCasLogoutUri())) {
					logoutStatus = IamCasLogoutStatus.logout;
				}
				// Passing SERVICE_LOGOUT_URI as the path makes logout skip the application's own
				// logout handler.
				logout(hrequest, hresponse, SERVICE_LOGOUT_URI, chain, logoutStatus);
			}
		}
	}

	@Override
	public void destroy() {
		restClient = null;
	}

	/**
	 * 已登录，判断心跳接口，判断是否被强制下线
	 * 
	 * @param hrequest
	 * @param hresponse
	 * @param requestURI
	 * @param chain
	 * @param cookie
	 * @throws IOException
	 * @throws ServletException
	 */
	private void alreadyLogged(HttpServletRequest hrequest, HttpServletResponse hresponse, String requestURI,
			FilterChain chain, ExtendCookie cookie) throws IOException, ServletException {
		// 退出登录请求
		if (requestURI.equals(config.getCasLogoutUri())) {
			// Without this the next request would see the cookie and be logged out again as an
			// expired session.
			cookie.delCookie(cookieName);
			logout(hrequest, hresponse, requestURI, chain, IamCasLogoutStatus.logout);
		} else if (casHeartbeat(hrequest)) {
			// 已经登录，判断心跳接口是否允许进入访问
			IAMHttpServletRequestWrapper requestWrapper = new IAMHttpServletRequestWrapper(
					hrequest);
			chain.doFilter(requestWrapper, hresponse);
		} else {// 强制下线,离线
			// A false heartbeat, including a failed heartbeat call, ends the session as
			// forced_offline.
			cookie.delCookie(cookieName);
			logout(hrequest, hresponse, requestURI, chain, IamCasLogoutStatus.forced_offline);
		}
	}

	/**
	 * 注销
	 * 
	 * @param hrequest
	 * @param hresponse
	 * @param requestURI
	 * @param chain
	 * @param status
	 */
	private void logout(HttpServletRequest hrequest, HttpServletResponse hresponse, String requestURI,
			FilterChain chain, IamCasLogoutStatus status) {
		try {
			// The status code tells the server which of the three logout causes applies.
			String redirectPath = config.getCasUrl() + SERVICE_LOGOUT_URI + "?state=" + config.getCasState()
					+ "&clientId=" + config.getPrincipal() + "&logoutStatus=" + status.getCode();
			if ("XMLHttpRequest".equals(hrequest.getHeader("X-Requested-With"))) {
				ajaxRedirect(hresponse, redirectPath);
			} else {
				// Only a request for the configured logout URI from alreadyLogged reaches the rest
				// of the chain first; its errors are logged so the redirect is still sent.
				if (requestURI.equals(config.getCasLogoutUri())&&!requestURI.equals(SERVICE_LOGOUT_URI)) {// 应用的注销地址先交给后续处理
					try {
						chain.doFilter(hrequest, new IAMHttpServletResponseWrapper(hresponse));
					} catch (Exception e) {
						log.log(Level.SEVERE, "application log out error,", e);
					}
				}
				sendRedirect(hresponse, redirectPath);
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "log out error,", e);
		} finally {
			// Runs even when building or sending the redirect throws, so the session is always
			// invalidated.
			removeSession(hrequest);

		}
	}

	/**
	 * session失效
	 * 
	 * @param hrequest
	 * @param hresponse
	 * @param requestURI
	 * @param chain
	 * @throws IOException
	 * @throws ServletException
	 */
	private void notLogged(HttpServletRequest hrequest, HttpServletResponse hresponse, String requestURI,
			FilterChain chain) throws IOException, ServletException {
		// Never null: every path of casServiceValidate, including a null post result that fails
		// inside its try, returns an object.
		VerificationTicketResp resp = casServiceValidate(requestURI, hrequest);
		if (resp.isSuccess()) {
			if (hrequest.getSession(false) != null) {// 登录前已有的session换新的id
				// Gives an existing pre-login session a new id before the login attributes are
				// stored in it.
				hrequest.changeSessionId();
			}
			HttpSession session = hrequest.getSession(true);
			session.setAttribute("account", resp.getAccount());
			session.setAttribute("accessCode", resp.getAccessCode());
			session.setAttribute("isLogin", true);
			// A UUID has 36 characters; dropping the 4 hyphens leaves a 32-character uppercase hex
			// token.
			String csrftoken = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
			session.setAttribute("csrftoken", csrftoken);
			// Stored only when true; casHeartbeat treats a missing attribute as needing no
			// heartbeat.
			if (resp.isHeartbeats()) {
				session.setAttribute("heartbeats", resp.isHeartbeats());
			}
			ExtendCookie cookie = new ExtendCookie(hrequest, hresponse);
			cookie.addCookie(cookieName, "true", -1);
			cookie.addCookie("csrftoken", csrftoken);
			IAMHttpServletRequestWrapper requestWrapper = new IAMHttpServletRequestWrapper(
					hrequest);
			chain.doFilter(requestWrapper, hresponse);
		} else {
			// Reached for a missing ticket, a wrong path or a refusal from the server, and sends
			// the user to the authorize page.
			log.log(Level.WARNING, "Illegal request;requestURI={0}", requestURI);
			String redirectPath = config.getCasUrl() + "/oauth/authorize" + "?state=" + config.getCasState()
					+ "&clientId=" + config.getPrincipal();
			if (null != resp.getErrMsg() && !"".equals(resp.getErrMsg())) {
				// The message is URL-encoded as UTF-8 so the query string stays valid.
				redirectPath = redirectPath + "&errMsg=" + URLEncoder.encode(resp.getErrMsg(), "utf-8");
			}
			if ("XMLHttpRequest".equals(hrequest.getHeader("X-Requested-With"))) {
				ajaxRedirect(hresponse, redirectPath);
			} else {
				sendRedirect(hresponse, redirectPath);
			}
		}
	}

	/**
	 * 校验ticket
	 * 
	 * @param requestURI
	 * @param hrequest
	 * @return 请求验证返回值
	 */
	private VerificationTicketResp casServiceValidate(String requestURI,
			HttpServletRequest hrequest) {
		VerificationTicketResp resp = new VerificationTicketResp();
		String ticket = hrequest.getParameter("ticket");
		// Only the configured login URI with a non-blank ticket calls the server; anything else
		// returns the untouched default object.
		if (requestURI.equals(config.getCasLoginUri()) && ticket != null && ticket.trim().length() > 0) {
			String url = config.getCasUrl() + SERVICE_VALIDATE_URI;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("clientId", config.getPrincipal());
			params.put("ticket", ticket);
			params.put("state", config.getCasState());
			try {
				resp = restClient.post(url, params, VerificationTicketResp.class);
				if (resp.isSuccess() && config.getCasState() != null) {
					String state = resp.getState();
					if (state != null && config.getCasState().equals(state)) {
						return resp;
					}
					resp.setErrMsg("验证信息不通过,请联系系统管理员");
					return resp;
				} else {
					return resp;
				}
			} catch (Exception e) {
				log.log(Level.SEVERE, String.format("request error,url=%s", url), e);
				// Replaces whatever post gave back, so notLogged can pass this message on in its
				// redirect.
				resp = new VerificationTicketResp();// 未得到响应时post返回null
				resp.setErrMsg("系统出错,请联系管理员");
				return resp;
			}
		} else {
			return resp;
		}
	}

	/**
	 * 心跳接口验证<br/>
	 * 
	 * @param hrequest
	 * @return验证通过
	 */
	private boolean casHeartbeat(HttpServletRequest hrequest) {
		HttpSession session = hrequest.getSession(false);
		// 未登录状态
		if (session == null) {
			return false;
		}
		Object heartbeat = session.getAttribute("heartbeats");
		// 不需要验证心跳
		if (heartbeat == null) {
			return true;
		}
		Object code = session.getAttribute("accessCode");
		Object ac = session.getAttribute("account");
		// Unboxes the cached Boolean; a hit skips the server call entirely.
		boolean flag =  heartbeatCache.get(ac + separator + code);
		log.log(Level.INFO, "load casHeartbeat value,account={0},result={1}", new Object[] { ac,flag });
		return flag;
	}

	private void initLocalCache() {
		// 缓存心跳接口的验证结果, key为 account + 分隔符 + accessCode
		CacheLoader<String, Boolean> heartbeatLoader = new CacheLoader<String, Boolean>() {
			@Override
			public Boolean load(String key) {
				boolean flag = false;
				// A key without the separator yields false with no request.
				if (key != null && key.indexOf(separator) != -1) {
					String code = key.split(separator)[1];
					String account = key.split(separator)[0];
					String url = config.getCasUrl() + HEARTBEATS_URI;
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("clientId", config.getPrincipal());
					params.put("accessCode", code);
					params.put("account", account);
					try {
						HeartbeatResp resp = restClient.post(url, params, HeartbeatResp.class);
						// A null response or a thrown error leaves flag false, which alreadyLogged
						// turns into a forced logout.
						if (resp != null) {
							if (resp.isSuccess()) {
								flag = true;
							}
						}
					} catch (Exception e) {
						log.log(Level.SEVERE,
								String.format("request error,url=%s", url), e);
					}
				}
				log.log(Level.INFO, "load cache,result={0}", flag);
				return flag;
			}
		};
		heartbeatCache = new LocalCache<String, Boolean>(heartbeatLoader, 10000, 10000);
	}

	/**
	 * ajax跳转链接设置，前端提供统一ajax请求跳转转发
	 * 
	 * @param hresponse
	 * @param redirectPath
	 */
	private void ajaxRedirect(HttpServletResponse hresponse, String redirectPath) {
		// Front-end scripts read these two headers to perform the navigation themselves.
		hresponse.setHeader("REDIRECT", "REDIRECT");// 告诉ajax为重定向
		hresponse.setHeader("REDIRECT_PATH", redirectPath);// 跳转地址
		// 401 lets the AJAX caller tell this redirect apart from a normal reply.
		hresponse.setStatus(401);
	}

	private RestClient restClient;

	private void initRestClient() throws NoSuchAlgorithmException, KeyManagementException {
		// Called before initLocalCache in init; the heartbeat loader and casServiceValidate read
		// this field only when a request uses them.
		restClient = RestClientFactory.getInstance().getRestClient(new ClientConfig(30));
	}

	private void removeSession(HttpServletRequest hrequest) {
		try {
			if (hrequest.getSession(false) != null) {
				// Invalidating an already invalid session throws IllegalStateException, which is
				// caught and logged below.
				hrequest.getSession(false).invalidate();
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "session invalidate error,", e);
		}
	}

	/**
	 * 地址跳转设置
	 * 
	 * @param hresponse
	 * @param redirectUrl
	 */
	private void sendRedirect(HttpServletResponse hresponse, String redirectUrl) {
		hresponse.setContentType("text/html;charset=utf-8");
		hresponse.setHeader("Cache-Control", "no-cache");
		hresponse.setHeader("Pragma", "no-cache");
		hresponse.setHeader("Access-Control-Allow-Origin", "*");
		hresponse.setDateHeader("expires", -1);
		// Status and Location are set directly and no body is written.
		hresponse.setStatus(302);
		hresponse.setHeader("Location", redirectUrl);
	}

	private boolean ignoreRequest(HttpServletRequest request) {
		String url = HttpGetServletPath.getServletPath(request);
		// Exact entries match here; patterns are tested in the loops below.
		if (ignoreRquestUrl.contains(url)) {
			return true;
		} else if (url.contains(".")) {
			// Takes the text after the last dot, so "/a/App.JS" gives "js" and "/v1.2/users" gives
			// "2/users".
			String suffix = url.substring(url.lastIndexOf('.') + 1);
			if (ignoreRquestSuffix.contains(suffix.toLowerCase())) {
				return true;
			} else {
				for (String ignoreUrl : ignoreRquestUrl) {
					// Only entries that isPattern accepts are matched as Ant patterns; plain
					// entries count only through the exact check above.
					if (pathMatcher.isPattern(ignoreUrl)) {
						if (pathMatcher.match(ignoreUrl, url)) {
							return true;
						}
					}
				}
				return false;
			}
		} else {
			for (String ignoreUrl : ignoreRquestUrl) {
				if (pathMatcher.isPattern(ignoreUrl)) {
					if (pathMatcher.match(ignoreUrl, url)) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
