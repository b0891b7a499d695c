/*
 * Holds one attachment's content string, file extension and name. They are set once in the
 * constructor and afterwards only read through getters.
 */
package com.quavetia.temas.model;

/*
    Bir iletişim mesajının eklentisi: içeriği Base64 olarak gelir.
 */
public class EklentiModel {
    private String icerik;
    private String uzanti;
    private String adi;

    public EklentiModel(Long id, String icerik, String uzanti, String adi) {
        this.icerik = icerik;
        this.uzanti = uzanti;
        this.adi = adi;
    }

    public String getIcerik() {
        return icerik;
    }

    public String getUzanti() {
        return uzanti;
    }

    public String getAdi() {
        return adi;
    }
}
