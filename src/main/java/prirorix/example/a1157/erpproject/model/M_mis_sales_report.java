/*
 * Holds one row of sales figures as an immutable value. Every field is assigned once in the
 * constructor and read only through getters, with no setters. Fourteen String fields carry the
 * row's descriptive columns, four doubles carry amounts, and one int carries Flg.
 */
package prirorix.example.a1157.erpproject.model;

public class M_mis_sales_report {
    private String Company;
    private String Channel;
    private String REGION;
    private String PRODUCT;
    private String Division;
    private String CustomerType;
    private String SUPPLIER;
    private String Branch;
    private String AREA;
    private String CUSTOMER;
    private String TYPE;
    private String CATEGORY;
    private String SUBCATEGORY;
    private String VENDOR;
    /**
     * The four amounts are primitive doubles, so a row always holds a number here and never null;
     * a missing amount has to be passed as 0.
     */
    private double CURRMNTH ;
    private double PREVMNTH;
    private double CURRYEAR;
    private double PREVYEAR;
    /**
     * Flg is stored and returned unchanged; nothing in this class reads or interprets it.
     */
    private int Flg;

    public String getCompany() {
        return Company;
    }

    public String getChannel() {
        return Channel;
    }

    public String getREGION() {
        return REGION;
    }

    public String getPRODUCT() {
        return PRODUCT;
    }

    public String getDivision() {
        return Division;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public String getSUPPLIER() {
        return SUPPLIER;
    }

    public String getBranch() {
        return Branch;
    }

    public String getAREA() {
        return AREA;
    }

    public String getCUSTOMER() {
        return CUSTOMER;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getSUBCATEGORY() {
        return SUBCATEGORY;
    }

    public String getVENDOR() {
        return VENDOR;
    }

    public double getCURRMNTH() {
        return CURRMNTH;
    }

    public double getPREVMNTH() {
        return PREVMNTH;
    }

    public double getCURRYEAR() {
        return CURRYEAR;
    }

    public double getPREVYEAR() {
        return PREVYEAR;
    }

    public int getFlg() {
        return Flg;
    }







    /**
     * Takes all nineteen values by position, in field order. The first fourteen are all String and
     * the next four all double, so swapping two arguments of the same type still compiles and
     * silently puts a value in the wrong column. Parameters spelled like their fields need this.
     * to reach the field, while lower-case ones such as company assign straight to Company.
     */
    public M_mis_sales_report(String company, String channel, String REGION, String PRODUCT, String division, String customerType, String SUPPLIER, String branch, String AREA, String CUSTOMER, String TYPE, String CATEGORY, String SUBCATEGORY, String VENDOR, double CURRMNTH, double PREVMNTH, double CURRYEAR, double PREVYEAR, int flg) {
        Company = company;
        Channel = channel;
        this.REGION = REGION;
        this.PRODUCT = PRODUCT;
        Division = division;
        CustomerType = customerType;
        this.SUPPLIER = SUPPLIER;
        Branch = branch;
        this.AREA = AREA;
        this.CUSTOMER = CUSTOMER;
        this.TYPE = TYPE;
        this.CATEGORY = CATEGORY;
        this.SUBCATEGORY = SUBCATEGORY;
        this.VENDOR = VENDOR;
        this.CURRMNTH = CURRMNTH;
        this.PREVMNTH = PREVMNTH;
        this.CURRYEAR = CURRYEAR;
        this.PREVYEAR = PREVYEAR;
        Flg = flg;
    }
}
