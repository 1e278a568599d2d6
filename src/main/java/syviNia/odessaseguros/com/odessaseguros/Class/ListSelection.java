/*
 * Mutable holder for one title string, null until setTitle runs.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListSelection {

    String title;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

}
