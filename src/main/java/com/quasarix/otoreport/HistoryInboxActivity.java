package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The message inbox screen; its content is beyond this code. */
public class HistoryInboxActivity extends AppCompatActivity {
}
