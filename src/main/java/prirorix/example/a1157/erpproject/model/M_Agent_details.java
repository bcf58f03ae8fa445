/*
 * Mutable holder for five values, two int codes and three Strings, each with its own getter and
 * setter that store and return it unchanged. With no constructor, a new instance has null Strings
 * and both int codes at 0 until they are set.
 */
package prirorix.example.a1157.erpproject.model;

public class M_Agent_details {
    private String SAGENT_CODE;
    /**
     * SALESGROUP_CODE and DISTCHANNEL_CODE are ints while SAGENT_CODE is a String, so callers
     * compare the first two with == and the agent code with equals.
     */
    private int SALESGROUP_CODE;
    private String PERSONNEL_ID;
    private String SAGENT_NAME;
    private int DISTCHANNEL_CODE;

    public String getSAGENT_NAME() {
        return SAGENT_NAME;
    }

    public void setSAGENT_NAME(String SAGENT_NAME) {
        this.SAGENT_NAME = SAGENT_NAME;
    }

    public String getPERSONNEL_ID() {
        return PERSONNEL_ID;
    }

    public void setPERSONNEL_ID(String PERSONNEL_ID) {
        this.PERSONNEL_ID = PERSONNEL_ID;
    }

    public String getSAGENT_CODE() {
        return SAGENT_CODE;
    }

    public void setSAGENT_CODE(String SAGENT_CODE) {
        this.SAGENT_CODE = SAGENT_CODE;
    }

    public int getSALESGROUP_CODE() {
        return SALESGROUP_CODE;
    }

    public void setSALESGROUP_CODE(int SALESGROUP_CODE) {
        this.SALESGROUP_CODE = SALESGROUP_CODE;
    }

    public int getDISTCHANNEL_CODE() {
        return DISTCHANNEL_CODE;
    }

    public void setDISTCHANNEL_CODE(int DISTCHANNEL_CODE) {
        this.DISTCHANNEL_CODE = DISTCHANNEL_CODE;
    }
}
