/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.obtevex.file.ui.util

class DouYinImagesActivity {
}
