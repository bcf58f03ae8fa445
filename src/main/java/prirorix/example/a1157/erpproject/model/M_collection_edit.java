/*
 * Mutable holder of four String values with a getter and setter each, stored and returned
 * unchanged and null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_collection_edit {
    private String Doc_No;
    private String sold_to_party;
    private String description;
    /**
     * received_amt is a String, so the amount must be parsed before any arithmetic; a null or
     * non-numeric value is kept as given.
     */
    private String received_amt;

    public String getDoc_No() {
        return Doc_No;
    }

    public void setDoc_No(String doc_No) {
        Doc_No = doc_No;
    }

    public String getSold_to_party() {
        return sold_to_party;
    }

    public void setSold_to_party(String sold_to_party) {
        this.sold_to_party = sold_to_party;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReceived_amt() {
        return received_amt;
    }

    public void setReceived_amt(String received_amt) {
        this.received_amt = received_amt;
    }
}
