package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The balance mutation history screen; its content is beyond this code. */
public class HistoryMutasiActivity extends AppCompatActivity {
}
