/*
 * Holds the values of one OgrenciModel entry: seven text fields and three int fields. The only
 * constructor takes every field at once, so an instance cannot be created empty. After
 * construction, each getter returns its field as given and each setter replaces it. No value is
 * checked, converted or derived from another.
 */
package com.quavetia.temas.model;

/*
    Mesela İstemci veriyi json formatında almıştır. Bu json formatındaki verileri kullanmak için
    bir model gereklidir. OgrenciModel, ana sayfadaki json formatında gelen veriyi kullanılabilir
    hale getirmek için oluşturuldu
 */
public class OgrenciModel {
    private String ogrenciAd;
    private String ogrenciSoyad;
    private String ogrenciBolumSinif;
    private String ogrenciOkul;
    /**
     * Kept as text, unlike the int fields below, so no numeric check or arithmetic applies to it.
     */
    private String ogrenciYil;
    private String ogrenciBolum;
    /**
     * Stored as given; nothing here decodes or loads it.
     */
    private String ogrenciFotograf;
    private int ogrenciId;
    /**
     * Held as an int, so a school number with leading zeros or one beyond the int range cannot be
     * stored exactly.
     */
    private int ogrenciOkulNo;
    private int sinifId;

    /**
     * Parameter order matters: the seven strings come first, then ogrenciId, ogrenciOkulNo and
     * sinifId, all ints, so swapping two of the last three still compiles but stores the values in
     * the wrong fields.
     */
    public OgrenciModel(String ogrenciAd, String ogrenciSoyad, String ogrenciBolumSinif, String ogrenciOkul, String ogrenciYil, String ogrenciBolum, String ogrenciFotograf, int ogrenciId, int ogrenciOkulNo, int sinifId){
        this.ogrenciAd = ogrenciAd;
        this.ogrenciSoyad = ogrenciSoyad;
        this.ogrenciBolumSinif = ogrenciBolumSinif;
        this.ogrenciOkul = ogrenciOkul;
        this.ogrenciYil = ogrenciYil;
        this.ogrenciBolum = ogrenciBolum;
        this.ogrenciFotograf = ogrenciFotograf;
        this.ogrenciId = ogrenciId;
        this.ogrenciOkulNo = ogrenciOkulNo;
        this.sinifId = sinifId;
    }

    public String getOgrenciAd() {
        return ogrenciAd;
    }

    public void setOgrenciAd(String ogrenciAd) {
        this.ogrenciAd = ogrenciAd;
    }

    public String getOgrenciSoyad() {
        return ogrenciSoyad;
    }

    public void setOgrenciSoyad(String ogrenciSoyad) {
        this.ogrenciSoyad = ogrenciSoyad;
    }

    public String getOgrenciBolumSinif() {
        return ogrenciBolumSinif;
    }

    public void setOgrenciBolumSinif(String ogrenciBolumSinif) {
        this.ogrenciBolumSinif = ogrenciBolumSinif;
    }

    public String getOgrenciOkul() {
        return ogrenciOkul;
    }

    public void setOgrenciOkul(String ogrenciOkul) {
        this.ogrenciOkul = ogrenciOkul;
    }

    public String getOgrenciYil() {
        return ogrenciYil;
    }

    public void setOgrenciYil(String ogrenciYil) {
        this.ogrenciYil = ogrenciYil;
    }

    public String getOgrenciBolum() {
        return ogrenciBolum;
    }

    public void setOgrenciBolum(String ogrenciBolum) {
        this.ogrenciBolum = ogrenciBolum;
    }

    public String getOgrenciFotograf() {
        return ogrenciFotograf;
    }

    public void setOgrenciFotograf(String ogrenciFotograf) {
        this.ogrenciFotograf = ogrenciFotograf;
    }

    public int getOgrenciOkulNo() {
        return ogrenciOkulNo;
    }

    public void setOgrenciOkulNo(int ogrenciOkulNo) {
        this.ogrenciOkulNo = ogrenciOkulNo;
    }

    public int getOgrenciId() {
        return ogrenciId;
    }

    public void setOgrenciId(int ogrenciId) {
        this.ogrenciId = ogrenciId;
    }

    public int getSinifId() {
        return sinifId;
    }

    public void setSinifId(int sinifId) {
        this.sinifId = sinifId;
    }
}
