/*
 * Callback that receives the list position of a tapped car row.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

public interface AdapterListSpinnerCarListener {
    void onItemSelected(int position);
}
