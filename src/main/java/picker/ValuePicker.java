package picker;

import java.util.Locale;

import locale.LanguageTag;

/**
 * Picks a default among language tag values ("eng-USA") offered by a TTS engine.
 */
public final class ValuePicker {
    public CharSequence[] values;

    /**
     * The device locale's tag if offered, else the first value with the device language, else
     * "eng-USA", else the first value. Empty when there are no values.
     */
    public String pick() {
        if (values == null || values.length == 0) {
            return "";
        }
        LanguageTag device = new LanguageTag(Locale.getDefault());
        String tag = device.getTag();
        for (CharSequence value : values) {
            if (tag.equals(value.toString())) {
                return tag;
            }
        }
        for (CharSequence value : values) {
            if (device.language.equals(new LanguageTag(value.toString()).language)) {
                return value.toString();
            }
        }
        for (CharSequence value : values) {
            if ("eng-USA".equals(value.toString())) {
                return "eng-USA";
            }
        }
        return values[0].toString();
    }
}
