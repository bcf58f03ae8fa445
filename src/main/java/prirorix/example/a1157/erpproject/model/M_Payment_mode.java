/*
 * Mutable pair of String values, PAYMENT_MODE and DESCRIPTION, each returned and replaced
 * unchanged through its own getter and setter, and both null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Payment_mode {
    String PAYMENT_MODE;
    String DESCRIPTION;

    public String getPAYMENT_MODE() {
        return PAYMENT_MODE;
    }

    public void setPAYMENT_MODE(String PAYMENT_MODE) {
        this.PAYMENT_MODE = PAYMENT_MODE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }
}
