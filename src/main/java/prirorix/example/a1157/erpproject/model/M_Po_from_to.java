/*
 * Mutable pair of String bounds, PO_FROM_AMNT and PO_TO_AMNT, with a getter and setter each.
 * Because they are Strings, they are neither parsed nor checked against each other here.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Po_from_to {
    private String PO_FROM_AMNT;
    private String PO_TO_AMNT;

    public String getPO_FROM_AMNT() {
        return PO_FROM_AMNT;
    }

    public void setPO_FROM_AMNT(String PO_FROM_AMNT) {
        this.PO_FROM_AMNT = PO_FROM_AMNT;
    }

    public String getPO_TO_AMNT() {
        return PO_TO_AMNT;
    }

    public void setPO_TO_AMNT(String PO_TO_AMNT) {
        this.PO_TO_AMNT = PO_TO_AMNT;
    }
}
