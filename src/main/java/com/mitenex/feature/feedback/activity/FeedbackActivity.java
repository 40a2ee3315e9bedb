/*
 * Empty AppCompatActivity subclass that adds nothing to its base class.
 */
package com.mitenex.feature.feedback.activity;

import androidx.appcompat.app.AppCompatActivity;

public final class FeedbackActivity extends AppCompatActivity {

}
