package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The top-up and bill payment screen; its content is beyond this code. */
public class IsiPulsaActivity extends AppCompatActivity {
}
