package prirorix.example.a1157.erpproject.adapter;

/**
 * Callbacks from a touch helper to the adapter it drives: a row moved by drag, or a row
 * dismissed by swipe.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
