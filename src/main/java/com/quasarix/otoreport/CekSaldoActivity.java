package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The account info screen; its content is beyond this code. */
public class CekSaldoActivity extends AppCompatActivity {
}
