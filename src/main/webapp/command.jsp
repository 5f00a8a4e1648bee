<%@ page contentType="text/html; charset=UTF-8"
    import="java.sql.Connection,org.apache.struts.Globals,org.apache.struts.action.*,org.apache.struts.config.ModuleConfig,sd.cmd.Command,sd.db.JSPConnectionManager,sd.jsp.AdminSession,sd.jsp.CommandList" %><%
    // The command processor: runs the command that the database registers under "cmd" for the
    // session's org and app, with the Struts forwards configured for it, and shows its screen.
    AdminSession admin = (AdminSession) session.getAttribute("adminSession");
    CommandList commands;
    synchronized (application) {
        commands = (CommandList) application.getAttribute("commandList");
        if (commands == null) {
            commands = new CommandList();
            application.setAttribute("commandList", commands);
        }
    }
    synchronized (commands) {
        if (!commands.hasCommandMap(admin.getOrgId(), admin.getAppId())) {
            Connection conn = JSPConnectionManager.getConnection(admin.getDBPoolName());
            try {
                commands.load(conn, admin.getOrgId(), admin.getAppId());
            } finally {
                JSPConnectionManager.freeConnection(admin.getDBPoolName(), conn);
            }
        }
    }
    String name = request.getParameter("cmd");
    Command command = commands.getCommand(admin.getOrgId(), admin.getAppId(), name);
    ModuleConfig moduleConfig = (ModuleConfig) application.getAttribute(Globals.MODULE_KEY);
    String failure = moduleConfig.findForwardConfig("failure").getPath();
    if (command == null) {
        pageContext.forward(failure);
        return;
    }
    ActionMapping mapping = (ActionMapping) moduleConfig.findActionConfig("/" + name);
    if (mapping == null) {
        mapping = new ActionMapping();
        mapping.setModuleConfig(moduleConfig);
    }
    request.setAttribute(Globals.MODULE_KEY, moduleConfig);
    ((Action) command).setServlet((ActionServlet) application.getAttribute(Globals.ACTION_SERVLET_KEY));
    ActionForward forward = command.execute(mapping, null, request, response);
    // a screen id that no forward knows shows the failure screen
    pageContext.forward(forward != null ? forward.getPath() : failure);
%>
