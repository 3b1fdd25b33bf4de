package com.lorvavo.zenvilia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvilia.part.FragmentHome;

public class ActivityMain extends AppCompatActivity {

    // AppCon builds every backend URL from this, so it is a constant that is ready before AppCon loads.
    public static final String PackName = "com.lorvavo.zenvilia";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // Only on a fresh start: after recreation the fragment manager restores FragmentHome
            // itself, so adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentHome()).commit();
        }
    }
}
