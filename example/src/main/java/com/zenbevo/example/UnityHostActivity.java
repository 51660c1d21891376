package com.zenbevo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zenbevo.oinkey.Oinkey;

/**
 * Plays the Unity player activity's part: the game's one activity, from which Unity calls Oinkey's statics.
 */
public class UnityHostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF202830);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Oinkey.onActivityResult(requestCode, resultCode, data);
    }
}
