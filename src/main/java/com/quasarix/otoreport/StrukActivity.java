package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The receipt printing screen; its content is beyond this code. */
public class StrukActivity extends AppCompatActivity {
}
