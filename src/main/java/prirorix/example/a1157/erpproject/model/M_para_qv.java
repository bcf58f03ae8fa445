/*
 * Mutable holder for a pair of String values, PARA_qvcode and PARA_qvname, each null until its
 * setter is called.
 */
package prirorix.example.a1157.erpproject.model;

public class M_para_qv {

    private String PARA_qvcode;
    private String PARA_qvname;

    public String getPARA_qvcode() {
        return PARA_qvcode;
    }

    public void setPARA_qvcode(String PARA_qvcode) {
        this.PARA_qvcode = PARA_qvcode;
    }

    public String getPARA_qvname() {
        return PARA_qvname;
    }

    public void setPARA_qvname(String PARA_qvname) {
        this.PARA_qvname = PARA_qvname;
    }

}
