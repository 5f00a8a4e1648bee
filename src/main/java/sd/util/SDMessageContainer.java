/*
 * Holds an error text and an info text. toString prints only the non-empty ones, e.g.
 * "Message:[ERR:'x',INF:'y']", with the comma only when both are present.
 */
package sd.util;

public class SDMessageContainer{

	public String infoMessage;
	public String errorMessage;
	
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append("Message:[");
		if((errorMessage != null)&&(errorMessage.length()>0)){
			result.append("ERR:'"+errorMessage+"'");
		}
		if((errorMessage != null)&&(infoMessage != null)&&(errorMessage.length()>0)&&(infoMessage.length()>0)){
			result.append(",");
		}
		if((infoMessage != null)&&(infoMessage.length()>0)){
			result.append("INF:'"+infoMessage+"'");
		}
		result.append("]");
		return result.toString();
	}

}
