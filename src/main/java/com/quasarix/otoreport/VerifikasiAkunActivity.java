package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The account verification screen; its content is beyond this code. */
public class VerifikasiAkunActivity extends AppCompatActivity {
}
