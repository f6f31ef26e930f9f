package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The points exchange screen; its content is beyond this code. */
public class TukarPoinActivity extends AppCompatActivity {
}
