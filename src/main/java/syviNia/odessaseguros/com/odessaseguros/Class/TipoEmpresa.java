package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * The company type of a contractor liability quote (RCContratista holds it as TipoEmpresaObject).
 * No code reads or writes any value of it, so it has no fields.
 */
public class TipoEmpresa {
}
