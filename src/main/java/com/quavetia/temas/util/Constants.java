/*
 * Gathers the app's fixed values in one holder that cannot be instantiated: numeric role ids, the
 * server base address, server paths for the mobile web service calls, preference key names, and
 * string keys grouped by prefix. Only URL_IP_ADDRESS is not a literal; it is read once from the
 * "temas.server" system property when the class is initialised, with a built-in default. Every
 * path starts with "/" and ends in "?" or "=", so it fits after URL_IP_ADDRESS and expects query
 * text after it.
 */
package com.quavetia.temas.util;

public final class Constants {

    /**
     * Throwing here, rather than leaving the private constructor empty, also blocks instantiation
     * through reflection.
     */
    private Constants() {
        throw new java.lang.UnsupportedOperationException();
    }

    /* User Roles */
    public static final int SISTEM_ADMIN = 1;
    /**
     * Together with SISTEM_ADMIN these role ids run from 1 to 7, each used once, so a new role
     * needs a number not already taken.
     */
    public static final int VELI = 2;
    public static final int OGRETMEN = 3;
    public static final int KURUM_ADMIN = 4;
    public static final int PERSONEL = 5;
    public static final int YONETICI = 6;
    public static final int SUBE_ADMIN = 7;

    /* Server Adresi */
    public static final String URL_IP_ADDRESS = System.getProperty("temas.server", "http://203.0.113.10:8191");

    /* Mobile Server Base PATHs */
    public static final String TEMAS_USER_PREF = "temasUserPref";

    /**
     * Paths ending in "?" expect name=value pairs to be appended after the question mark.
     */
    public static final String URL_SESSION_CHECK_PATH = "/Temas-mobile-secure-ws/json/mobile/hasValidSession?";
    /**
     * Paths ending in "=" already carry their first parameter name, so only the value is appended;
     * for example URL_IP_ADDRESS + URL_CIKIS_YAP_PATH + 42 gives the base address followed by
     * "/Temas-mobile-secure-ws/json/mobile/logout?kullaniciId=42".
     */
    public static final String URL_CIKIS_YAP_PATH = "/Temas-mobile-secure-ws/json/mobile/logout?kullaniciId=";
    public static final String URL_LOGIN_PATH = "/Temas-mobile-secure-ws/json/mobile/login?";
    public static final String URL_GET_INFO_WITH_SELECTED_ROLE_PATH = "/Temas-mobile-secure-ws/json/mobile/getInfoWithSelectedRole?";
    public static final String URL_RESET_PASSWORD_PATH = "/Temas-mobile-secure-ws/json/mobile/resetPasswordRequest?kullaniciAdi=";

    /* Devamsızlık Activity Constants */
    public static final String URL_GET_OGRENCI_LIST = "/Temas-mobile-secure-ws/json/mobile/getOgrenciList?";
    public static final String URL_DEVAMSIZLIK_PATH = "/Temas-mobile-secure-ws/json/mobile/getOgrenciDevamDurumu?";

    public static final String URL_SEARCH_PATH = "/Temas-mobile-secure-ws/json/mobile/searchKullaniciIleti?";

    public static final String URL_DELETE_ILETISIM_ITEM = "/Temas-mobile-secure-ws/json/mobile/deleteKullaniciIleti?iletisimKisiIdList=";
    public static final String URL_ILETISIM_DETAY = "/Temas-mobile-secure-ws/json/mobile/getIletisimDetay?iletisimKisiId=";
    /**
     * Unlike the two iletisim paths above it, which end in "=", this one ends in "?" and takes
     * full name=value pairs.
     */
    public static final String URL_TOGGLE_ILETISIM_ITEM_READ_STATUS = "/Temas-mobile-secure-ws/json/mobile/updateReadStatus?";

    public static final String URL_UNREAD_PATH = "/Temas-mobile-secure-ws/json/mobile/getUnreadCount?";

    public static final String URL_GALERI_PATH = "/Temas-mobile-secure-ws/json/mobile/listEtkinlik?";
    public static final String URL_GALERI_DETAY_PATH = "/Temas-mobile-secure-ws/json/mobile/listEtkinlikFotograf?";

    /**
     * A plain key string, not a path, though it sits among the URL constants.
     */
    public static final String SEARCH_TEXT = "searchText";

    /* Notifications Topic */
    public static final String SUBSCRIPTION_TOPIC = "GLOBAL";

    /* Application Shared Pref */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Preference key names; TEMAS_USER_PREF above ("temasUserPref") is a different string from the
     * "TemasUserLogin" file name in SessionManager, so preferences opened under each name are kept
     * apart.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SHARED_APP_TOKEN = "sharedAppToken";
    public static final String APP_TOKEN_REG = "appTokenReg";

    public final static String SESSION_INFO_ROOT = "sessionInfo";
    public final static String SESSION_INFO_STATUS = "status";
    public final static String MENU_ITEM_LIST = "menuItemList";
    public final static String MENU_TREE_LIST = "menuTreeList";
    /**
     * Same string as SessionManager.SESSION_IS_ADMIN.
     */
    public final static String IS_ADMIN = "isAdmin";


    /**
     * MENU_ID and AD_USER_ID are both "id", so each key is unique only within the object it is
     * looked up in; a lookup must start from the right parent.
     */
    public final static String MENU_ID = "id";
    public final static String MENU_ADI = "menuAdi";
    public final static String UST_MENU_ID = "ustMenuItemId";

    public final static String AD_USER_ROOT = "adUser";
    public final static String AD_USER_ID = "id";
    /**
     * AD_USER_KULLANICI_ADI and AD_USER_SIFRE hold the same strings as
     * SessionManager.SESSION_USERNAME and SESSION_PASS.
     */
    public final static String AD_USER_KULLANICI_ADI = "kullaniciAdi";
    public final static String AD_USER_SIFRE = "sifre";
    public final static String AD_USER_KISI_ID = "kisiId";

    public final static String KULLANICI_ROL_LIST_ROOT = "kullaniciRolList";
    public final static String KULLANICI_ROL_LIST_KULLANICI_ROL_ID = "kullaniciRolId";
    public final static String KULLANICI_ROL_LIST_ROL_ID = "rolId";
    public final static String KULLANICI_ROL_LIST_KULLANICI_ID = "kullaniciId";
    public final static String KULLANICI_ROL_LIST_KULLANICI_ROL_ADI = "rolAdi";


    public final static String HAS_MORE_STUDENT = "hasMoreStudent";

    public final static String KULLANICI_OGRENCI_LIST_ROOT = "kullaniciOgrenciList";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_FOTOGRAF = "ogrenciFotograf";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_ID = "ogrenciId";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_AD = "ogrenciAd";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_SOYAD = "ogrenciSoyad";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_OKUL_NO = "ogrenciOkulNo";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_BOLUM_SINIF = "ogrenciBolumSinif";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_BOLUM = "ogrenciBolum";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_SUBE = "ogrenciSube";
    public final static String KULLANICI_OGRENCI_LIST_OGRENCI_OKUL = "ogrenciOkul";
    /**
     * The only key in this group whose string lacks the "ogrenci" prefix; its value is "sinifId".
     */
    public final static String KULLANICI_OGRENCI_LIST_SINIF_ID = "sinifId";

    public final static String TOPLAM_OGRENCI_SAYISI = "toplamOgrenciSayisi";

    public final static String KISI_ROOT = "kisi";
    public final static String KISI_ADI = "adi";
    public final static String KISI_SOYADI = "soyadi";
    public final static String KISI_TC_KIMLIK_NO = "tcKimlikNo";
    public final static String KISI_E_POSTA = "eposta";

    public final static String ILETISIM_ILETISIM_KISI_ID = "iletisimKisiId";
    public final static String ILETISIM_TIPI = "iletisimTipi";
    public final static String ILETISIM_KONU = "konu";
    public final static String ILETISIM_GONDERIM_TARIHI = "gonderimTarihi";
    public final static String ILETISIM_OKUNMA_DURUMU_TIPI_ID = "okunmaDurumTipiId";
    public final static String ILETISIM_OLUSTURAN_KULLANICI_ID = "olusturanKullaniciId";
    public final static String ILETISIM_OLUSTURAN_KULLANICI_ADI = "olusturanKullaniciAdi";

    public final static String FOTOGRAF_ROOT = "fotograf";
    public final static String FOTOGRAF_FOTO = "foto";

    public final static String ILETISIM_BUGUN_RAPORU_LIST_ROOT = "bugunRaporuList";

    public final static String ILETISIM_HABER_LIST_ROOT = "haberList";
    public final static String ILETISIM_ODEV_LIST_ROOT = "odevList";
    public final static String ILETISIM_MESAJ_LIST_ROOT = "mesajList";
    public final static String ILETISIM_DUYURU_LIST_ROOT = "duyuruList";
    /**
     * ILETISIM_EKLENTI_ID and ILETISIM_ICERIK are plain field keys, not list roots like the five
     * ILETISIM_*_LIST_ROOT constants before them.
     */
    public final static String ILETISIM_EKLENTI_ID = "eklentiId";
    public final static String ILETISIM_ICERIK = "icerik";


}
