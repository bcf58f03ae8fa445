/*
 * Mutable holder of a String customer_no, a String description and an int DISTCHANNEL_CODE, each
 * with a plain getter and setter.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Ship_to_Customer {
    private String customer_no;
    private String description;
    /**
     * Unlike M_CustomerDetails, this class keeps DISTCHANNEL_CODE as an int, so values moved
     * between the two need converting, for example with Integer.parseInt on the String side.
     */
    private int DISTCHANNEL_CODE;

    public String getCustomer_no() {
        return customer_no;
    }

    public void setCustomer_no(String customer_no) {
        this.customer_no = customer_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDISTCHANNEL_CODE() {
        return DISTCHANNEL_CODE;
    }

    public void setDISTCHANNEL_CODE(int DISTCHANNEL_CODE) {
        this.DISTCHANNEL_CODE = DISTCHANNEL_CODE;
    }
}
