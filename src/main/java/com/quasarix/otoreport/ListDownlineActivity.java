package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The downline list screen; its content is beyond this code. */
public class ListDownlineActivity extends AppCompatActivity {
}
