package com.quavetia.temas.model;

/*
    Mesela İstemci veriyi json formatında almıştır. Bu json formatındaki verileri kullanmak için
    bir model gereklidir. GaleriModel, galeri bölümündeki json formatında gelen veriyi kullanılabilir
    hale getirmek için oluşturuldu

 */
public class GaleriModel {
    private int id;
    private String etkinlikAdi;
    private String etkinlikYeri;
    private String etkinlikTarihi;

    public GaleriModel(){

    }

    public GaleriModel(int id, String etkinlikAdi, String etkinlikYeri, String etkinlikTarihi){
        this.id  = id;
        this.etkinlikAdi = etkinlikAdi;
        this.etkinlikYeri = etkinlikYeri;
        this.etkinlikTarihi = etkinlikTarihi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEtkinlikAdi() {
        return etkinlikAdi;
    }

    public void setEtkinlikAdi(String etkinlikAdi) {
        this.etkinlikAdi = etkinlikAdi;
    }

    public String getEtkinlikYeri() {
        return etkinlikYeri;
    }

    public void setEtkinlikYeri(String etkinlikYeri) {
        this.etkinlikYeri = etkinlikYeri;
    }

    public String getEtkinlikTarihi() {
        return etkinlikTarihi;
    }

    public void setEtkinlikTarihi(String etkinlikTarihi) {
        this.etkinlikTarihi = etkinlikTarihi;
    }
}
