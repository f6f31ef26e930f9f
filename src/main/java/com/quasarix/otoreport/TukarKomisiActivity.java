package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The commission exchange screen; its content is beyond this code. */
public class TukarKomisiActivity extends AppCompatActivity {
}
