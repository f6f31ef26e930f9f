package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The transaction receipt screen; its content is beyond this code. */
public class StrukTransaksi extends AppCompatActivity {
}
