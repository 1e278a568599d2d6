package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * The work type of a contractor liability quote (RCContratista holds it as TipoTrabajoObject).
 * No code reads or writes any value of it, so it has no fields.
 */
public class TipoTrabajo {
}
