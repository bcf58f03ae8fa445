/*
 * Wraps a single String po_type with a getter and setter; it is null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Po_Type {
    private String po_type;

    public String getPo_type() {
        return po_type;
    }

    public void setPo_type(String po_type) {
        this.po_type = po_type;
    }
}
