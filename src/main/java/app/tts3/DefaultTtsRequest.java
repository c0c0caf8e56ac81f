/*
 * Concrete TtsConfigurer that can store the given engine in the inherited ttsEngine field.
 */
package app.tts3;

import ttswrapper.TtsEngineWrapper;

public final class DefaultTtsRequest  extends TtsConfigurer {

    public DefaultTtsRequest(TtsEngineWrapper engine) { this.ttsEngine =engine;}
    public DefaultTtsRequest() {}
}
