package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The product choice screen; its content is beyond this code. */
public class PilihProdukActivity extends AppCompatActivity {
}
