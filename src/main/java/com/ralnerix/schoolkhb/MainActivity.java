/*
 * Hosts the app's four screens in one container and switches between them from the bottom
 * navigation bar. Each tap builds a new fragment and swaps it in through showFragment, and any
 * item id other than the three listed falls back to the home screen. The home screen is added only
 * on a fresh start, because after a recreation the fragment manager restores the last shown
 * fragment itself.
 */
package com.ralnerix.schoolkhb;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.ui.home.HomeFragment;
import com.ralnerix.schoolkhb.ui.map.MapFragment;
import com.ralnerix.schoolkhb.ui.mypost.MyPostFragment;
import com.ralnerix.schoolkhb.ui.school.SchoolFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true from every branch marks the tapped item as selected in the bar.
                switch (item.getItemId()) {
                    case R.id.navigation_mypost:
                        showFragment(new MyPostFragment());
                        return true;
                    case R.id.navigation_map:
                        showFragment(new MapFragment());
                        return true;
                    case R.id.navigation_school:
                        showFragment(new SchoolFragment());
                        return true;
                    default:
                        showFragment(new HomeFragment());
                        return true;
                }
            }
        });
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        Log.d("MainActivity", "AAA-Main show " + fragment.getClass().getSimpleName());
        // replace removes whatever fragment the container held, so only one screen is attached at
        // a time; commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }
}
