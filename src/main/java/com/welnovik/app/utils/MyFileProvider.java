/*
 * Subclasses FileProvider with no added members, inheriting all its behaviour.
 */
package com.welnovik.app.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
