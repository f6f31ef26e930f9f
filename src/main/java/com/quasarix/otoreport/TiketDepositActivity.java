package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The deposit ticket screen; its content is beyond this code. */
public class TiketDepositActivity extends AppCompatActivity {
}
