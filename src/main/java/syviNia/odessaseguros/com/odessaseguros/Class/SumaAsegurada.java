package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * The sum insured of a contractor liability quote (RCContratista holds it as
 * SumaAseguradaObject). No code reads or writes any value of it, so it has no fields.
 */
public class SumaAsegurada {
}
