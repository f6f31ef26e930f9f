package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The transaction history screen; its content is beyond this code. */
public class HistoryTrxActivity extends AppCompatActivity {
}
