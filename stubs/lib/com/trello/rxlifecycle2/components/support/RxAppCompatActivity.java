package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for RxLifecycle 2's RxAppCompatActivity (the served AAR is built on the old support library). */
public class RxAppCompatActivity extends AppCompatActivity {
}
