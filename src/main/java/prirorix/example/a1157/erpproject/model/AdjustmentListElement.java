/*
 * Holds one row of five values, all set together by the constructor, with a getter and setter for
 * each that store and return it unchanged and perform no checks or conversion.
 */
package prirorix.example.a1157.erpproject.model;

public class AdjustmentListElement {
    int id;

    /**
     * Amount is kept as a String, so callers must parse it before any arithmetic; null or empty
     * values are stored as given.
     */
    String exp_code,Desc1,Amount,Desc2;

    /**
     * Parameter code is stored in exp_code, and the other arguments map to fields in declaration
     * order.
     */
    public AdjustmentListElement(int id, String code, String desc1, String amount, String desc2) {
        this.id = id;
        this.exp_code = code;
        Desc1 = desc1;
        this.Amount = amount;
        Desc2 = desc2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExp_code() {
        return exp_code;
    }

    public void setExp_code(String code) {
        this.exp_code = code;
    }

    public String getDesc1() {
        return Desc1;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getDesc2() {
        return Desc2;
    }

    public void setDesc2(String desc2) {
        Desc2 = desc2;
    }
}
