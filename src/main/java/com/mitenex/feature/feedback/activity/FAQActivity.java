package com.mitenex.feature.feedback.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * FAQ
 */
public final class FAQActivity extends AppCompatActivity {

}
