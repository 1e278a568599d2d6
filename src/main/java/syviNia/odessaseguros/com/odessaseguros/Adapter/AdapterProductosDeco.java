/*
 * Declares an empty class with no members.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

public class AdapterProductosDeco {
}
