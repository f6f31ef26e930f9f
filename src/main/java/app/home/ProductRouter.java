/*
 * Turns a menu code string into navigation: openProduct compares the code against a fixed set of
 * string literals and, for the first match, builds an Intent and starts it from the Activity given
 * to the constructor. Most transaction entries go to one of four chooser screens and carry the
 * same set of string extras: screen labels, input styles, a flowmenu value, an empty tujuan and
 * the stored scheduleMode as modejadwal. History, account and agent entries carry only title and
 * jenis, in-app web entries pass an address to WebViewActivity, and external links hand a URI to
 * whatever app handles ACTION_VIEW. One side-menu code guards the settings screen with a password
 * kept in default SharedPreferences, which runs a dialog loop through showPasswordDialog,
 * checkPassword and reopenPasswordDialog; a wrong entry offers a retry, and both cancel choices
 * restart the task at MainActivity.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.HistoryTukarPoinActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.RekapPiutangActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.VerifikasiAkunActivity;
import com.quasarix.otoreport.WebViewActivity;

import java.util.HashMap;

/**
 * Holds only the three values set by a constructor and never changes them afterwards. Each
 * openProduct call builds a fresh Intent, so one instance can serve repeated taps from the same
 * screen, and the password dialog methods reuse the same activity as their context.
 */
public class ProductRouter {

    /**
     * Used both as the Intent context and as the caller of startActivity. Every branch and every
     * dialog button in this class goes through it, so it must still be a live Activity when a code
     * is opened or when a dialog button is pressed later.
     */
    Activity activity;
    HashMap params;
    /**
     * Forwarded unchanged as the modejadwal extra on every branch that sends the full transaction
     * extra set. The branches that send only title and jenis leave it out, and so do the web,
     * external-link and side-menu branches, so for those entries the value has no effect.
     */
    String scheduleMode ;

    /**
     * The two-argument form fixes scheduleMode at "0". A caller that doesn't choose a mode
     * therefore gets exactly the same modejadwal extra as one that passes "0" to the
     * three-argument constructor.
     */
    public ProductRouter(Activity act, HashMap paramss){
        activity = act;
        params = paramss;
        scheduleMode = "0";
    }

    /**
     * Takes the mode string as given, with no check. A null passed here is stored and reaches each
     * full transaction screen as a null modejadwal extra, because putExtra accepts a null String
     * value.
     */
    public ProductRouter(Activity act, HashMap paramss, String modes){
        activity = act;
        params = paramss;
        scheduleMode = modes;
    }

    /**
     * Dispatches on exact, case-sensitive String.equals along one else-if chain, so the first
     * matching literal wins and at most one activity is started per call. All the literals are
     * distinct, so the order of the branches doesn't change which screen opens. A code that
     * matches nothing returns without starting anything or showing an error. A null code throws
     * NullPointerException at the first equals call, so callers must pass a non-null string.
     */
    public void openProduct(String code){
        // Declared once and reassigned in each branch. Three of the external-link branches build
        // their own local Intent named i instead, and the sidemenu1413 link reuses this variable;
        // either way the result is the same.
        Intent intent;
        // The empty string is treated as no selection. Nothing is started and the method returns
        // quietly, exactly as it does for an unknown code.
        if(!code.equals("")){
            // Each menu item is one plain string comparison. Adding an item means adding another
            // else-if with a literal not used before: a second branch with an existing literal
            // would sit later in the chain and could never be reached.
            if(code.equals("256427")){
                //Produk Flashsale
                intent = new Intent(activity, PilihKategoriActivity.class);
                // jenis is the per-branch key. Apart from jenis, title, the destination label and
                // flowmenu, the extras in this block are repeated nearly word for word in every
                // full transaction branch, so a new branch is usually written by copying one block
                // and changing those values.
                intent.putExtra("jenis", "FLASHSALE");
                intent.putExtra("title", "PRODUK FLASH SALE");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                // styleinput, styleinputenduser and styleinputqty are "0" in every branch that
                // sends them. None of the shown branches varies them, so they don't tell the
                // transaction branches apart.
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                // Across the shown branches flowmenu tracks the target class. IsiPulsaActivity
                // gets "5" or "1", PilihProdukActivity gets "2", PilihKategoriActivity gets "3" or
                // "4", and SubKategoriActivity gets "7". A new branch that copies one of these
                // blocks should keep its class and its flowmenu value together.
                intent.putExtra("flowmenu", "4");
                // subkategori is "0" and tujuan is the empty string in every full transaction
                // branch, so no branch here prefills a destination number for the next screen.
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                // Example: a router built with the two-argument constructor sends "0" here; one
                // built with the three-argument constructor and "1" sends "1" on every full
                // transaction branch it opens.
                intent.putExtra("modejadwal",scheduleMode);
                // Started with no extra flags, so the new screen goes on top of the caller's task
                // and the back button returns to the screen that called openProduct.
                activity.startActivity(intent);
            }
            else if(code.equals("8732")){
                //Isi ulang pulsa elektrik
                intent = new Intent(activity, IsiPulsaActivity.class);
                // The three top-up branches 8732, 8734 and 8736 all target IsiPulsaActivity with
                // flowmenu "5". They differ only in jenis and title; every label, style value and
                // default is identical.
                intent.putExtra("jenis", "PREPAID");
                intent.putExtra("title", "Isi ulang pulsa elektrik");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                // This prompt joins its two sentences with a <br> tag instead of a space. The same
                // form appears in the other two IsiPulsaActivity top-up branches and in the 8745
                // deposit branch; all other full branches use a plain space.
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("8734")){
                //Isi ulang paket telpon
                intent = new Intent(activity, IsiPulsaActivity.class);
                // Same extras as the branch above except jenis and title, so IsiPulsaActivity
                // receives the same destination, end-user and quantity labels for each of the
                // three top-up kinds.
                intent.putExtra("jenis", "TELPON");
                intent.putExtra("title", "Isi ulang paket telpon");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("8736")){
                //Isi ulang paket internet
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "INTERNET");
                intent.putExtra("title", "isi Ulang Paket Internet");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("244307")){
                //Vocher Internet
                intent = new Intent(activity, PilihKategoriActivity.class);
                // jenis here is a mixed-case phrase with a space rather than an uppercase key, and
                // it is the same string as the title. It is passed exactly as written.
                intent.putExtra("jenis", "Voucher Internet");
                intent.putExtra("title", "Voucher Internet");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                // One of the few PilihKategoriActivity branches with flowmenu "3"; the others with
                // "3" are 415922, 301916 and 351326. Every other category-chooser branch uses "4".
                intent.putExtra("flowmenu", "3");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("244306")){
                //Token PLN
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "TOKENPLN");
                intent.putExtra("title", "Token PLN");
                // Only the destination label changes in this branch, to "ID Pelanggan:"; the
                // end-user and quantity labels stay the same as in the other full branches.
                intent.putExtra("descnotujuan", "ID Pelanggan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("59245")){
                //Tiket Bank
                intent = new Intent(activity, TiketDepositActivity.class);
                // The ticket screen gets only a title and an empty jenis, with no modejadwal, so
                // the router's scheduleMode has no effect on it.
                intent.putExtra("title", "Tiket Bank");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("256420")){
                //voucher game
                intent = new Intent(activity, SubKategoriActivity.class);
                // The SubKategoriActivity branches are the only ones that also send grupkategori,
                // and all four of them use flowmenu "7". The other full branches don't set
                // grupkategori at all.
                intent.putExtra("grupkategori", "HIBURAN");
                intent.putExtra("jenis", "GAME");
                intent.putExtra("title", "Hiburan");
                intent.putExtra("descnotujuan", "No Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "7");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415833")){
                //tarik dana
                intent = new Intent(activity, SubKategoriActivity.class);
                // grupkategori here is the one value used by no other branch; the
                // SubKategoriActivity branches otherwise share the same extra layout.
                intent.putExtra("grupkategori", "TARIKUANG");
                intent.putExtra("jenis", "TARIK DANA");
                intent.putExtra("title", "Tarik Dana");
                // The destination label here is "Nomor Rekening :", with a space before the colon.
                // Every other extra in this block matches the other SubKategoriActivity branches.
                intent.putExtra("descnotujuan", "Nomor Rekening :");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "7");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("256113")){
                //voucher lainnya
                intent = new Intent(activity, SubKategoriActivity.class);
                // Codes 256420 and 256113 both send grupkategori "HIBURAN" and the same flowmenu,
                // so the only extras that tell them apart are jenis and title.
                intent.putExtra("grupkategori", "HIBURAN");
                intent.putExtra("jenis", "LAINNYA");
                // title is sent as an empty string in this branch. It is the only
                // SubKategoriActivity branch without a visible title value.
                intent.putExtra("title", "");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "7");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415919")){
                //Telkomsel Digipos
                intent = new Intent(activity, SubKategoriActivity.class);
                // grupkategori here is mixed case, unlike the uppercase values in the other
                // SubKategoriActivity branches. The string is passed exactly as written, so any
                // code that compares it must match that case.
                intent.putExtra("grupkategori", "Paketdata");
                intent.putExtra("jenis", "DGOMNI");
                intent.putExtra("title", "Telkomsel Digipos");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "7");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415920")){
                //Indosat Data Cuan
                intent = new Intent(activity, PilihKategoriActivity.class);
                // 415920, 415921 and 415922 form a group of category-chooser entries. The first
                // two use flowmenu "4" and the third uses "3"; all three use the generic
                // destination label.
                intent.putExtra("jenis", "ISIMPEL");
                intent.putExtra("title", "Indosat Data Cuan");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415921")){
                //XL & Axis Cuanku
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "SIDOMPUL");
                // The title holds the HTML entity "&amp;" rather than a bare ampersand. All the
                // "Unlock Voucher &amp; Perdana" titles use the same form.
                intent.putExtra("title", "XL &amp; Axis Cuanku");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("393744")){
                //riwayat tukar poin
                intent = new Intent(activity, HistoryTukarPoinActivity.class);
                // Some history screens receive only title and jenis, and both are empty here. No
                // schedule mode or labels are passed.
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("415922")){
                //SRIS
                intent = new Intent(activity, PilihKategoriActivity.class);
                // jenis and title are the same literal here; they are still two separate extras
                // and can be changed independently.
                intent.putExtra("jenis", "SRIS");
                intent.putExtra("title", "SRIS");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "3");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301918")){
                //unlock voucher & perdana Axis
                intent = new Intent(activity, PilihKategoriActivity.class);
                // The six unlock branches, 301916 through 301921, all send the same escaped title
                // and differ mainly in jenis. Five of them label the destination field "Nomor
                // Seri:"; 301920 uses "Nomor Tujuan:" for the destination and puts "Nomor Seri:"
                // in titlenoenduser.
                intent.putExtra("jenis", "UNLOCK AXIS");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301919")){
                //unlock voucher & perdana XL
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "UNLOCK XL");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301916")){
                //unlock voucher & perdana Indosat
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "UNLOCK INDOSAT");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "3");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301920")){
                //unlock voucher & perdana Three
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "UNLOCK THREE");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor Seri:");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301917")){
                //unlock voucher & perdana Telkomsel
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "UNLOCK TELKOMSEL");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("301921")){
                //unlock voucher & perdana Smartfren
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "UNLOCK SMARTFREN");
                intent.putExtra("title", "Unlock Voucher &amp; Perdana");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("311716")){
                //inject voucher massal
                intent = new Intent(activity, PilihKategoriActivity.class);
                // The bulk inject branch and the status-check branch 311706 reuse the unlock
                // layout: "Nomor Seri:" as the destination label, the category chooser and
                // flowmenu "4".
                intent.putExtra("jenis", "UNLOCKMASSAL");
                intent.putExtra("title", "Inject Voucher Massal");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("311706")){
                //cek status voucher
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "CEKSTATUSVOUCHER");
                intent.putExtra("title", "Cek Status Voucher");
                intent.putExtra("descnotujuan", "Nomor Seri:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("393746")){
                //tukar + riwayat poin
                intent = new Intent(activity, TukarPoinActivity.class);
                // This branch and 393744 open two different point screens, and both send an empty
                // title and an empty jenis.
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("393863")){
                //tambah saldo
                intent = new Intent(activity, WebViewActivity.class);
                // Every WebViewActivity branch sends the same two extras: the page address under
                // target and modekhusus set to "1". A new in-app page should send the same pair,
                // since no branch shown here varies modekhusus.
                intent.putExtra("target", "http://topup.example/wallet/exampleshop");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("180791")){
                //TRANSAKSI
                intent = new Intent(activity, HistoryTrxActivity.class);
                // Transaction history gets a title but an empty jenis. The three branches that
                // follow pass a non-empty lowercase jenis key into a different history screen.
                intent.putExtra("title", "Transaksi");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("180790")){
                //Mutasi Tambah Saldo
                intent = new Intent(activity, HistoryMutasiActivity.class);
                // 180790, 180789 and 180792 all open HistoryMutasiActivity. jenis ("tambahsaldo",
                // "tukarkomisi", "transfersaldo") is the only value that separates them, and the
                // title is the label that goes with each key.
                intent.putExtra("title", "Tambah Saldo");
                intent.putExtra("jenis", "tambahsaldo");
                activity.startActivity(intent);
            }
            else if(code.equals("180789")){
                //Mutasi Tukar Komisi
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "Tukar Komisi");
                intent.putExtra("jenis", "tukarkomisi");
                activity.startActivity(intent);
            }
            else if(code.equals("180792")){
                //Mutasi Transfer Saldo
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "Transfer Saldo");
                intent.putExtra("jenis", "transfersaldo");
                activity.startActivity(intent);
            }
            else if(code.equals("8759")){
                //daftar harga
                intent = new Intent(activity, PriceListActivity.class);
                intent.putExtra("title", "Daftar Harga");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("8748")){
                //register agen
                intent = new Intent(activity, DaftarkanAgenActivity.class);
                // This branch has the same target and extras as the sidemenu1407 branch, so
                // numeric code 8748 and side-menu code sidemenu1407 reach the same screen. A
                // change to one should be made to the other.
                intent.putExtra("title", "Daftarkan Agen");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("8751")){
                //list downline
                intent = new Intent(activity, ListDownlineActivity.class);
                // List and account screens get a title plus an empty jenis. Among these simpler
                // branches, only the three HistoryMutasiActivity branches put a value in jenis.
                intent.putExtra("title", "List Downline");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("8747")){
                //transfer saldo
                intent = new Intent(activity, TransferSaldoActivity.class);
                // Duplicated by the sidemenu1406 branch with identical extras, so both codes open
                // the same screen with the same title.
                intent.putExtra("title", "Transfer Saldo");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("351325")){
                //PDAM
                intent = new Intent(activity, PilihKategoriActivity.class);
                // Bill-payment entries are split across three screens. This branch and 351326 use
                // the category chooser; 351327, 351324 and 351637 go to IsiPulsaActivity with
                // flowmenu "1"; and 351640, 351639 and 351638 go to PilihProdukActivity with
                // flowmenu "2".
                intent.putExtra("jenis", "PDAMAIR");
                intent.putExtra("title", "PDAM");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351326")){
                //pembayaran BPJS
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "BPJSKES");
                intent.putExtra("title", "BPJS");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "3");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351327")){
                //pembayaran TELKOM
                intent = new Intent(activity, IsiPulsaActivity.class);
                // Bill entries on IsiPulsaActivity use flowmenu "1", while the top-up entries on
                // the same screen use "5". The class alone doesn't fix the flow value, so each
                // branch must set its own.
                intent.putExtra("jenis", "TELKOM");
                intent.putExtra("title", "TELKOM");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "1");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351324")){
                //TAGIHAN PLN
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "PLNPASCA");
                intent.putExtra("title", "TAGIHAN PLN");
                // The destination label here is "Nomor Meter:". The rest of the labels match the
                // other IsiPulsaActivity bill branches.
                intent.putExtra("descnotujuan", "Nomor Meter:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "1");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351640")){
                //HP PASCABAYAR
                intent = new Intent(activity, PilihProdukActivity.class);
                // Every PilihProdukActivity branch sends flowmenu "2". This group includes the
                // three bill entries here and the game and wallet entries further down.
                intent.putExtra("jenis", "HPPAKEBAYAR");
                intent.putExtra("title", "HP Pascabayar");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351639")){
                //CICILAN
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "CICILAN");
                // title and jenis differ here; they are independent extras, so renaming the title
                // doesn't change the key that is sent.
                intent.putExtra("title", "Angsuran");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351638")){
                //TV KABEL
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "TVKABEL");
                intent.putExtra("title", "TV Kabel");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("351637")){
                //PGN
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "PERTAGAS");
                intent.putExtra("title", "Gas Negara");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "1");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415984")){
                //top up game
                intent = new Intent(activity, PilihKategoriActivity.class);
                // Code 415984 sends jenis "GAME", the same key as 256420. This branch sends it to
                // PilihKategoriActivity with flowmenu "4", while 256420 sends it to
                // SubKategoriActivity with "7", so the same key reaches two different screens.
                intent.putExtra("jenis", "GAME");
                intent.putExtra("title", "Top Up Game");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415985")){
                //voucher game
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "VGAME");
                intent.putExtra("title", "Voucher Game");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415992")){
                //Mobile Legend
                intent = new Intent(activity, PilihProdukActivity.class);
                // The four game branches 415992, 415993, 415994 and 415996 all go to
                // PilihProdukActivity with flowmenu "2". The two game branches just above them use
                // the category chooser with flowmenu "4".
                intent.putExtra("jenis", "ML");
                intent.putExtra("title", "Mobile Legend");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415993")){
                //Free Fire
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "FF");
                intent.putExtra("title", "Free Fire");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415994")){
                //PUBG Mobile
                intent = new Intent(activity, PilihProdukActivity.class);
                // jenis here contains a space and mixed case and equals the title. It is passed
                // exactly as written, like every other jenis.
                intent.putExtra("jenis", "PUBG Mobile");
                intent.putExtra("title", "PUBG Mobile");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("415996")){
                //Point Blank
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "POINT");
                intent.putExtra("title", "Point Blank");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("416573")){
                //Dana
                intent = new Intent(activity, PilihKategoriActivity.class);
                // Of the wallet entries, 416573, 416576 and 416580 go to the category chooser with
                // flowmenu "4", while 416577 and 416578 go to PilihProdukActivity with flowmenu
                // "2".
                intent.putExtra("jenis", "DANA");
                intent.putExtra("title", "Dana");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("416576")){
                //OVO
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "OVO");
                intent.putExtra("title", "OVO");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("416577")){
                //Gopay
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "GOPAY");
                intent.putExtra("title", "Gopay");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("416578")){
                //LinkAja
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "LINKAJA");
                intent.putExtra("title", "LinkAja");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("416580")){
                //E-Wallet
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "EWALLET");
                intent.putExtra("title", "E-Wallet");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1405")){
                //hubungi kami
                Intent i = new Intent(Intent.ACTION_VIEW);
                // External links use a bare ACTION_VIEW intent with no component, so the system
                // chooses the handling app. If no installed app can handle the URI, startActivity
                // throws ActivityNotFoundException, and nothing in this method catches it.
                i.setData(Uri.parse("https://s.id/csexamplepay"));
                activity.startActivity(i);
            }
            else if(code.equals("sidemenu1407")){
                //daftarkan agen
                intent = new Intent(activity, DaftarkanAgenActivity.class);
                // Side-menu codes are prefixed strings rather than digits, but they go through the
                // same equality chain as the numeric codes.
                intent.putExtra("title", "Daftarkan Agen");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1406")){
                //transfer saldo
                intent = new Intent(activity, TransferSaldoActivity.class);
                intent.putExtra("title", "Transfer Saldo");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1408")){
                //pengirim terdaftar
                intent = new Intent(activity, ListPengirim.class);
                // Registered senders and the 8754 list both open ListPengirim with an empty jenis,
                // and only the title differs. A change to ListPengirim affects both entries.
                intent.putExtra("title", "Pengirim Terdaftar");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1409")){
                //settings, dilindungi password bila app lock aktif
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // The lock flag and the stored password are read fresh on each tap, so a change
                // made in settings takes effect on the next tap without rebuilding the router.
                boolean gunaapplock = prefs.getBoolean("gunakanapplock", false);
                // The null default lets the check below tell a missing password apart from a
                // stored one; both a missing value and an empty one skip the dialog.
                String setpass = prefs.getString("setpassword", null);

                // The dialog appears only when the lock flag is true and a non-empty password is
                // stored. For example, gunakanapplock true with setpassword "" opens settings
                // directly, because there is nothing to compare the entry against.
                if (gunaapplock && setpass != null && !setpass.isEmpty()) {
                    // The dialog is shown and openProduct returns at once. SettingsActivity is
                    // started later, by checkPassword, and only after an entry that matches the
                    // stored password.
                    showPasswordDialog();
                } else {
                    // Reached when the lock is off or no password is stored; settings open
                    // straight away, with no extras.
                    intent = new Intent(activity, SettingsActivity.class);
                    activity.startActivity(intent);
                }
            }
            else if(code.equals("sidemenu1410")){
                //pengaturan lanjutan
                intent = new Intent(activity, Settings2Activity.class);
                // Advanced settings open with no password check, even when the app lock is on.
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu28436")){
                //kebijakan privasi
                intent = new Intent(activity, WebViewActivity.class);
                // Same two-extra form as the other WebViewActivity branches: a target address and
                // modekhusus "1".
                intent.putExtra("target", "https://exampleshop.example/privacypolicy.php");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1411")){
                //keluar/logout
                intent = new Intent(activity, MainActivity.class);
                // Logout reuses MainActivity with a boolean logout extra set to true, unlike the
                // String extras used elsewhere. It starts with default flags, so the current task
                // is kept.
                intent.putExtra("logout", true);
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1412")){
                //tutup aplikasi
                intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                // makeRestartActivityTask returns an intent for MainActivity that already carries
                // the new-task and clear-task flags, so every screen in the current task is
                // removed. CLEAR_TOP is added on top of those.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NO_HISTORY keeps the restarted MainActivity out of the back stack once the user
                // leaves it. The boolean keluar extra marks this launch and is set the same way in
                // restartApp and exitToMain.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("keluar", true);
                activity.startActivity(intent);
            }
            else if(code.equals("sidemenu1413")){
                //buka situs web
                intent = new Intent(Intent.ACTION_VIEW);
                // This link uses the shared intent variable instead of a local one; otherwise it
                // behaves like the other ACTION_VIEW branches.
                intent.setData(Uri.parse("http://exampleshop.example"));
                activity.startActivity(intent);
            }
            else if(code.equals("8745")){
                //DEPOSIT VIA INDOMART / ALFAMART
                intent = new Intent(activity, PilihKategoriActivity.class);
                // jenis here is a comma-joined pair of values in one string. It is sent as a
                // single extra and is not split here.
                intent.putExtra("jenis", "Indomart,Alfamart");
                intent.putExtra("title", "Deposit Via Alfa/Indo");
                // The destination label here is "Nomor Terdaftar:", and the end-user prompt uses
                // the <br> form shared with the top-up branches.
                intent.putExtra("descnotujuan", "Nomor Terdaftar:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal",scheduleMode);
                activity.startActivity(intent);
            }
            else if(code.equals("417326")){
                //info akun
                intent = new Intent(activity, CekSaldoActivity.class);
                // The branches from here to 417325 follow the simple pattern: a target class, a
                // visible title and an empty jenis, with no modejadwal.
                intent.putExtra("title", "Info Akun");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("114135")){
                //verifikasi akun
                intent = new Intent(activity, VerifikasiAkunActivity.class);
                intent.putExtra("title", "Verifikasi Akun");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("417323")){
                //cetak struk
                intent = new Intent(activity, StrukActivity.class);
                intent.putExtra("title", "Cetak Struk");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("8754")){
                //list paralel
                intent = new Intent(activity, ListPengirim.class);
                intent.putExtra("title", "List Paralel");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("8755")){
                //lihat jumlah transaksi downline
                intent = new Intent(activity, TransaksiDownlineActivity.class);
                intent.putExtra("title", "Jml Transaksi Downline");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("170623")){
                //Pesan ke Admin
                intent = new Intent(activity, HistoryInboxActivity.class);
                // The title string is passed exactly as written; the target screen receives it
                // under the same title key as the other simple branches.
                intent.putExtra("title", "Mesenger");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("417325")){
                //rekap piutang
                intent = new Intent(activity, RekapPiutangActivity.class);
                intent.putExtra("title", "Rekap Piutang");
                intent.putExtra("jenis", "");
                activity.startActivity(intent);
            }
            else if(code.equals("417324")){
                //hubungi customer service
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://s.id/csexampleshop"));
                activity.startActivity(i);
            }
            else if(code.equals("393872")){
                //halaman facebook
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The first social link here goes to an external app through ACTION_VIEW. The four
                // after it open inside WebViewActivity with modekhusus "1", so they don't depend
                // on another app being installed.
                i.setData(Uri.parse("https://www.facebook.com/OfficialExampleShop/?locale=id_ID"));
                activity.startActivity(i);
            }
            else if(code.equals("393873")){
                //halaman ig
                intent = new Intent(activity, WebViewActivity.class);
                // An in-app page: same target and modekhusus pair as every other WebViewActivity
                // branch.
                intent.putExtra("target", "https://www.instagram.com/exampleshop.id/");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("393874")){
                //halaman tiktok
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("target", "https://www.tiktok.com/@exampleshop.id?_t=EXAMPLE&amp;_r=1");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("393875")){
                //halaman youtube
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("target", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("393876")){
                //halaman telegram
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("target", "https://t.me/s/InfoExampleShop");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
            else if(code.equals("393864")){
                //halaman QR
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("target", "https://qr.exampleshop.example/");
                intent.putExtra("modekhusus", "1");
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Builds and shows a new dialog on every call, each with its own empty password field, so a
     * retry never carries over the previous entry. Nothing here reads state from openProduct, so
     * the method can be called on its own. The result is decided only when a button is pressed, in
     * checkPassword or restartApp.
     */
    public void showPasswordDialog() {
        // The inflater is taken from the same activity that hosts the dialog, so the layout gets
        // the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the AlertDialog attaches the view itself. As a
        // result, layout params set on the root of the layout file are not applied.
        final View layouthasil = inflater.inflate(R.layout.dialog_password_product, null);

        // Captured as final so the button lambdas below can use it; it is not reused after create.
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(layouthasil);

        // Kept final so both button lambdas read this dialog's own field. The layout must contain
        // R.id.editpassword; otherwise the lookup gives null and checkPassword fails when it calls
        // getText.
        final EditText editpassword = (EditText) layouthasil.findViewById(R.id.editpassword);

        // Not cancelable, so the back button and taps outside the dialog don't close it, and the
        // user must choose a button. The negative button, labelled from R.string.dlbatal, sends
        // the entry to checkPassword; the positive button, labelled "Cancel", calls restartApp.
        alert.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.dlbatal), (dialog, id) -> checkPassword(editpassword, dialog, id))
                .setPositiveButton("Cancel", (dialog, id) -> restartApp(dialog, id));
        // AlertDialog closes itself after either button's listener runs, so the dialog is gone
        // before any follow-up dialog or screen appears.
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * The cancel path of the password dialog: it closes the dialog and restarts the task at
     * MainActivity with the same intent and flags as the sidemenu1412 branch and exitToMain. If
     * the restart behaviour changes, all three copies must be kept in step.
     */
    private void restartApp(DialogInterface dialog, int id) {
        // Closes the dialog before leaving so it isn't tied to an activity that the restart is
        // about to clear.
        dialog.dismiss();
        // The component comes from a throwaway explicit Intent, so the restart always targets
        // MainActivity in this app regardless of which activity hosts the router.
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The same keluar flag as the close-app branch, so MainActivity sees this launch the same
        // way as that side-menu choice.
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    /**
     * Compares the typed text with the stored password using exact String.equals, with no trimming
     * and no case folding; for example, "abc " does not match "abc". The stored value is read
     * again here rather than taken from openProduct, so a password cleared after the dialog opened
     * sends the user down the error path.
     */
    private void checkPassword(EditText editpassword, DialogInterface dialog, int id) {
        // An empty field gives "", never null, so the comparison below can't throw on the typed
        // side.
        String valuepass = editpassword.getText().toString();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The null default again separates a missing password from a stored empty one, and both
        // lead to the error path below.
        String password = pref.getString("setpassword", null);
        // A null or empty stored password is rejected even if the field is empty too. For example,
        // stored "" and typed "" fail here, although openProduct would not have shown the dialog
        // in that state.
        if(password!=null && !password.isEmpty() && valuepass.equals(password)){
            // Closes the password dialog before settings open, so it is not left over the new
            // screen.
            dialog.dismiss();
            // This is the only place SettingsActivity is started after a password check. It starts
            // with default flags and no extras, just like the unlocked path in openProduct.
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
        else {
            // The message comes from a string resource, while the title and the "Cancel" label are
            // fixed literals.
            String pesan = activity.getString(R.string.invalidpassword);
            // This error dialog keeps the default cancelable setting. Back dismisses it with
            // neither choice, so the user stays on the current screen and settings stay closed.
            AlertDialog.Builder dialoghasil = new AlertDialog.Builder(activity);
            dialoghasil.setTitle("Error");
            dialoghasil.setMessage(pesan);
            // The lambda parameters are named diaog and idi because dialog and id are already
            // parameters of this method, and Java forbids lambda parameters that redeclare them.
            // "Cancel" leads to exitToMain, which restarts the task.
            dialoghasil.setPositiveButton("Cancel", (diaog, idi) -> exitToMain(diaog, idi));
            // The retry button builds a completely new password dialog, so the earlier field and
            // its text are gone.
            dialoghasil.setNegativeButton(activity.getString(R.string.tryagain), (diaog, idi) -> reopenPasswordDialog(diaog, idi));
            dialoghasil.create().show();
        }
    }

    /**
     * Ignores both arguments: the error dialog closes on its own after the button press, and
     * showPasswordDialog starts over with an empty field. There is no attempt limit, so the loop
     * repeats until an entry matches or the user chooses a cancel button.
     */
    private void reopenPasswordDialog(DialogInterface dialog, int id) {
        showPasswordDialog();
    }

    /**
     * Performs the same restart as restartApp, but is reached from the error dialog's "Cancel"
     * button rather than from the password dialog's button.
     */
    private void exitToMain(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The component is taken from an explicit MainActivity intent, and the restart intent
        // clears the whole task, including the screen that showed the dialog.
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The same keluar extra as in restartApp and the close-app branch, so every cancel route
        // reaches MainActivity with matching extras.
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

}
