/*
 * Mutable holder of three String values and one int, each with a getter and setter that store and
 * return it unchanged. A new instance has null Strings and a DISTCHANNEL_CODE of 0.
 */
package prirorix.example.a1157.erpproject.model;

public class ChooseDashboardElement {
    private String FUNCTION_CODE;
    private String FORM_NAME;
    private String FUNCTION_NAME;
    /**
     * Stays 0 until setDISTCHANNEL_CODE is called, so an unset code cannot be told apart from a
     * real 0.
     */
    private int DISTCHANNEL_CODE;

    public String getFUNCTION_CODE() {
        return FUNCTION_CODE;
    }

    public void setFUNCTION_CODE(String FUNCTION_CODE) {
        this.FUNCTION_CODE = FUNCTION_CODE;
    }

    public String getFORM_NAME() {
        return FORM_NAME;
    }

    public void setFORM_NAME(String FORM_NAME) {
        this.FORM_NAME = FORM_NAME;
    }

    public String getFUNCTION_NAME() {
        return FUNCTION_NAME;
    }

    public void setFUNCTION_NAME(String FUNCTION_NAME) {
        this.FUNCTION_NAME = FUNCTION_NAME;
    }

    public int getDISTCHANNEL_CODE() {
        return DISTCHANNEL_CODE;
    }

    public void setDISTCHANNEL_CODE(int DISTCHANNEL_CODE) {
        this.DISTCHANNEL_CODE = DISTCHANNEL_CODE;
    }
}
