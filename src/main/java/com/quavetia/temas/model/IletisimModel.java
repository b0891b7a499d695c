/*
 * Holds one row of an IletisimModel list, which is either a header row or a content row, told
 * apart by isHeader. One constructor builds header rows, and two build content rows that differ
 * only in how attachment data is given. Getters and setters read and replace each field directly,
 * with no checks.
 */
package com.quavetia.temas.model;

import java.util.List;

/*
    Mesela İstemci veriyi json formatında almıştır. Bu json formatındaki verileri kullanmak için
    model gereklidir. IletisimModel, Message sayfasında kullanılacak olan veriyi kullanılabilir halde
    ayarlamak için vardır.
 */
public class IletisimModel {
    private int olusturanKullaniciId;
    private int iletisimKisiId;
    private boolean okunmaDurumTipiId;
    private long gonderimTarihi;
    private String olusturanKullaniciAdi;
    private int eklentiId;
    private String konu;
    private String icerik;
    /**
     * True only for rows built by the header constructor or changed through setHeader; both
     * content constructors leave it false.
     */
    private boolean isHeader;
    private List<EklentiModel> eklentiList;

    /**
     * The header text is kept in konu. The ids and gonderimTarihi get -1, olusturanKullaniciAdi
     * and icerik get empty text, and eklentiList is null, so callers should check isHeader before
     * reading these fields.
     */
    public IletisimModel(boolean isHeader, String header){
        this.isHeader = isHeader;
        this.konu = header;

        olusturanKullaniciId = -1;
        iletisimKisiId = -1;
        okunmaDurumTipiId = false;
        gonderimTarihi = -1;
        olusturanKullaniciAdi = "";
        eklentiId = -1;
        icerik = "";
        eklentiList = null;
    }

    /**
     * Takes a single eklentiId and leaves eklentiList null, so getEklentiList returns null for
     * rows built here.
     */
    public IletisimModel(int olusturanKullaniciId, int iletisimKisiId, boolean okunmaDurumTipiId, long gonderimTarihi, String olusturanKullaniciAdi, int eklentiId, String konu, String icerik) {
        this.olusturanKullaniciId = olusturanKullaniciId;
        this.iletisimKisiId = iletisimKisiId;
        this.okunmaDurumTipiId = okunmaDurumTipiId;
        this.gonderimTarihi = gonderimTarihi;
        this.olusturanKullaniciAdi = olusturanKullaniciAdi;
        this.eklentiId = eklentiId;
        this.konu = konu;
        this.icerik = icerik;

        isHeader = false;
    }

    /**
     * Takes the attachments as a list of EklentiModel and leaves eklentiId at its default of 0,
     * which differs from the -1 used by header rows.
     */
    public IletisimModel(int olusturanKullaniciId, int iletisimKisiId, boolean okunmaDurumTipiId, long gonderimTarihi, String olusturanKullaniciAdi, String konu, String icerik, List<EklentiModel> eklentiList) {
        this.olusturanKullaniciId = olusturanKullaniciId;
        this.iletisimKisiId = iletisimKisiId;
        this.okunmaDurumTipiId = okunmaDurumTipiId;
        this.gonderimTarihi = gonderimTarihi;
        this.olusturanKullaniciAdi = olusturanKullaniciAdi;
        this.konu = konu;
        this.icerik = icerik;
        this.eklentiList = eklentiList;
    }

    public int getOlusturanKullaniciId() {
        return olusturanKullaniciId;
    }

    public void setOlusturanKullaniciId(int olusturanKullaniciId) {
        this.olusturanKullaniciId = olusturanKullaniciId;
    }

    public int getIletisimKisiId() {
        return iletisimKisiId;
    }

    public void setIletisimKisiId(int iletisimKisiId) {
        this.iletisimKisiId = iletisimKisiId;
    }

    public boolean isOkunmaDurumTipiId() {
        return okunmaDurumTipiId;
    }

    public void setOkunmaDurumTipiId(boolean okunmaDurumTipiId) {
        this.okunmaDurumTipiId = okunmaDurumTipiId;
    }

    public long getGonderimTarihi() {
        return gonderimTarihi;
    }

    public void setGonderimTarihi(long gonderimTarihi) {
        this.gonderimTarihi = gonderimTarihi;
    }

    public String getOlusturanKullaniciAdi() {
        return olusturanKullaniciAdi;
    }

    public void setOlusturanKullaniciAdi(String olusturanKullaniciAdi) {
        this.olusturanKullaniciAdi = olusturanKullaniciAdi;
    }

    public int getEklentiId() {
        return eklentiId;
    }

    public void setEklentiId(int eklentiId) {
        this.eklentiId = eklentiId;
    }

    public String getKonu() {
        return konu;
    }

    public void setKonu(String konu) {
        this.konu = konu;
    }

    public String getIcerik() {
        return icerik;
    }

    public void setIcerik(String icerik) {
        this.icerik = icerik;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public List<EklentiModel> getEklentiList() {
        return eklentiList;
    }

    public void setEklentiList(List<EklentiModel> eklentiList) {
        this.eklentiList = eklentiList;
    }
}
