/*
 * Same shape as M_MisSales: an int PARAID that defaults to 0 and a String PARA_NAME that defaults
 * to null, each with a plain getter and setter.
 */
package prirorix.example.a1157.erpproject.model;

public class M_MisSales_para2 {
    private int PARAID;
    private String PARA_NAME;

    public String getPARA_NAME() {
        return PARA_NAME;
    }

    public void setPARA_NAME(String PARA_NAME) {
        this.PARA_NAME = PARA_NAME;
    }

    public int getPARAID() {
        return PARAID;
    }

    public void setPARAID(int PARAID) {
        this.PARAID = PARAID;
    }
}
