/*
 * Declares an empty class with no fields, methods or behavior.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class MyCustomDialogInstructions  {
}
