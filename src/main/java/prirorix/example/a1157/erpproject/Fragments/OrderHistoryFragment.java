/*
 * A bottom-sheet dialog that lists order history rows in a single column. onCreateView inflates
 * the layout, creates a new list, and wires it into adptr_history and the RecyclerView. It then
 * calls showOrderListitems, which adds eleven fixed HistoryListElement rows and tells the adapter
 * the data changed. The list is a static field, so every instance of this fragment shares it. Each
 * onCreateView replaces it with a new list.
 */
package prirorix.example.a1157.erpproject.Fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import prirorix.example.a1157.erpproject.R;
import prirorix.example.a1157.erpproject.adapter.adptr_history;
import prirorix.example.a1157.erpproject.model.HistoryListElement;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryFragment extends BottomSheetDialogFragment {

    /**
     * Static, so there is one list for all instances. It is reassigned on each onCreateView.
     */
    private static List<HistoryListElement> data;
    adptr_history itemList;
    RecyclerView rec_view_order;

    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        rec_view_order=(RecyclerView)view.findViewById(R.id.rec_view_order);
        // A new list on every view creation means a recreated view shows 11 rows, not 22 added
        // onto the old list.
        data = new ArrayList<>();
        itemList=new adptr_history(getActivity(),data);
        // Tells the RecyclerView that item changes do not change its own size.
        rec_view_order.setHasFixedSize(true);
        // A span count of 1 places one item per row, so the grid acts as a vertical list.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),1);
        rec_view_order.setLayoutManager(manager);
        rec_view_order.setAdapter(itemList);
        // Must come after itemList is assigned, because showOrderListitems calls
        // notifyDataSetChanged on it.
        showOrderListitems();
        return view;

    }

    private void showOrderListitems() {
        int[] imageResId = {
                R.drawable.order_icon,
                R.drawable.cash_collect_icon,
                R.drawable.stock_icon,
                R.drawable.invoice_form_icon,
                R.drawable.latest_product,
                R.drawable.order_release

        };

        String productName = "Logo Order";
        // Ids run from 1 to 11 in order. Rows 7 to 11 repeat the codes and names of rows 2 to 6,
        // and the last seven string arguments are the same in every row.
        data.add(new HistoryListElement(1,"123XXXVB","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Cash";
        data.add(new HistoryListElement(2,"854QWERT","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Cart";
        data.add(new HistoryListElement(3,"283ADFVP","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Invoice";
        data.add(new HistoryListElement(4,"7738ZPVO","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo New";
        data.add(new HistoryListElement(5,"66DDKKVN","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Schedule";
        data.add(new HistoryListElement(6,"99#23XCM","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Cash";
        data.add(new HistoryListElement(7,"854QWERT","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Cart";
        data.add(new HistoryListElement(8,"283ADFVP","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Invoice";
        data.add(new HistoryListElement(9,"7738ZPVO","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo New";
        data.add(new HistoryListElement(10,"66DDKKVN","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        productName = "Logo Schedule";
        data.add(new HistoryListElement(11,"99#23XCM","google barcode for "+productName,"12","L","56","302","65","8975","875"));
        // Called once after all eleven adds, so the adapter refreshes once instead of after each
        // row.
        itemList.notifyDataSetChanged();
    }

}
