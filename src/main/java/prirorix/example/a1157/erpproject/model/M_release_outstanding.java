/*
 * Mutable holder for one outstanding bill row, with the dates kept as unparsed Strings and the
 * amounts and day count as whole-number ints.
 */
package prirorix.example.a1157.erpproject.model;

public class M_release_outstanding {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    String DUEDATE;
    String BILL_NO;
    int DAYS_OVERDUE;
    /**
     * AMOUNT and PENDING_AMNT are int, so only whole numbers fit, and both read 0 when never set.
     */
    int AMOUNT;
    int PENDING_AMNT;
    String ORDERDATE;

    public String getDUEDATE() {
        return DUEDATE;
    }

    public void setDUEDATE(String DUEDATE) {
        this.DUEDATE = DUEDATE;
    }

    public String getBILL_NO() {
        return BILL_NO;
    }

    public void setBILL_NO(String BILL_NO) {
        this.BILL_NO = BILL_NO;
    }

    public int getDAYS_OVERDUE() {
        return DAYS_OVERDUE;
    }

    public void setDAYS_OVERDUE(int DAYS_OVERDUE) {
        this.DAYS_OVERDUE = DAYS_OVERDUE;
    }

    public int getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(int AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public int getPENDING_AMNT() {
        return PENDING_AMNT;
    }

    public void setPENDING_AMNT(int PENDING_AMNT) {
        this.PENDING_AMNT = PENDING_AMNT;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String ORDERDATE) {
        this.ORDERDATE = ORDERDATE;
    }
}
