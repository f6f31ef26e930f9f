package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The product category choice screen; its content is beyond this code. */
public class PilihKategoriActivity extends AppCompatActivity {
}
