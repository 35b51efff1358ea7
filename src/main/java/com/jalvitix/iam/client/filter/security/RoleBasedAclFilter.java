/*
 * Decides for each HTTP request whether to pass it down the filter chain or answer 403, based on
 * path rules with a role and an HTTP method. Every call to doFilter first refreshes the rules
 * through the shared cache and fetches the ignore-URL list from the unit service. Ignored paths
 * pass at once. Otherwise a request passes when no rule's path matches, or when any matching
 * rule's role appears in the attribute values of the subject's principals and its method fits.
 * init must run before doFilter, since it creates the path matcher and the role provider.
 */
package com.jalvitix.iam.client.filter.security;

import com.jalvitix.iam.client.api.IamServiceFactory;
import com.jalvitix.iam.client.bean.IamPrincipal;
import com.jalvitix.iam.client.bean.IamSubject;
import com.jalvitix.iam.client.cache.AccCache;
import com.jalvitix.iam.client.cache.AccCacheEntity;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.config.IamConfigFactory;
import com.jalvitix.iam.client.filter.security.impl.DefaultRoleProvider;
import com.jalvitix.iam.client.util.ClassUtils;
import com.jalvitix.iam.client.util.StringUtils;
import com.jalvitix.iam.client.util.http.HttpGetServletPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.AntPathMatcher;

/**
 * 
 * RBAC访问授权Filter
 * 
 */
public class RoleBasedAclFilter implements Filter {

    /**
     * A rule whose method is this value matches every HTTP method.
     */
    public static final String ANY_METHOD = "*";

    /**
     * Static, so it is read once when the class loads and is shared by every instance of the
     * filter.
     */
    private static IamConfig config = IamConfigFactory.getInstance().getConfig();

    private static AccCache accCache = AccCache.getInstance();

    private AntPathMatcher pathMatcher;

    private AccessControl accessControl;
    
    private RoleProvider roleProvider;
    
    /**
     * Suffixes without the dot, from the comma-separated config value; request suffixes are
     * lowercased before they are looked up here.
     */
    private List<String> ignoreRquestSuffix = new ArrayList<>();
    
    /**
     * Exact paths or Ant patterns; the whole list is replaced on every doFilter call.
     */
    private List<String> ignoreRquestUrl = new ArrayList<>();
        
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

        pathMatcher = new AntPathMatcher();
        // Entries are kept exactly as split, without trimming, so "js, css" yields " css".
        this.ignoreRquestSuffix = Arrays.asList(config.getIgnoreRquestSuffix().split(","));
        
        initRoleProvider();
    }

    /**
     * 加载角色提供者
     * @throws ServletException 
     */
    public void initRoleProvider() throws ServletException {
        
        try {
            
            // A blank name selects the default provider; otherwise the named class is loaded and
            // built through its no-argument constructor, and it must implement RoleProvider.
            if (StringUtils.isBlank(config.getRoleProvider())) {
                
                roleProvider = new DefaultRoleProvider();
            } else {
                
                roleProvider = 
                        (RoleProvider) ClassUtils.load(config.getRoleProvider()).newInstance();
            }
        } catch (Exception e) {
            
            // Load, instantiation and cast failures all end up here and abort filter
            // initialisation.
            throw new ServletException("Failed to load role provider class " + config.getRoleProvider(), e);
        }
    }
    
    /**
     * 获取访问控制规则
     */
    private void getAccessControl() {
        //刷新缓存数据
        accCache.doFreshAcl(IamServiceFactory.getInstance().getAclService());
        // After the refresh, the rules are read back from the static cache entity.
        accessControl = AccCacheEntity.getAccessControlCache();
    }
    
    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
                         FilterChain filterChain) throws IOException, ServletException {

        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        
        //获取ACL规则 从缓存中    

        getAccessControl();
        
        this.ignoreRquestUrl =  IamServiceFactory.getInstance().getUnitService().getCasIgnoreUrlFromApi();
        
        // The ignore check runs first, so ignored paths skip rule matching and the role lookup.
        if (ignoreRequest(request) || isAuthorized(request)) {
            filterChain.doFilter(servletRequest, servletResponse);
        } else {
            // Without an error page, the body stays empty and the chain is not continued.
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            if (!StringUtils.isBlank(config.getErrorPage())) {
                request.getRequestDispatcher(config.getErrorPage()).forward(request, response);
            }
        }
    }

    
    private boolean isAuthorized(HttpServletRequest request) {
        boolean isAuthorized = false;
        
        List<Rule> matched = findPathMatchedPattern(request);
        
        // A path covered by no rule is open to everyone.
        if (matched.isEmpty()) {
            
            isAuthorized = true;
        } else {

            isAuthorized = hasAnyRuleAndMethodMatched(request, matched);
        }
        
        return isAuthorized;
    }
    
    private boolean hasAnyRuleAndMethodMatched(HttpServletRequest request, List<Rule> matched) {
        boolean isAuthorized = false;

        IamSubject subject = roleProvider.getRole(request.getRemoteUser(),
                    config.getCompanyCode(), config.getUnitCode());
        
        // A subject with no principals is denied whenever any rule matched.
        if (subject != null && subject.getPrincipals() != null && !subject.getPrincipals().isEmpty()) {
            
            for (Rule rule : matched) {
                
                // The first matching rule is enough. For example, with rules (/a, admin, GET) and
                // (/a, user, *), a user sending POST /a passes through the second rule.
                if (isRoleAllowed(rule, subject) && isMethodAllowed(rule, request.getMethod())) {
                    
                    isAuthorized = true;
                    break;
                }
            }
        }
        
        return isAuthorized;
    }
    
    private boolean isMethodAllowed(Rule rule, String method) {

        // This compares case-sensitively against request.getMethod(), for example "GET".
        return ANY_METHOD.equals(rule.getMethod()) || rule.getMethod().equals(method);
    }

    private boolean isRoleAllowed(Rule rule, IamSubject subject) {
        
        boolean isAllowed = false;
        
        for (IamPrincipal principal : subject.getPrincipals()) {
            
            // The rule's role only needs to appear in one principal's attribute values.
            if (principal.getAttrValues().contains(rule.getRole())) {
                
                isAllowed = true;
                break;
            }
        }
        
        return isAllowed;
    }
    
    private List<Rule> findPathMatchedPattern(HttpServletRequest request) {

        List<Rule> matched = new ArrayList<Rule>();

        String requestURI = HttpGetServletPath.getServletPath(request);
        
        for (Rule rule : accessControl.getRules()) {

            String path = rule.getPath();


            boolean isPathMatched = pathMatcher.isPattern(path)
                            ? pathMatcher.match(path, requestURI) : path.equals(requestURI);
            
            if (isPathMatched) {

                matched.add(rule);
            }
        }
        
        return matched;
    }

    
    private boolean ignoreRequest(HttpServletRequest request) {
        
        String url = HttpGetServletPath.getServletPath(request);
        
        // The exact-path check runs before the suffix and pattern checks.
        if (ignoreRquestUrl.contains(url)) return true;
        
        if (url.contains(".")){

        // The text after the last dot, so "/static/App.JS" gives "js", and "/v1.2/users" gives
        // "2/users".
        String suffix = url.substring(url.lastIndexOf('.') + 1);
        
        if (ignoreRquestSuffix.contains(suffix.toLowerCase())) return true;
        
        }

        // Only pattern entries are tried here, because literal entries were already handled by
        // contains.
        for(String ignoreUrl : ignoreRquestUrl) {
            if(pathMatcher.isPattern(ignoreUrl) && pathMatcher.match(ignoreUrl, url)) return true;
        }
        
        return false;
    }
    
    
    @Override
    public void destroy() {

    }
}
