/*
 * Holds one menu tile's product code, its level filter text and its view, all fixed at
 * construction; the class only hands them back through getters and never changes them.
 */
package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its product code, the member levels it is filtered by ("|level|" entries) and
 * the view that shows it.
 */
public class MenuItem2 {
    private final String code;
    private final String levels;
    private final View view;

    public MenuItem2(String code, String levels, View view) {
        this.code = code;
        this.levels = levels;
        this.view = view;
    }

    public String getCode() {
        return code;
    }

    public String getLevels() {
        return levels;
    }

    public View getView() {
        return view;
    }
}
