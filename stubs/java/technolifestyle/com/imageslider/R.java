// Stand-in for the image slider library (its R class): only the members this app calls.
package technolifestyle.com.imageslider;

/**
 * The library's placeholder picture; here a framework drawable.
 */
public final class R {
    private R() {
    }

    public static final class drawable {
        public static int placeholder = android.R.drawable.ic_menu_gallery;

        private drawable() {
        }
    }
}
