<%@ page contentType="text/html; charset=UTF-8"
    import="java.sql.Connection,java.util.Collection,sd.db.JSPConnectionManager,sd.util.JSPConstants,sd.util.JSPHelper" %>
<%@ taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util" %>
<util:getSessionProperty propertyName="adminSession" returnName="admin" returnType="sd.jsp.AdminSession"/>
<%
    if (!admin.isConnected()) {
        response.sendRedirect("logon.jsp");
        return;
    }
    session.setAttribute(JSPConstants.SP_SCREEN_ID, "MAIN");
    // JSPHelper keeps the list in the session; a connection is needed only to load it once
    Collection languages = (Collection) session.getAttribute(JSPConstants.SP_LANGLIST);
    if (languages == null) {
        Connection conn = JSPConnectionManager.getConnection(admin.getDBPoolName());
        try {
            languages = JSPHelper.getLanguageList(conn, request);
        } finally {
            JSPConnectionManager.freeConnection(admin.getDBPoolName(), conn);
        }
    }
%>
<util:getSessionProperty propertyName="user" returnName="user" returnType="java.lang.String"/>
<util:getSessionProperty propertyName="spUserMenu" returnName="menu" returnType="sd.db.beans.MenuManager"/>
<html>
<head><title><util:getText textName="TITLE"/></title></head>
<body>
<h1><util:getText textName="WELCOME"/> <span id="user"><%= user %></span></h1>
<ul id="menu">
<util:repeat set="<%= menu.getMainMenu() %>" returnName="item" returnType="sd.db.beans.MenuInfoBean">
<% if (item.getMenuItemId().length() > 0 && item.isMenuAllowed(admin)) { %>
  <li><a href="<%= item.getCommand() %>"><%= item.getMenuText() %></a></li>
<% } %>
</util:repeat>
</ul>
<p><util:getText textName="CUSTOMER"/>: <span id="cunr"><%= admin.getCunr() %></span> / <span id="crmcunr"><%= admin.getCrmCunr() %></span>,
   CS: <span id="cs"><%= admin.getCsFlag() %></span>,
   <util:getText textName="LANGUAGE"/>: <span id="locale"><%= session.getAttribute(org.apache.struts.Globals.LOCALE_KEY) %></span></p>
<p id="languages">
<util:repeat set="<%= languages %>" returnName="lang" returnType="sd.db.beans.LanguageObj">
  <a href="<%= JSPHelper.getCommandURI(JSPConstants.CMD_SET_LANGUAGE, "&" + JSPConstants.RP_LANGUAGE_ID + "=" + lang.getLanguageCode()) %>"><%= lang.getDescription() %></a>
</util:repeat>
</p>
<p><a href="<%= JSPHelper.getCommandURI("help") %>"><util:getText textName="HELP"/></a>
 | <a href="logout.do"><util:getText textName="LOGOUT"/></a></p>
</body>
</html>
