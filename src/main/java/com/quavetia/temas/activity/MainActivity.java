/*
 * Hosts the navigation drawer and swaps content fragments into container_body, keeping the toolbar
 * title and the user's name as subtitle in step. onCreate sets up the toolbar and drawer. It reads
 * the name and ids from "temasUserPref" and the credentials from SessionManager, and configures
 * Firebase Analytics. It then opens either a message-detail fragment for a notification intent or
 * the home fragment. Drawer taps reach displayView through onDrawerItemSelected. displayView maps
 * the tapped entry's title to a fragment, another activity or logout. drawFragment performs the
 * replacement for it and for search submissions. A static reference exposes the live instance
 * through getInstance until onDestroy clears it.
 */
package com.quavetia.temas.activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import com.quavetia.temas.R;
import com.quavetia.temas.fragment.DevamsizlikFragment;
import com.quavetia.temas.fragment.GaleriFragment;
import com.quavetia.temas.fragment.HomeFragment;
import com.quavetia.temas.fragment.IletisimDetayFragment;
import com.quavetia.temas.fragment.IletisimFragment;
import com.quavetia.temas.fragment.KisiselBilgilerFragment;
import com.quavetia.temas.fragment.SearchFragment;
import com.quavetia.temas.model.NavigationMenuModel;
import com.quavetia.temas.session.SessionManager;
import com.quavetia.temas.ui.FragmentDrawer;
import com.quavetia.temas.util.SharedPreferenceHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to the destroyed
     * instance.
     */
    private static MainActivity activityInstance;
    private static String TAG = "MainActivity";
    /**
     * Read by displayView at index position - 1. It must hold the drawer entries before a non-zero
     * position is chosen. Position 3, for example, reads element 2.
     */
    public static List<NavigationMenuModel> menuItems;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Assigned in menuSetUp from the drawer list view.
     */
    public RecyclerView mRecyclerView;
    private ProgressDialog pDialog;
    /**
     * adi and soyadi form the toolbar subtitle in drawFragment. kullaniciAdi and sifre come from
     * the session.
     */
    private String adi, soyadi, eposta, kullaniciAdi, sifre;
    SessionManager session;
    DrawerLayout Drawer;

    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;

    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SearchView searchView;

    /**
     * Returns null before any onCreate has run, or after the stored instance is destroyed.
     */
    public static MainActivity getInstance() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Stored before any other setup, so getInstance already returns this activity while the
        // rest of onCreate runs.
        activityInstance = this;

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Must run after setSupportActionBar, because it passes mToolbar to the drawer. It must
        // also run before the notification branch, which calls drawerFragment.closeDrawer().
        menuSetUp();

        adi = SharedPreferenceHelper.getString("temasUserPref", this, "adi", "");
        soyadi = SharedPreferenceHelper.getString("temasUserPref", this, "soyadi", "");
        eposta = SharedPreferenceHelper.getString("temasUserPref", this, "eposta", "");
        long kisiId = SharedPreferenceHelper.getLong("temasUserPref", this, "kisiId", 0);

        session = new SessionManager(getApplicationContext());
        // If a key is absent, Map.get returns null for that value.
        HashMap<String, String> user = session.getUserDetails();

        kullaniciAdi = user.get("kullaniciAdi");
        sifre = user.get("sifre");

        // Adds the username to the log sent with crash reports.
        FirebaseCrash.log("Kullanıcı Adı: " + kullaniciAdi);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Sessions shorter than 20000 ms (20 s) are not counted. A session ends after 600 * 1000 =
        // 600000 ms (10 minutes) of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(20000);
        mFirebaseAnalytics.setSessionTimeoutDuration(600 * 1000);

        Bundle bundle = new Bundle();
        // Concatenating with "" turns the long into text, so 42 becomes "42".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, kisiId + "");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, adi);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Precondition for the notification path: "pushNotif" must be a decimal number string, or
        // Long.parseLong throws NumberFormatException. "type" must be present, because the switch
        // below throws NullPointerException on a null string.
        if (getIntent().getBooleanExtra("isNotif", false)) {
            String iletisimKisiId = getIntent().getStringExtra("pushNotif");
            String type;

            String iletisimTipi = getIntent().getStringExtra("type");
            Fragment currentFragment = new IletisimDetayFragment();
            Bundle arguments = new Bundle();
            arguments.putLong("iletisimKisiId", Long.parseLong(iletisimKisiId));
            arguments.putString("iletisimTipi", iletisimTipi);
            currentFragment.setArguments(arguments);

            // Only the title depends on this switch. "haberList" gives "Haberler", "duyuruList"
            // gives "Duyurular", "mesajList" gives "Mesajlar", and any other type gives
            // "Bildirim".
            switch (getIntent().getStringExtra("type")) {
                case "haberList":
                    type = "Haberler";
                    break;
                case "duyuruList":
                    type = "Duyurular";
                    break;
                case "mesajList":
                    type = "Mesajlar";
                    break;
                default:
                    type = "Bildirim";
            }

            drawerFragment.closeDrawer();
            // Draws the local fragment, so the currentFragment and fragmentTitle fields stay
            // unchanged on this path.
            drawFragment(currentFragment, type);
        } else {
            // Position 0 skips the menu list and shows HomeFragment.
            displayView(0);
        }
    }

    /**
     * Binds the drawer fragment to the drawer layout and toolbar, and registers this activity as
     * its listener so that taps arrive in onDrawerItemSelected.
     */
    public void menuSetUp() {
        mRecyclerView = findViewById(R.id.drawerList);
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
    }

    // Seçilen menü öğesine göre currentFragment ve fragmentTitle alanlarını günceller
    private void displayView(int position) {
        // A new Bundle on each call, so arguments from an earlier selection never carry over.
        Bundle arguments = new Bundle();

        // Title defaults to the app name. Cases that create no fragment keep this title for the
        // redraw at the end.
        fragmentTitle = getString(R.string.app_name);
        if (position != 0) {
            // Matches on the entry's display text. Position 4 with the title "Duyurular" builds an
            // IletisimFragment with iletisimTipi "duyuruList".
            switch (menuItems.get(position - 1).getTitle()) {
                case "Ana Sayfa": {
                    currentFragment = new HomeFragment();
                    fragmentTitle = getString(R.string.title_home);
                }
                break;
                case "Kişisel Bilgiler": {
                    currentFragment = new KisiselBilgilerFragment();
                    fragmentTitle = getString(R.string.title_kisisel_bilgiler);
                }
                break;
                case "Haberler": {
                    currentFragment = new IletisimFragment();
                    arguments.putString("iletisimTipi", "haberList");
                    currentFragment.setArguments(arguments);
                    fragmentTitle = getString(R.string.title_haberler);
                }
                break;
                case "Duyurular": {
                    currentFragment = new IletisimFragment();
                    arguments.putString("iletisimTipi", "duyuruList");
                    currentFragment.setArguments(arguments);
                    fragmentTitle = getString(R.string.title_duyurular);
                }
                break;
                case "Mesajlar": {
                    currentFragment = new IletisimFragment();
                    arguments.putString("iletisimTipi", "mesajList");
                    currentFragment.setArguments(arguments);
                    fragmentTitle = getString(R.string.title_mesajlar);
                }
                break;
                case "Bugün Raporu": {
                    currentFragment = new IletisimFragment();
                    arguments.putString("iletisimTipi", "bugunRaporuList");
                    currentFragment.setArguments(arguments);
                    fragmentTitle = getString(R.string.title_bugun_raporu);
                }
                break;
                case "Ödevler": {
                    currentFragment = new IletisimFragment();
                    arguments.putString("iletisimTipi", "odevList");
                    currentFragment.setArguments(arguments);
                    fragmentTitle = getString(R.string.title_odevler);
                }
                break;
                case "Devamsızlık": {
                    currentFragment = new DevamsizlikFragment();
                    fragmentTitle = "Devamsızlık";
                }
                break;
                case "Galeri": {
                    currentFragment = new GaleriFragment();
                    fragmentTitle = "Galeri";
                }
                break;
                // Leaves currentFragment untouched, so drawFragment below redraws the previous
                // fragment with the app name title before this activity finishes.
                case "Öğrenci Değiştir": {
                    Intent i = new Intent(this, SelectOgrenciActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
                break;
                // Also keeps the previous currentFragment, which is redrawn after logoutUser
                // returns.
                case "Çıkış Yap": {
                    // deleteInstanceId performs blocking network I/O, so it runs on its own
                    // thread. Logout below proceeds without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The failure is written to the crash report log with the
                                // username.
                                FirebaseCrash.log(kullaniciAdi + " çıkış yaparken bir sorun oluştu.");
                            }
                        }
                    }).start();
                    session.logoutUser();
                }
                break;
                // An unrecognized title keeps the last fragment and shows it again under the app
                // name.
                default:
                    break;
            }
        } else {
            currentFragment = new HomeFragment();
            fragmentTitle = getString(R.string.title_home);
        }

        drawFragment(currentFragment, fragmentTitle);
    }

    /**
     * A null fragment changes nothing, including the title. replace removes whatever is in
     * container_body. The transaction is not added to the back stack, so back leaves the activity
     * rather than the previous fragment. commit() is applied asynchronously.
     */
    private void drawFragment(Fragment fragment, String title) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            // Relies on setSupportActionBar from onCreate. Otherwise getSupportActionBar() would
            // return null.
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(adi + " " + soyadi);
        }
    }

    /**
     * Inflates the menu and wires the search action view to this activity's searchable
     * configuration and to a listener that shows results in a SearchFragment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapses the search field before the results fragment is drawn.
                searchView.onActionViewCollapsed();
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

                Bundle arguments = new Bundle();
                arguments.putString("searchText", query);
                // A local variable, separate from the field of the same name, so a search result
                // does not become the fragment that displayView redraws.
                Fragment currentFragment = new SearchFragment();
                currentFragment.setArguments(arguments);

                drawFragment(currentFragment, "Arama Sonuçları");
                // Returning false leaves SearchView free to run its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Last fragment and title chosen by displayView. They persist across calls and are redrawn
     * when a selection makes no new fragment.
     */
    Fragment currentFragment = null;
    String fragmentTitle = null;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, created before this one was destroyed,
        // reachable through getInstance.
        if (activityInstance == this)
            activityInstance = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Only the first entry of grantResults is checked. The same messages appear for any
     * requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // İstek yarıda kesildiğinde grantResults boş gelebilir
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Dosya izni alındı. Artık eklentileri indirebilirsiniz!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Eklentiyi indirebilmek için dosya izni vermeniz gerekmektedir!", Toast.LENGTH_LONG).show();
        }
    }
}
