package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The agent registration screen; its content is beyond this code. */
public class DaftarkanAgenActivity extends AppCompatActivity {
}
