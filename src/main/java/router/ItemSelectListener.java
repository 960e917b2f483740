package router;

/**
 * Told which row of a single-choice list was picked (the adapter position, or -1 if the row is no
 * longer bound).
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
