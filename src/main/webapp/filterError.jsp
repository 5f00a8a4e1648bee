<%@ page contentType="text/html; charset=UTF-8" import="sd.util.JSPConstants" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<% session.setAttribute(JSPConstants.SP_SCREEN_ID, JSPConstants.ERROR_FILTER); %>
<html>
<head><title>Security filter</title></head>
<body>
<h1>The request was refused by the security filter</h1>
<div class="errors"><html:errors/></div>
<html:messages id="message" message="true"><p class="message"><bean:write name="message"/></p></html:messages>
<p><a href="logon.jsp">Logon</a></p>
</body>
</html>
