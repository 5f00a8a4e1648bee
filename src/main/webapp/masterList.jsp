<%@ page contentType="text/html; charset=UTF-8"
    import="java.sql.Connection,java.util.Vector,sd.db.JSPConnectionManager,sd.db.JSPFacade,sd.db.beans.DomainValBean,sd.db.beans.ScrollPagePosition,sd.util.JSPConstants" %>
<%@ taglib uri="/WEB-INF/tld/utilTags.tld" prefix="util" %>
<util:getSessionProperty propertyName="adminSession" returnName="admin" returnType="sd.jsp.AdminSession"/>
<%
    // the master data of the domain COUNTRY, five rows a page; the position is kept in the session
    String type = "COUNTRY";
    String positionName = JSPConstants.SP_MASTER_SCROLL_PAGE + "_" + type;
    session.setAttribute(JSPConstants.SP_SCREEN_ID, "MASTER_LIST");
    if (session.getAttribute(positionName) == null) {
        session.setAttribute(positionName, new ScrollPagePosition(5, type));
    }
    Connection conn = JSPConnectionManager.getConnection(admin.getDBPoolName());
    Vector rows;
    try {
        rows = JSPFacade.getDomainValList(conn, admin.getOrgId(), type, admin);
    } finally {
        JSPConnectionManager.freeConnection(admin.getDBPoolName(), conn);
    }
    String link = "master_data_scroll.do?" + JSPConstants.RP_MASTER_DATA_SCROLL_TYPE + "=" + type + "&"
            + JSPConstants.SP_SCREEN_ID + "=MASTER_LIST&" + JSPConstants.RP_SCROLL_LAST_COUNT + "=" + rows.size() + "&"
            + JSPConstants.RP_SCROLL_TYPE + "=";
%>
<util:getSessionProperty propertyName="<%= positionName %>" returnName="position" returnType="sd.db.beans.ScrollPagePosition"/>
<%
    int start = (int) Math.min(position.getStart(), rows.size());
    int end = (int) Math.min(position.getStart() + position.getMaxAssets(), rows.size());
%>
<html>
<head><title>Master data</title></head>
<body>
<h1>Master data: <%= type %></h1>
<p id="position">Rows <%= start + 1 %> - <%= end %> of <%= rows.size() %></p>
<table id="list">
<% for (int i = start; i < end; i++) { DomainValBean row = (DomainValBean) rows.get(i); %>
  <tr><td><%= row.getValStrg() %></td><td><%= row.getDescr() %></td></tr>
<% } %>
</table>
<p><a href="<%= link %>first">First</a> | <a href="<%= link %>prev">Previous</a>
 <% if (end < rows.size()) { %>| <a href="<%= link %>next">Next</a> <% } %>| <a href="<%= link %>last">Last</a> | <a href="main.jsp">Main</a></p>
</body>
</html>
