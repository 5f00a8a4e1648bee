<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<% session.setAttribute(sd.util.JSPConstants.SP_SCREEN_ID, "ORDER_SEARCH"); %>
<f:view>
<html>
<head><title>Order search</title></head>
<body>
<h:form id="mainForm">
  <h:messages id="messages" globalOnly="true"/>
  <h:panelGrid binding="#{orderSearch.searchForm}"/>
  <p><h:outputLabel for="amount" value="Minimum amount"/>
     <h:inputText id="amount" value="#{orderSearch.formBean.AMOUNT}"><f:validator validatorId="sd.MoneyAmount"/></h:inputText>
     <h:message id="amountMessage" for="amount"/></p>
  <p><h:commandButton id="search" value="Search" action="#{orderSearch.search}"/></p>
  <p><h:outputText id="info" value="#{orderSearch.resultSetInfo}" rendered="#{orderSearch.resultSet != null}"/></p>
  <f:subview id="result"><h:panelGroup binding="#{orderSearch.resultSetPanelGroup}"/></f:subview>
  <f:subview id="grid">
    <h:panelGroup binding="#{orderSearch.gridTable}"/>
    <h:panelGroup binding="#{orderSearch.gridPagination}"/>
  </f:subview>
</h:form>
<p><a href="main.jsp">Main</a></p>
</body>
</html>
</f:view>
