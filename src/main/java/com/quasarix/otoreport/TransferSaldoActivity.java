package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The balance transfer screen; its content is beyond this code. */
public class TransferSaldoActivity extends AppCompatActivity {
}
