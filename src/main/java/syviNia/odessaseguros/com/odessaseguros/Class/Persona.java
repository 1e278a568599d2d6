/*
 * Groups the parties of a policy, namely contratante, beneficiario, asegurado and a second
 * asegurado, together with an Articulo and a contact list. The getters and setters store and
 * return the references as given, with no copying.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import java.util.ArrayList;

public class Persona {
    _Contratante _ContratanteObject;
    _Beneficiario _BeneficiarioObject;
    _Asegurado _AseguradoObject;
    _Asegurado2 _Asegurado2Object;
    /**
     * The list is created empty with each instance and has no getter here. Being package-private,
     * it can be reached only by classes in this package.
     */
    ArrayList<Object>_Contactos = new ArrayList<>();
    Articulo ArticuloObject;

    public _Contratante get_Contratante(){return _ContratanteObject;} public _Beneficiario get_Beneficiario(){return _BeneficiarioObject;}	public _Asegurado get_Asegurado(){return	_AseguradoObject;} public _Asegurado2 get_Asegurado2(){return	_Asegurado2Object;}

    public Articulo getArticulo(){return ArticuloObject;}

    public void set_Contratante(_Contratante Contratante){_ContratanteObject = Contratante;} public void set_Beneficiario(_Beneficiario Beneficiario){_BeneficiarioObject = Beneficiario;}
    public void set_Asegurado(_Asegurado Asegurado){_AseguradoObject =	Asegurado;}	public void set_Asegurado2(_Asegurado2 Asegurado2){_Asegurado2Object =	Asegurado2;}

    public void setArticulo(Articulo articulo){ArticuloObject = articulo;}
}
