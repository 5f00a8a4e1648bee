<%@ page contentType="text/html; charset=UTF-8" import="sd.util.JSPConstants" %>
<%@ taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util" %>
<% session.setAttribute(JSPConstants.SP_SCREEN_ID, "HELP"); %>
<util:getSessionProperty propertyName="languageId" returnName="languageId" returnType="java.lang.String"/>
<html>
<head><title>Help</title></head>
<body>
<h1>Help</h1>
<p>Choose an entry of the menu to work on it, a language to see the screens in it, and Logout to leave.</p>
<p>Language: <span id="language"><%= languageId %></span></p>
<p><a href="main.jsp">Main</a></p>
</body>
</html>
