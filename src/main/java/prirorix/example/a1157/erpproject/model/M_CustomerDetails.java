/*
 * Mutable holder of three String values with a getter and setter each, stored and returned
 * unchanged and null until set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_CustomerDetails {

    /**
     * DISTCHANNEL_CODE is a String here, while ChooseDashboardElement, M_Agent_details and
     * M_Ship_to_Customer hold a field of the same name as an int.
     */
    private String DISTCHANNEL_CODE;
    private String CUSTOMER_NO;
    private String CUSTOMERNAME;

    public String getDISTCHANNEL_CODE() {
        return DISTCHANNEL_CODE;
    }

    public void setDISTCHANNEL_CODE(String DISTCHANNEL_CODE) {
        this.DISTCHANNEL_CODE = DISTCHANNEL_CODE;
    }

    public String getCUSTOMERNAME() {
        return CUSTOMERNAME;
    }

    public void setCUSTOMERNAME(String CUSTOMERNAME) {
        this.CUSTOMERNAME = CUSTOMERNAME;
    }

    public String getCUSTOMER_NO() {
        return CUSTOMER_NO;
    }

    public void setCUSTOMER_NO(String CUSTOMER_NO) {
        this.CUSTOMER_NO = CUSTOMER_NO;
    }
}
