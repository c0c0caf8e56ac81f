package app.tts3;

import engine.TtsEngineHandle;

public final class DefaultTtsRequest  extends TtsConfigurer {

    public DefaultTtsRequest(TtsEngineHandle engine) { this.ttsEngine =engine;}
    public DefaultTtsRequest() {}
}
