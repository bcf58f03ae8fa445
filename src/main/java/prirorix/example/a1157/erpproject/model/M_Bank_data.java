/*
 * Mutable pair of String values, code and name, each read and replaced through its own getter and
 * setter, and both null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Bank_data {
    String BANK_CODE;
    String BANK_NAME;

    public String getBANK_CODE() {
        return BANK_CODE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }
}
