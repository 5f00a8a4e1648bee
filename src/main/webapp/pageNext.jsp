<%@ page contentType="text/html; charset=UTF-8" import="sd.util.JSPConstants" %>
<%@ taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util" %>
<% session.setAttribute(JSPConstants.SP_SCREEN_ID, "PAGE_NEXT"); %>
<util:getSessionProperty propertyName="user" returnName="user" returnType="java.lang.String"/>
<html>
<head><title>Next page</title></head>
<body>
<h1>Next page</h1>
<p>User <span id="user"><%= user %></span> moved on to the next page.</p>
<p><a href="main.jsp">Main</a></p>
</body>
</html>
