/*
 * Holds the server endpoint paths as public static strings; these are relative paths that get
 * appended to a base server URL, as Common.check_active_url does with CHECK_IP. The fields are not
 * final, so any code can reassign them at runtime, and every later reader then sees the new value.
 */
package prirorix.example.a1157.erpproject.App;

public class AppConfig {

    // Server user login url
    public static String USER_LOGIN_s = "/login";
    public static String CHECK_IP = "/check_ip";
    public static String GET_PO_APPROVAL_LIST = "/getPoApprovalList";
    public static String GET_PO_DATA_FROM_TO = "/getPo_data_from_to";
    public static String SEND_PO_RELEASE = "/send_po_data";
    public static String SEND_SHIP_TO_PARTY = "/send_ship_to_data";
    public static String GET_SHIP_TO_DATA = "/get_ship_to_data";
    public static String GET_EDITABLE_COLLECTION_DATA = "/get_editable_collection_data";
    public static String SAVE_VAN_STOCK = "/saveVANStock";
    public static String SAVE_RETAILS_STOCK = "/saveRetailStock";
    public static String GET_RETAILS_PRODUCT_LIST = "/getDetailForRetailNVANStock";
    public static String GET_RETAILS_CUSTOMER_LIST = "/getCustomerForRetailNVanStock";
    public static String MIS_PARA_REPORT = "/send_mis_report_para";
    public static String MIS_SALES_REPORT = "/send_mis_salesreport";
    public static String GET_ORDER_DETAILS_SALES_SUMMARY_RPT = "/getOrderDetailsForSummaryRpt";
    public static String COLLECTION_DATA = "/getColletionData";
    public static String RELEASE_ORDER_DETAILS_FOR_OUTSTANDING = "/detailsforOutStanding";

    //for login of the company
    public static String DEVICE_AUTHENTICATE_COMPANY_M = System.getProperty("erp.register_url", "http://203.0.113.10:5001/register_company");

    public static String GET_SALES_SUMMARY_RPT = "/getSalesSummaryReport";
    public static String  COLLECTION_DATA_DETAIL = "/getColletionDetail";
    public static String  SAVE_COLLECTION_DATA_DETAIL = "/saveCollectionData";
    public static String  PRODUCT_INSERT = "/insertOrderForm";
    public static String  GET_ORDER_FOR_RELEASE = "/getOrderForRelease";
    public static String GET_ORDER_DETAILS_FOR_RELEASE = "/getOrderDetail";
    public static String RELEASE_ORDER_DETAILS = "/releaseOrderDetail";
    public static String GET_AGENR_WISE_RPT = "/getAgentWiseRpt";
}
