package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The downline transaction count screen; its content is beyond this code. */
public class TransaksiDownlineActivity extends AppCompatActivity {
}
