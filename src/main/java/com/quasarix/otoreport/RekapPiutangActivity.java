package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The receivables summary screen; its content is beyond this code. */
public class RekapPiutangActivity extends AppCompatActivity {
}
