/*
 * Builds the drawer list from MainActivity.menuItems and the profile fields saved in the
 * temasUserPref preferences, and turns taps on its rows into calls to the registered listener.
 * Touches reach a GestureDetector through an item touch listener, so a row is selected only by an
 * event the detector reports as a single tap up. setUp must run before the first selection,
 * because a selection closes the drawer through the layout and container view saved there.
 */
package com.quavetia.temas.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavetia.temas.R;
import com.quavetia.temas.activity.MainActivity;
import com.quavetia.temas.adapter.NavigationMenuAdapter;
import com.quavetia.temas.util.SharedPreferenceHelper;

/**
 * Navigation drawer: the profile header and MainActivity.menuItems. A tapped row is handed to the
 * listener with its adapter position, 0 being the header.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Static and reassigned on every onCreateView, so after each call it refers to the adapter of
     * the newest drawer view.
     */
    public static NavigationMenuAdapter adapter;

    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Stays null until setDrawerListener is called, and taps are ignored while it is null.
     */
    private FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = layout.findViewById(R.id.drawerList);

        // Absent profile values become empty strings.
        String adi = SharedPreferenceHelper.getString("temasUserPref", getActivity(), "adi", "");
        String soyadi = SharedPreferenceHelper.getString("temasUserPref", getActivity(), "soyadi", "");
        String eposta = SharedPreferenceHelper.getString("temasUserPref", getActivity(), "eposta", "");
        String foto = SharedPreferenceHelper.getString("temasUserPref", getActivity(), "foto", "");

        adapter = new NavigationMenuAdapter(getActivity(), MainActivity.menuItems, adi, soyadi, eposta, foto);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only onSingleTapUp returns true, so onTouchEvent reports true just for the up event that
        // ends a single tap.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && drawerListener != null && gestureDetector.onTouchEvent(e)) {
                    // The position counts the header row, so the first menu item arrives as 1.
                    drawerListener.onDrawerItemSelected(child, rv.getChildAdapterPosition(child));
                    closeDrawer();
                }
                // Returning false never claims the gesture, so the list still scrolls and rows
                // still receive their own touches.
                return false;
            }
        });
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId must be the view that holds this fragment, because closeDrawer slides that
        // view shut.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                android.support.v7.appcompat.R.string.abc_action_bar_up_description,
                android.support.v7.appcompat.R.string.abc_action_bar_up_description);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted to run after the pending layout pass, so the toggle icon matches the
        // drawer's settled open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(containerView);
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
