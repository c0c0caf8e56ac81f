package appsettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.helpers.ObjectUtils;
import app.ringtone.StreamType;
import com.drabedex.cymevik.application.ChimeApplication;
import res.StringIds;

/**
 * The chime sound and speech settings kept in the device-protected preferences: "t" the audio
 * stream (a StreamType value as text), "af" the spoken chime text (%1 = time), "bf" the text at a
 * sun event (%1 = event), "bg" the text before it and "bh" the text after it (%1 = event, %2 =
 * offset). Unset or empty texts give the default string that the TTS settings screen restores.
 */
public final class AudioSettings {

    private static SharedPreferences prefs(Context context) {
        return ChimeApplication.getDeviceProtectedPrefs(context);
    }

    private static String text(Context context, String key, int defaultId) {
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? ObjectUtils.getAppHelperString(defaultId, context) : value;
    }

    /** The stream setting as stored, "2" (music) when unset, as ChimeApplication migrates it. */
    public static String getStreamType(Context context) {
        return prefs(context).getString("t", StreamType.STREAM_TYPE_MUSIC.toString());
    }

    /** The value the stream list on the TTS settings screen shows as selected. */
    public static String getEngineValue(Context context) {
        return getStreamType(context);
    }

    /** The stream setting as a StreamType value. */
    public static int getStreamSetting(Context context) {
        return StreamType.fromString(getStreamType(context)).value;
    }

    public static String getChimeText(Context context) {
        return text(context, "af", StringIds.hyh_uohOmdlqk);
    }

    /** Spoken text for a chime without its own text. */
    public static String getDefaultTemplate(Context context) {
        return getChimeText(context);
    }

    /** Description shown in the chime editor for a chime without its own text. */
    public static String getDefaultDescription(Context context) {
        return getChimeText(context);
    }

    public static String getSunriseText(Context context) {
        return text(context, "bf", StringIds.qmxaq_DzpsrztSuafnhsSpcnolTsxu);
    }

    public static String getSunsetText(Context context) {
        return text(context, "bg", StringIds.qmxaq_DzpsrztBescwtSgigdcwSintegTjmh);
    }

    public static String getAfterSunsetText(Context context) {
        return text(context, "bh", StringIds.qmxaq_DzpsrztAfgswSizmxnoSrbsftTsci);
    }

    /** Text at the sun event itself. */
    public static String getTemplateOnHour(Context context) {
        return getSunriseText(context);
    }

    /** Text for an offset before the sun event. */
    public static String getTemplateBefore(Context context) {
        return getSunsetText(context);
    }

    /** Text for an offset after the sun event. */
    public static String getTemplateAfter(Context context) {
        return getAfterSunsetText(context);
    }
}
