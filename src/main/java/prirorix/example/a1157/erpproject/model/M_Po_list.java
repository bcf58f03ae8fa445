/*
 * Mutable holder of one header of ten values, seven Strings and three doubles, each with a plain
 * getter and setter. Nothing is validated or derived, so a new instance holds null Strings and 0.0
 * doubles until the setters are called.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Po_list {

    private String DOC_NO;
    private String DOC_DATE;
    private String VENDOR_NO;
    private String VENDOR_DESC;
    private String CURRENCY_CODE;
    /**
     * PAY_TERM and PAYTERM_DESC are set separately, so nothing here keeps them in step.
     */
    private String PAY_TERM;
    private String PAYTERM_DESC;
    /**
     * EXCHANGE_RATE defaults to 0.0. Under Java double arithmetic, dividing by it before it is set
     * gives Infinity or NaN rather than throwing an exception.
     */
    private double EXCHANGE_RATE;
    private double TOT_LANDED_COST;
    /**
     * TOTAMT_DESC holds a double. Neither it nor TOT_LANDED_COST is computed from other fields
     * here, so callers must set both themselves.
     */
    private double TOTAMT_DESC;

    public String getDOC_NO() {
        return DOC_NO;
    }

    public void setDOC_NO(String DOC_NO) {
        this.DOC_NO = DOC_NO;
    }

    public String getDOC_DATE() {
        return DOC_DATE;
    }

    public void setDOC_DATE(String DOC_DATE) {
        this.DOC_DATE = DOC_DATE;
    }

    public String getVENDOR_NO() {
        return VENDOR_NO;
    }

    public void setVENDOR_NO(String VENDOR_NO) {
        this.VENDOR_NO = VENDOR_NO;
    }

    public String getVENDOR_DESC() {
        return VENDOR_DESC;
    }

    public void setVENDOR_DESC(String VENDOR_DESC) {
        this.VENDOR_DESC = VENDOR_DESC;
    }

    public String getCURRENCY_CODE() {
        return CURRENCY_CODE;
    }

    public void setCURRENCY_CODE(String CURRENCY_CODE) {
        this.CURRENCY_CODE = CURRENCY_CODE;
    }

    public String getPAY_TERM() {
        return PAY_TERM;
    }

    public void setPAY_TERM(String PAY_TERM) {
        this.PAY_TERM = PAY_TERM;
    }

    public String getPAYTERM_DESC() {
        return PAYTERM_DESC;
    }

    public void setPAYTERM_DESC(String PAYTERM_DESC) {
        this.PAYTERM_DESC = PAYTERM_DESC;
    }

    public double getEXCHANGE_RATE() {
        return EXCHANGE_RATE;
    }

    public void setEXCHANGE_RATE(double EXCHANGE_RATE) {
        this.EXCHANGE_RATE = EXCHANGE_RATE;
    }

    public double getTOT_LANDED_COST() {
        return TOT_LANDED_COST;
    }

    public void setTOT_LANDED_COST(double TOT_LANDED_COST) {
        this.TOT_LANDED_COST = TOT_LANDED_COST;
    }

    public double getTOTAMT_DESC() {
        return TOTAMT_DESC;
    }

    public void setTOTAMT_DESC(double TOTAMT_DESC) {
        this.TOTAMT_DESC = TOTAMT_DESC;
    }
}
