/*
 * Also shaped like M_MisSales: an int PARAID (0 until set) and a String PARA_NAME (null until
 * set), each read and replaced through its own accessor.
 */
package prirorix.example.a1157.erpproject.model;

public class M_MisSales_para3 {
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
