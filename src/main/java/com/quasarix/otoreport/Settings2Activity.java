package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The advanced settings screen; its content is beyond this code. */
public class Settings2Activity extends AppCompatActivity {
}
