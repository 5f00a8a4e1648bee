/*
 * Holds one named domain value: a name, a description and four string values, each with its own
 * getter and setter. Every field starts as an empty string. The six-argument constructor fills all
 * of them in one call. toString prints one field per line for logging.
 */
package sd.db.beans;

public class DomainValBean{

    public DomainValBean(){
      // Empty Constructor
    }

    /**
     * Arguments are taken in the order name, descr, then the four values. A null argument is
     * stored as null, replacing the empty-string default, and toString then prints "null" for it.
     */
    public DomainValBean(String name,String descr,String valStrg,String valStrg1
    				   ,String valStrg2,String valStrg3){
	   this.name = name;
	   this.descr = descr;
	   this.valStrg = valStrg;
	   this.valStrg1 = valStrg1;
	   this.valStrg2 = valStrg2;
	   this.valStrg3 = valStrg3;
    }

    //-- setters
    public void setName(String value){
        this.name = value;
    }

    public void setValStrg(String value){
        this.valStrg = value;
    }
    
    public void setValStrg1(String value){
        this.valStrg1 = value;
    }
    
    public void setValStrg2(String value){
        this.valStrg2 = value;
    }
    
    public void setValStrg3(String value){
        this.valStrg3 = value;
    }

    public void setDescr(String value){
        this.descr = value;
    }

    //-- getters
    public String getName(){
        return this.name;
    }

    public String getValStrg(){
        return this.valStrg;
    }
    
    public String getValStrg1(){
        return this.valStrg1;
    }
    
    public String getValStrg2(){
        return this.valStrg2;
    }
    
    public String getValStrg3(){
        return this.valStrg3;
    }

    public String getDescr(){
        return this.descr;
    }

    /**
     * Prints the six fields one per line with descr last, which differs from the constructor's
     * argument order. No newline follows descr.
     */
    public String toString(){
      String str = "name     = "+this.name+"\n"+
                   "valStrg  = "+this.valStrg+"\n"+
                   "valStrg1 = "+this.valStrg1+"\n"+
                   "valStrg2 = "+this.valStrg2+"\n"+
                   "valStrg3 = "+this.valStrg3+"\n"+
                   "descr    = "+this.descr;
      return str;
    }

    /**
     * All fields start as "" so a bean made with the no-argument constructor prints empty values,
     * not "null", until a setter stores null.
     */
    private String name                 = "";
    private String valStrg              = "";
    private String valStrg1             = "";
    private String valStrg2             = "";
    private String valStrg3			    = "";
    private String descr                = "";
}
