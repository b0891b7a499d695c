/*
 * Holds three text values, devamsizlikTarihi, devamsizlikTipi and devamsizlikAciklama, which are
 * filled by the constructor or the setters and returned unchanged. Nothing is checked or
 * converted, so any format stored is kept as plain text.
 */
package com.quavetia.temas.model;

public class DevamsizlikModel {
    private String devamsizlikTarihi;
    private String devamsizlikTipi;
    private String devamsizlikAciklama;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public DevamsizlikModel(){

    }
    public DevamsizlikModel(String devamsizlikTarihi, String devamsizlikTipi, String devamsizlikAciklama){
        this.devamsizlikTarihi = devamsizlikTarihi;
        this.devamsizlikTipi = devamsizlikTipi;
        this.devamsizlikAciklama = devamsizlikAciklama;
    }

    public String getDevamsizlikTarihi() {
        return devamsizlikTarihi;
    }

    public void setDevamsizlikTarihi(String devamsizlikTarihi) {
        this.devamsizlikTarihi = devamsizlikTarihi;
    }

    public String getDevamsizlikTipi() {
        return devamsizlikTipi;
    }

    public void setDevamsizlikTipi(String devamsizlikTipi) {
        this.devamsizlikTipi = devamsizlikTipi;
    }

    public String getDevamsizlikAciklama() {
        return devamsizlikAciklama;
    }

    public void setDevamsizlikAciklama(String devamsizlikAciklama) {
        this.devamsizlikAciklama = devamsizlikAciklama;
    }
}
