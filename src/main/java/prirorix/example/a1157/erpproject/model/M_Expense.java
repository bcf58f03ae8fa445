/*
 * Mutable holder of one double amount and two Strings, a code and a description, each with a
 * getter and setter that store and return it unchanged.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Expense {
      /**
       * AMOUNT defaults to 0.0, so an amount that was never set looks the same as a zero expense.
       */
      private double AMOUNT;
      private String EXP_CODE;
      private String EXP_DESCRIPTION;

    public double getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getEXP_CODE() {
        return EXP_CODE;
    }

    public void setEXP_CODE(String EXP_CODE) {
        this.EXP_CODE = EXP_CODE;
    }

    public String getEXP_DESCRIPTION() {
        return EXP_DESCRIPTION;
    }

    public void setEXP_DESCRIPTION(String EXP_DESCRIPTION) {
        this.EXP_DESCRIPTION = EXP_DESCRIPTION;
    }
}
