package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The registered senders screen; its content is beyond this code. */
public class ListPengirim extends AppCompatActivity {
}
