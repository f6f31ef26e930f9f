package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The price list screen; its content is beyond this code. */
public class PriceListActivity extends AppCompatActivity {
}
