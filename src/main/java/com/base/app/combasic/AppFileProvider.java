/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.base.app.combasic;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
