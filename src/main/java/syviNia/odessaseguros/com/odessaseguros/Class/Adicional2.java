package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * The "Adicional2" section of a work order (OrdenTrabajoDeco holds it as Adicional2Object). No code reads
 * or writes any value of it, so it has no fields.
 */
public class Adicional2 {
}
