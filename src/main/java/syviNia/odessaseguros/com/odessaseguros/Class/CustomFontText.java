/*
 * Reads the customFont attribute from the app's resource namespace during construction and maps it
 * case-insensitively to a CustomFont constant. That constant's asset file is then loaded as the
 * view's typeface.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * TextView that applies a font from assets, chosen by the customFont attribute.
 */
public class CustomFontText extends TextView {
    private static final String sAttribute = "customFont";
    private static final String sScheme = "http://schemas.android.com/apk/res-auto";

    public CustomFontText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout preview the constructor returns here, so the view keeps its default
        // typeface and no customFont value is needed.
        if (isInEditMode()) {
            return;
        }
        String fontName = attrs.getAttributeValue(sScheme, sAttribute);

        // A layout that omits customFont fails at inflation with this exception.
        if (fontName == null) {
            throw new IllegalArgumentException("You must provide " + sAttribute +
                    "  for you text view");
        } else {
            Typeface typeFace = CustomFont.fromString(fontName).asTypeface(context);
            setTypeface(typeFace);
        }
    }

    enum CustomFont {
        ALLER("Aller_Normal.ttf"),
        PACIFICO("Pacifico.ttf");

        private final String fileName;

        CustomFont(String fileName) {
            this.fileName = fileName;
        }

        static CustomFont fromString(String fileName) {
            // Upper-casing with Locale.US makes "pacifico" map to PACIFICO even on devices whose
            // locale upper-cases i differently; a name matching no constant makes valueOf throw
            // IllegalArgumentException.
            return valueOf(fileName.toUpperCase(Locale.US));
        }

        public Typeface asTypeface(Context context) {
            // A new Typeface is created from the asset on each call, so every constructed view
            // loads the file again.
            return Typeface.createFromAsset(context.getAssets(), fileName);
        }
    }
}
