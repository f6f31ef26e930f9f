package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The points exchange history screen; its content is beyond this code. */
public class HistoryTukarPoinActivity extends AppCompatActivity {
}
