/*
 * Mutable holder for one plant row: an int PLANT_CODE, a String DESCRIPTION and an int
 * COMPANY_CODE.
 */
package prirorix.example.a1157.erpproject.model;

public class M_plant_details {
    /**
     * The int codes default to 0 when never set, so a 0 here cannot be told apart from a code that
     * was never supplied.
     */
    private int PLANT_CODE;
    private String DESCRIPTION;
    private int COMPANY_CODE;

    public int getPLANT_CODE() {
        return PLANT_CODE;
    }

    public void setPLANT_CODE(int PLANT_CODE) {
        this.PLANT_CODE = PLANT_CODE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public int getCOMPANY_CODE() {
        return COMPANY_CODE;
    }

    public void setCOMPANY_CODE(int COMPANY_CODE) {
        this.COMPANY_CODE = COMPANY_CODE;
    }
}
