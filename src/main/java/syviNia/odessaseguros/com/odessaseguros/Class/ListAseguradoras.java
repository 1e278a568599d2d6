/*
 * Mutable record with seven fields (idCompany, token, paymentID, desc, primaTotal, urlImage,
 * urlPdf), each read and written through a plain getter and setter with no checks.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListAseguradoras {
    private  String idCompany;
    private String token;
    /**
     * paymentID is the only int field, so it reads 0 until set, while the String fields read null.
     */
    private int paymentID;
    private String desc;
    /**
     * primaTotal is text here, so whatever number formatting the caller supplies is kept as given.
     */
    private String primaTotal;
    private String urlImage;
    private String urlPdf;

    public int getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(int paymentID) {
        this.paymentID = paymentID;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlPdf() {
        return urlPdf;
    }

    public void setUrlPdf(String urlPdf) {
        this.urlPdf = urlPdf;
    }

    public String getPrimaTotal() {
        return primaTotal;
    }

    public void setPrimaTotal(String primaTotal) {
        this.primaTotal = primaTotal;
    }

    public String getIdCompany() {
        return idCompany;
    }

    public void setIdCompany(String idCompany) {
        this.idCompany = idCompany;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public void setDesc(String desc){
        this.desc = desc;
    }
    public  String getDesc(){
        return  desc;
    }

}
