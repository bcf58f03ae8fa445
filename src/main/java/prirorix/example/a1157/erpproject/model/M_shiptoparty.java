/*
 * Mutable holder linking a CUSTOMER_NO to a ship-to name, PARTNER_NO and PARTNER_FUNCTION. All
 * four are Strings that stay null until set. No method relates the fields to one another, so
 * keeping the customer and partner numbers consistent rests with the caller.
 */
package prirorix.example.a1157.erpproject.model;

public class M_shiptoparty {

    private String CUSTOMER_NO;

    private String SHIPTOPARTY_NAME;
    private String PARTNER_NO;
    private String PARTNER_FUNCTION;

    public String getCUSTOMER_NO() {
        return CUSTOMER_NO;
    }

    public void setCUSTOMER_NO(String CUSTOMER_NO) {
        this.CUSTOMER_NO = CUSTOMER_NO;
    }

    public String getSHIPTOPARTY_NAME() {
        return SHIPTOPARTY_NAME;
    }

    public void setSHIPTOPARTY_NAME(String SHIPTOPARTY_NAME) {
        this.SHIPTOPARTY_NAME = SHIPTOPARTY_NAME;
    }

    public String getPARTNER_NO() {
        return PARTNER_NO;
    }

    public void setPARTNER_NO(String PARTNER_NO) {
        this.PARTNER_NO = PARTNER_NO;
    }

    public String getPARTNER_FUNCTION() {
        return PARTNER_FUNCTION;
    }

    public void setPARTNER_FUNCTION(String PARTNER_FUNCTION) {
        this.PARTNER_FUNCTION = PARTNER_FUNCTION;
    }
}
