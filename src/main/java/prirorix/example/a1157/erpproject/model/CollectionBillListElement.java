/*
 * Mutable holder for one bill row of three double amounts and three String fields, each stored and
 * returned as given by its getter and setter with no validation.
 */
package prirorix.example.a1157.erpproject.model;

public class CollectionBillListElement {
    /**
     * The three amounts start at 0.0 and are independent: BALANCE is not computed from AMOUNT and
     * ADJUSTAMNT here, so callers must keep them consistent themselves.
     */
    private double ADJUSTAMNT;
    private double AMOUNT;
    private double BALANCE;
    /**
     * The dates are plain Strings with no parsing, so their format is whatever the setter
     * received.
     */
    private String BILL_NO,DUE_DATE,DATE;

    public String getDUE_DATE() {
        return DUE_DATE;
    }

    public void setDUE_DATE(String DUE_DATE) {
        this.DUE_DATE = DUE_DATE;
    }

    public double getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public double getBALANCE() {
        return BALANCE;
    }

    public void setBALANCE(double BALANCE) {
        this.BALANCE = BALANCE;
    }

    public double getADJUSTAMNT() {
        return ADJUSTAMNT;
    }

    public void setADJUSTAMNT(double ADJUSTAMNT) {
        this.ADJUSTAMNT = ADJUSTAMNT;
    }

    public String getBILL_NO() {
        return BILL_NO;
    }

    public void setBILL_NO(String BILL_NO) {
        this.BILL_NO = BILL_NO;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }
}
