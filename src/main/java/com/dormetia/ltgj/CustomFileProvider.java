/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.dormetia.ltgj;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
