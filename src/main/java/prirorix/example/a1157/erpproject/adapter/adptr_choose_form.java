/*
 * Lists dashboard functions as tappable tiles and launches the screen that matches each tile's
 * function code. A bind sets the tile's name and picks its icon from the code, and a tap on the
 * text, image or row goes to show_form. show_form writes the tile's function and channel codes
 * into static fields on Common, then either starts an activity at once or opens a company picker
 * dialog. That dialog reads its company list from a JSON preference, and its Go button branches on
 * Common.FUNCTION_CODE, so show_form must set that field before the dialog is used. The chosen
 * company code is stored in Common.COMPANY_CODE before the matching activity starts.
 */
package prirorix.example.a1157.erpproject.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prirorix.example.a1157.erpproject.AddShipToParty;
import prirorix.example.a1157.erpproject.AgentWiseReport;
import prirorix.example.a1157.erpproject.App.Common;
import prirorix.example.a1157.erpproject.CollectionFormAcivity;
import prirorix.example.a1157.erpproject.EditCollectionForm;
import prirorix.example.a1157.erpproject.OrderFormActivity;
import prirorix.example.a1157.erpproject.PurchaseOrder;
import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.ReportActivity;
import prirorix.example.a1157.erpproject.RetailApprovalFormActivity;
import prirorix.example.a1157.erpproject.SalesMIS;
import prirorix.example.a1157.erpproject.SoReleasActivity;
import prirorix.example.a1157.erpproject.StockFormActivity;
import prirorix.example.a1157.erpproject.VanClosingStockForm;
import prirorix.example.a1157.erpproject.VanSaleApprovalFormActivity;
import prirorix.example.a1157.erpproject.model.ChooseDashboardElement;
import prirorix.example.a1157.erpproject.model.M_companyDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class adptr_choose_form extends RecyclerView.Adapter<adptr_choose_form.MyViewHolder>{
    /**
     * Set when the company dialog is built; the Go handler reads the chosen company from it.
     */
    private Spinner spr_company_list;
    Context context;
    List<ChooseDashboardElement>dataset;

    /**
     * Holds only the element of the latest bind; the click handlers look items up by position
     * instead.
     */
    ChooseDashboardElement order;
    View itemView;

    /**
     * The context is used for Glide, resources, dialogs, preferences and starting activities, and
     * the list supplies one tile per element.
     */
    public adptr_choose_form(Context context, List<ChooseDashboardElement> dataset) {
        this.context = context;
        this.dataset = dataset;
    }

    @Override
    public adptr_choose_form.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_dashboard, viewGroup, false);
        return new adptr_choose_form.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(adptr_choose_form.MyViewHolder viewHolder, final int position) {

        order = dataset.get(position);
        try {
            viewHolder.textOrderName.setText(order.getFUNCTION_NAME());

            // The code picks the icon. SDT003AP and MMPU13AP share the product image, and RPT006AP
            // and RPT007AP share the agent-wise report image. A code not listed sets no image in
            // this bind.
            switch (order.getFUNCTION_CODE()){
                case "SDT004AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.choices)).into(viewHolder.imgOrder);
                    break;
                case "SDT005AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.get_money)).into(viewHolder.imgOrder);
                    break;
                case "SDT003AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.product)).into(viewHolder.imgOrder);
                    break;
                case "SDT006AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.shoppingcart)).into(viewHolder.imgOrder);
                    break;
                case "MMGR18AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.checklist)).into(viewHolder.imgOrder);
                    break;
                case "MMGR19AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.delivery)).into(viewHolder.imgOrder);
                    break;
                case "RPT005AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.salessummary_rpt)).into(viewHolder.imgOrder);
                    break;
                case "RPT006AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.agentwiserpt)).into(viewHolder.imgOrder);
                    break;
                case "MMPU13AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.product)).into(viewHolder.imgOrder);
                    break;
                case "RPT007AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.agentwiserpt)).into(viewHolder.imgOrder);
                    break;
                case "SDM010AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.add_ship_to)).into(viewHolder.imgOrder);
                    break;
                case "SDT007AP":
                    Glide.with(context).load(context.getResources().getDrawable(R.drawable.edit_collection)).into(viewHolder.imgOrder);
                    break;
            }


            // The text, the row layout and the image each call show_form with the bound position,
            // so a tap anywhere on the tile acts the same.
            viewHolder.textOrderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_form(position);
                }
            });
            viewHolder.layout_one_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_form(position);
                }
            });

            viewHolder.imgOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show_form(position);
                }
            });

        }
        catch(Exception e){
            // Any exception during the bind, such as a null function code reaching the switch, is
            // logged under this tag, and the rest of the row is left as it stood.
            Log.e("adptr_choose_form",e.toString());
        }
    }

    /**
     * Compares the code at position against each known value in turn. SDT005AP and SDT003AP start
     * the collection or release screen directly, RPT007AP starts SalesMIS, and every other listed
     * code opens the company dialog, which finishes the routing. A code that matches none of these
     * does nothing.
     */
    private void show_form(int position) {
        // Every branch except RPT007AP first records the tile's function and channel codes in
        // Common, and the dialog's Go handler later branches on that function code.
        if (dataset.get(position).getFUNCTION_CODE().equals("SDT004AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();

        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("SDT005AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            showCollectionform();
        }

        else if (dataset.get(position).getFUNCTION_CODE().equals("SDT003AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            showOReleaseForm();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("SDT006AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("MMGR18AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("MMGR19AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("RPT005AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("RPT006AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("MMPU13AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("RPT007AP")){
            // Common.FUNCTION_CODE and CHANNEL_CODE are not touched here, so they keep whatever an
            // earlier tap stored.
            showSalesMis();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("SDM010AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }
        else if (dataset.get(position).getFUNCTION_CODE().equals("SDT007AP")){
            Common.FUNCTION_CODE = dataset.get(position).getFUNCTION_CODE();
            Common.CHANNEL_CODE = dataset.get(position).getDISTCHANNEL_CODE();
            select_channel_n_company_dialog();
        }

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Caches the tile's three views, so a bind does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textOrderName;
        ImageView imgOrder;

        LinearLayout layout_one_id;

        public MyViewHolder(View itemView) {
            super(itemView);

            textOrderName = itemView.findViewById(R.id.textOrderName);
            imgOrder = itemView.findViewById(R.id.imgOrder);
            layout_one_id = itemView.findViewById(R.id.layout_one_id);
        }
    }

    /**
     * Each show method starts one activity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is
     * already in the task, the activities above it are closed instead of another copy being
     * stacked on top.
     */
    private void showVansaleStockForm() {
        Intent intent = new Intent(context, VanClosingStockForm.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showVanSaleApprovalForm() {
        Intent intent = new Intent(context, VanSaleApprovalFormActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    public void showRetailApprovalForm(int comp_code) {
        Intent intent = new Intent(context, RetailApprovalFormActivity.class);
        // The company code travels as a String extra named comp_code, so 12 becomes "12".
        intent.putExtra("comp_code", String.valueOf(comp_code));

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showOReleaseForm() {
        Intent intent = new Intent(context, SoReleasActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showOrderForm() {
        Intent intent = new Intent(context, OrderFormActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showCollectionform() {
        Intent intent = new Intent(context, CollectionFormAcivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void showSalesSummaryRpt() {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    public void showAgentWiseRpt() {
        Intent intent = new Intent(context, AgentWiseReport.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void showReatilStockForm() {
        Intent intent = new Intent(context, StockFormActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }private void showPoActivity() {
        Intent intent = new Intent(context, PurchaseOrder.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    private void showSalesMis() {
        Intent intent = new Intent(context, SalesMIS.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    private void showShipto() {
        Intent intent = new Intent(context, AddShipToParty.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void showeditableCollection() {
        Intent intent = new Intent(context, EditCollectionForm.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds a dialog without a title from the select_company_n_channel layout, fills its spinner
     * with companies, and leaves the routing to the Go button.
     */
    private void select_channel_n_company_dialog() {

        try {
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.select_company_n_channel, null);
            final Dialog infoDialog = new Dialog(context);
            // The Android dialog API requires requestWindowFeature to be called before
            // setContentView.
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                if (infoDialog.isShowing()) {
                    infoDialog.hide();

                }
            } catch (Exception e) {
                e.toString();
            }

            spr_company_list = dialogView.findViewById(R.id.spr_company_list);


            Button btn_ok = dialogView.findViewById(R.id.dialog_button_go);


            infoDialog.setContentView(dialogView);
            // The dialog is shown before the company list is parsed, so a JSON failure is caught
            // by the outer catch and leaves the dialog open with an empty spinner and a Go button
            // with no handler.
            infoDialog.show();


            Gson gson = new GsonBuilder().create();


            // The preference company_details holds a JSON array of company objects; Gson turns it
            // into an array, which is copied into a growable list for the spinner adapter.
            List<M_companyDetails> companies = new ArrayList<>();
            companies.addAll(Arrays.asList(
                    gson.fromJson(Common.GetFromPrefs(context, "company_details"), M_companyDetails[].class)));
            CompanyAdapter company_adapter = new CompanyAdapter(context, 0, companies);
            spr_company_list.setAdapter(company_adapter);


            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each branch copies the spinner's selected company code into
                    // Common.COMPANY_CODE through a fresh M_companyDetails, closes the dialog,
                    // then starts the screen for the current function code.
                    final M_companyDetails selected_company = new M_companyDetails();
                    if (Common.FUNCTION_CODE.equals("SDT004AP")){
                        // getSelectedItem returns the spinner's current choice, which is the first
                        // company unless the user picked another.
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                        showOrderForm();
                    }else if (Common.FUNCTION_CODE.equals("MMGR18AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                       showReatilStockForm();
                    }
                    else if (Common.FUNCTION_CODE.equals("MMGR19AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                        showVansaleStockForm();
                    }
                    else if (Common.FUNCTION_CODE.equals("SDT006AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        // SDT006AP also saves the code in preferences under Company_code as text,
                        // so 7 is stored as "7", and hands the numeric code to the approval form.
                        Common.SaveInPrefs(context,"Company_code",String.valueOf(Common.COMPANY_CODE));
                        infoDialog.dismiss();

                        showRetailApprovalForm(Common.COMPANY_CODE);
                    }
                    else if (Common.FUNCTION_CODE.equals("RPT005AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                       showSalesSummaryRpt();
                    }
                    else if (Common.FUNCTION_CODE.equals("RPT006AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                      showAgentWiseRpt();
                    }

                    else if (Common.FUNCTION_CODE.equals("MMPU13AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                       showPoActivity();
                    }

                    else if (Common.FUNCTION_CODE.equals("SDM010AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                       showShipto();
                    }
                    else if (Common.FUNCTION_CODE.equals("SDT007AP")){
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        // SDT007AP also keeps the selected company's name in Common.COMPANY_NAME.
                        Common.COMPANY_NAME = ((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_NAME();
                        infoDialog.dismiss();
                       showeditableCollection();
                    }
                    else{
                        // Any other function code opens the stock form, the same screen that
                        // MMGR18AP opens.
                        selected_company.setCOMPANY_CODE(((M_companyDetails) spr_company_list.getSelectedItem()).getCOMPANY_CODE());
                        Common.COMPANY_CODE = selected_company.getCOMPANY_CODE();
                        infoDialog.dismiss();
                        showReatilStockForm();
                    }

                }
            });

        } catch (Exception e) {
            // Errors while building the dialog are logged under this tag; whatever was already
            // shown stays on screen.
            Log.e("Adptr_choose_form", e.toString());
        }

    }

}
