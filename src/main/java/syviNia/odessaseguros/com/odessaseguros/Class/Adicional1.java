package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * The "Adicional1" section of a work order (OrdenTrabajoDeco holds it as Adicional1Object). No code reads
 * or writes any value of it, so it has no fields.
 */
public class Adicional1 {
}
