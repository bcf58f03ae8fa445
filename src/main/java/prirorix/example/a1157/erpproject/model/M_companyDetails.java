/*
 * Mutable holder of an int COMPANY_CODE and two String names, each with a plain getter and setter.
 */
package prirorix.example.a1157.erpproject.model;

public class M_companyDetails {
    /**
     * COMPANY_CODE defaults to 0 until set, so an unset code cannot be told apart from a real 0.
     */
    private int COMPANY_CODE;
    private String COMPANY_NAME;
    private String MAILING_NAME;

    public String getMAILING_NAME() {
        return MAILING_NAME;
    }

    public void setMAILING_NAME(String MAILING_NAME) {
        this.MAILING_NAME = MAILING_NAME;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public int getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(int COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }
}
