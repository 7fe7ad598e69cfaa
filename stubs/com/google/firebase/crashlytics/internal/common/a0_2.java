// Stand-in for an obfuscated Crashlytics internal class: the type only.
package com.google.firebase.crashlytics.internal.common;

public class a0_2 {
}
