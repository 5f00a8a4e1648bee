package sd.jsp;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import sd.cmd.Command;
import sd.cmd.CommandException;
import sd.db.JSPFacade;
import sd.db.beans.DBJSPCommandObj;

/**
 * The CommandList stores the Command objects per org id and app id.
 *
 */
public class CommandList {

 public static final String rcsid = "$Id: CommandList.java,v 1.1 2006/10/06 11:57:47 jdoe Exp $";

 private HashMap maps;

 static Logger cat = Logger.getLogger(CommandList.class);

 public CommandList() throws Exception{
		cat.info(rcsid);
      maps = new HashMap();
 }

	/**
	 * Loads once per org/app pair. Commands are fetched by appId only; orgId affects just the map
	 * key. The map is registered before loading and dropped again after a failure, so a later call
	 * loads anew.
	 */
	public void load(Connection conn, String orgId, String appId) throws CommandException{

	  Vector cmdObjs     = null;
	  DBJSPCommandObj    cmdObj   = null;
	  Class 		       newClass = null;
	  HashMap            newMap   = null;
	  Command            newCmd   = null;
	  String             mapName  = null;

	  // don't load if already in the Hashtable
	  if ( !hasCommandMap(orgId, appId) ) {
		 cat.debug("Load("+orgId+","+appId+")");
		 mapName = combine(orgId, appId);
		 if ( !maps.containsKey(mapName) ) {
			newMap = new HashMap();
			maps.put(mapName, newMap);
		 } else {
				 newMap = (HashMap)maps.get(mapName);
		 }
		 try {
		  cmdObjs = JSPFacade.getCommands(conn, appId);

		  if ( cmdObjs != null ) {
		   // loop through the command objects
			for (int i=0;i<cmdObjs.size();i++) {
		     cmdObj = (DBJSPCommandObj)cmdObjs.elementAt(i);
		     try {

		      newClass = Class.forName(cmdObj.getClassname());
		      try {
		       // a command that takes its screen gets the row's SCREEN_ID
		       newCmd = (Command)newClass.getConstructor(String.class).newInstance(cmdObj.getScreenId());
		      } catch (NoSuchMethodException noScreen) {
		       newCmd = (Command)newClass.newInstance();
		      }
		      newMap.put(cmdObj.getCmd(), newCmd);

		     }catch(ClassNotFoundException cnfe) {
		      // A missing class is logged and skipped. Other failures, such as a class that is not
		      // a Command, end the loop and are caught below, leaving the remaining commands
		      // unloaded.
		      cat.error("ClassNotFoundException: "+cmdObj.getClassname());
		     }
			}
		  }

		  cat.debug("Load("+orgId+","+appId+") finished");

		 } catch (Exception e) {
			cat.error("Load("+orgId+","+appId+") failed", e);
			maps.remove(mapName);
		 }

	  } else {
			cat.info("Command Map already loaded");
	  }

	}

	private String combine(String orgId, String appId){

	 // Example: "ORG1" and "APP" give "ORG1.APP-Commands".
	 return orgId + "." + appId + "-Commands";
	}

	public boolean hasCommandMap(String orgId, String appId) {
	 return maps.containsKey(combine(orgId, appId));
	}

	public Command getCommand(String orgId, String appId, String key) {
	 // Null when the pair is not loaded or the key is unknown.
	 HashMap map = (HashMap)maps.get(combine(orgId, appId));
	 if ( map == null ) return null;
	 return (Command)map.get(key);
	}

	public Object putCommand(String orgId, String appId, String key, Command value) {
	 // Returns the command this key held before, or null. Also null when the pair has no map, and
	 // then nothing is stored.
	 HashMap map = (HashMap)maps.get(combine(orgId, appId));
	 if ( map == null ) return null;
	 return map.put(key, value);
	}
}
