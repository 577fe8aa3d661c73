/*
 * Declares an activity that holds a single context field and defines no behavior of its own.
 */
package com.fentania.module.inspiration.other;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class CommentsBouncedPopup extends AppCompatActivity {
    private Context context;
}
