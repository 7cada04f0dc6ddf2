/*
 * An empty common base over AppCompatActivity for the screens that extend it.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
