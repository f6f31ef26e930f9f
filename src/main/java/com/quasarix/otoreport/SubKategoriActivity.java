package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The product subcategory choice screen; its content is beyond this code. */
public class SubKategoriActivity extends AppCompatActivity {
}
