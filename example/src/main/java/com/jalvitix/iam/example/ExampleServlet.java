/*
 * Renders an HTML page about the request's remote user. The /logout path is tested first and
 * returns before any IAM service is looked up. Otherwise it reads user info and the role list from
 * the user service, passes that same role list to the menu service, and prints the returned tree
 * with printMenu. Every string taken from the request, the services or the menu goes through
 * escape before it is written.
 */
package com.jalvitix.iam.example;

import com.jalvitix.iam.client.api.IamServiceFactory;
import com.jalvitix.iam.client.api.IamUserService;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.bean.IamUserInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The library's example: shows the signed-in user, their IamUserInfo, roles and menu tree.
 * IamCasFilter signs the user in; RoleBasedAclFilter keeps /admin/ for ADMIN.
 */
public class ExampleServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(ExampleServlet.class.getName());

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String user = request.getRemoteUser();
        if ("/logout".equals(request.getServletPath())) {
            // the app's own sign-out: IamCasFilter then sends the browser to CAS
            LOG.info("the app signs its user out");
            response.sendRedirect("/");
            return;
        }
        IamUserService users = IamServiceFactory.getInstance().getUserService();
        IamUserInfo info = users.getUserInfo(user);
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>iam-client example</title></head><body>");
        if (request.getServletPath().startsWith("/admin")) {
            out.println("<h1>Admin area</h1><p>Only users with the role ADMIN see this page.</p>");
        }
        out.println("<h2>Signed in as " + escape(user) + "</h2>");
        // A null IamUserInfo skips the detail paragraph instead of failing; null fields inside it
        // print as empty text.
        if (info != null) {
            out.println("<p>Name: " + escape(info.getCn()) + "<br>Mobile: " + escape(info.getMobile())
                    + "<br>Mail: " + escape(info.getMail()) + "</p>");
        }
        List<String> roles = users.getRoleList(user);
        // String.valueOf prints a list as e.g. "[ADMIN, USER]" and a null list as "null", so this
        // line never throws on a missing role list.
        out.println("<h3>Roles</h3><p>" + escape(String.valueOf(roles)) + "</p>");
        out.println("<h3>Menu</h3>");
        printMenu(out, IamServiceFactory.getInstance().getMenuService().getAuthorizedMenu(roles));
        out.println("<p><a href=\"/\">Home</a> | <a href=\"/admin/\">Admin</a> | <a href=\"/logout\">Sign out</a></p>");
        out.println("</body></html>");
    }

    /**
     * Walks the tree depth-first, printing each node's children as a nested ul inside that node's
     * li. A null or empty list prints nothing, so leaf nodes get no empty ul.
     */
    private void printMenu(PrintWriter out, List<IamMenu> menu) {
        if (menu == null || menu.isEmpty()) {
            return;
        }
        out.println("<ul>");
        for (IamMenu node : menu) {
            out.println("<li><a href=\"" + escape(node.getUrl()) + "\">" + escape(node.getName()) + "</a>");
            printMenu(out, node.getChildren());
            out.println("</li>");
        }
        out.println("</ul>");
    }

    private static String escape(String s) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". Null becomes an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
