<%@ page contentType="text/html; charset=UTF-8" import="sd.util.JSPConstants" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util" %>
<% session.setAttribute(JSPConstants.SP_SCREEN_ID, "LOGON"); %>
<util:getSessionProperty propertyName="orgId" returnName="orgId" returnType="java.lang.String"/>
<html>
<head><title>Logon</title></head>
<body>
<h1>Logon</h1>
<div class="errors"><html:errors/></div>
<% if (request.getAttribute(JSPConstants.RP_MSG_LOGON) != null) { %>
<p class="message"><%= request.getAttribute(JSPConstants.RP_MSG_LOGON) %></p>
<% } %>
<% if (request.getAttribute("logonMessage") != null) { %>
<p class="message"><%= request.getAttribute("logonMessage") %></p>
<% } %>
<form action="logon.do" method="post">
  <p>Organisation <input type="text" name="orgId" value="<%= orgId %>"/></p>
  <p>User <input type="text" name="username"/></p>
  <p>Password <input type="password" name="password"/></p>
  <p><input type="submit" value="Logon"/></p>
</form>
</body>
</html>
