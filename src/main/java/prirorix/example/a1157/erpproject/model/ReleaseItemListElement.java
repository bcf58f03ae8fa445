/*
 * Mutable holder for one sales order row in a release list. It holds agent and customer codes and
 * names, order number and date, ship-to party and name, order value, overdue, credit limit and
 * outstanding amounts, and two discounts. Nothing here compares the amounts, for example
 * OUTSTANDING against CRLIMIT, so any such test has to be done by the caller.
 */
package prirorix.example.a1157.erpproject.model;

public class ReleaseItemListElement {

    private String AGENT;
    private String CUSTOMER;

    /**
     * These amounts are primitive doubles that default to 0.0, unlike the boxed discount fields,
     * which start null.
     */
    private double ORDERVALUE;
    private double OVERDUE;
    private double CRLIMIT;
   private double OUTSTANDING;
   private String SONO;
   private String SO_DATE;
   private String SHIPTOPARTY;
   private String SHIP_TO_NAME;
   private String CUSTOMER_NAME;
   /**
    * Both discounts are boxed and null until set, so unboxing one before its setter is called
    * throws NullPointerException.
    */
   private Double Discount_Value,Discount_Perc;

    public Double getDiscount_Value() {
        return Discount_Value;
    }

    public void setDiscount_Value(Double discount_Value) {
        Discount_Value = discount_Value;
    }

    public Double getDiscount_Perc() {
        return Discount_Perc;
    }

    public void setDiscount_Perc(Double discount_Perc) {
        Discount_Perc = discount_Perc;
    }

    public double getOUTSTANDING() {
        return OUTSTANDING;
    }

    public void setOUTSTANDING(double OUTSTANDING) {
        this.OUTSTANDING = OUTSTANDING;
    }

    public double getCRLIMIT() {
        return CRLIMIT;
    }

    public void setCRLIMIT(double CRLIMIT) {
        this.CRLIMIT = CRLIMIT;
    }


    public double getOVERDUE() {
        return OVERDUE;
    }

    public void setOVERDUE(double OVERDUE) {
        this.OVERDUE = OVERDUE;
    }

    public double getORDERVALUE() {
        return ORDERVALUE;
    }

    public void setORDERVALUE(double ORDERVALUE) {
        this.ORDERVALUE = ORDERVALUE;
    }








    public String getAGENT() {
        return AGENT;
    }

    public void setAGENT(String AGENT) {
        this.AGENT = AGENT;
    }

    public String getCUSTOMER() {
        return CUSTOMER;
    }

    public void setCUSTOMER(String CUSTOMER) {
        this.CUSTOMER = CUSTOMER;
    }



    /**
     * Overload of setOUTSTANDING taking an int. A call with an int such as setOUTSTANDING(250)
     * picks this one and stores 250.0 by widening, the same result the double overload gives.
     */
    public void setOUTSTANDING(int OUTSTANDING) {
        this.OUTSTANDING = OUTSTANDING;
    }



    public String getSONO() {
        return SONO;
    }

    public void setSONO(String SONO) {
        this.SONO = SONO;
    }

    public String getSO_DATE() {
        return SO_DATE;
    }

    public void setSO_DATE(String SO_DATE) {
        this.SO_DATE = SO_DATE;
    }

    public String getSHIPTOPARTY() {
        return SHIPTOPARTY;
    }

    public void setSHIPTOPARTY(String SHIPTOPARTY) {
        this.SHIPTOPARTY = SHIPTOPARTY;
    }

    public String getSHIP_TO_NAME() {
        return SHIP_TO_NAME;
    }

    public void setSHIP_TO_NAME(String SHIP_TO_NAME) {
        this.SHIP_TO_NAME = SHIP_TO_NAME;
    }

    public String getCUSTOMER_NAME() {
        return CUSTOMER_NAME;
    }

    public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
        this.CUSTOMER_NAME = CUSTOMER_NAME;
    }
}
